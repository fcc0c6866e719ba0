// Stand-in for VS4E's org.dyno.visual.swing.layouts.Alignment (the designer's layout is not served by any registry reachable here).
package org.dyno.visual.swing.layouts;

/**
 * Where a component lies along one axis of a {@link GroupLayout} container.
 */
public abstract class Alignment {

    /**
     * @param span the container's inner length along this axis
     * @return the component's offset from the leading edge
     */
    abstract int position(int span);

    /**
     * @param span      the container's inner length along this axis
     * @param preferred the component's preferred length
     * @return the component's length
     */
    abstract int size(int span, int preferred);

    /**
     * @param preferred the component's preferred length
     * @return the container's inner length that this component needs
     */
    abstract int extent(int preferred);
}
