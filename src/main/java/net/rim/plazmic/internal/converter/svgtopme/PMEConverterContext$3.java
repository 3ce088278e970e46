package net.rim.plazmic.internal.converter.svgtopme;

/**
 * Empty class used only as an extra parameter type to select the public NamedLevel constructor.
 */
public class PMEConverterContext$3 {}
