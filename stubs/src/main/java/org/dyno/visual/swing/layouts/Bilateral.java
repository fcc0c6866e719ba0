// Stand-in for VS4E's org.dyno.visual.swing.layouts.Bilateral (the designer's layout is not served by any registry reachable here).
package org.dyno.visual.swing.layouts;

/**
 * A component stretched between fixed insets from the leading and the trailing edge, never smaller than min.
 */
public class Bilateral extends Alignment {

    private final int leading;
    private final int trailing;
    private final int min;

    /**
     * @param leading  inset from the leading (left or top) edge
     * @param trailing inset from the trailing (right or bottom) edge
     * @param min      the component's minimal size
     */
    public Bilateral(final int leading, final int trailing, final int min) {
        this.leading = leading;
        this.trailing = trailing;
        this.min = min;
    }

    int position(final int span) {
        return leading;
    }

    int size(final int span, final int preferred) {
        return Math.max(min, span - leading - trailing);
    }

    int extent(final int preferred) {
        return leading + Math.max(min, preferred) + trailing;
    }
}
