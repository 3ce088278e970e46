/*
 * A source of a Path: buildSvg creates one and getSvg returns one.
 */
package unnamed;

public interface SvgProvider {
    Path buildSvg();

    Path getSvg();
}
