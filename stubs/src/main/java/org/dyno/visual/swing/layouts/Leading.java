// Stand-in for VS4E's org.dyno.visual.swing.layouts.Leading (the designer's layout is not served by any registry reachable here).
package org.dyno.visual.swing.layouts;

/**
 * A component at a fixed offset from the leading (left or top) edge, with a fixed or its preferred size.
 * The designer's gaps min and pref take no part in placing.
 */
public class Leading extends Alignment {

    private static final int PREFERRED = -1;

    private final int leading;
    private final int size;

    /**
     * The component keeps its preferred size.
     *
     * @param leading offset from the leading edge
     * @param min     the designer's minimal gap
     * @param pref    the designer's preferred gap
     */
    public Leading(final int leading, final int min, final int pref) {
        this(leading, PREFERRED, min, pref);
    }

    /**
     * @param leading offset from the leading edge
     * @param size    the component's size
     * @param min     the designer's minimal gap
     * @param pref    the designer's preferred gap
     */
    public Leading(final int leading, final int size, final int min, final int pref) {
        this.leading = leading;
        this.size = size;
    }

    int position(final int span) {
        return leading;
    }

    int size(final int span, final int preferred) {
        return size == PREFERRED ? preferred : size;
    }

    int extent(final int preferred) {
        return leading + size(0, preferred);
    }
}
