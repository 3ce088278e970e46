package net.rim.plazmic.app.svgcompiler;

/**
 * Has no members. It is only used as the parameter type of the second Main$1 constructor.
 */
public class Main$2 {
}
