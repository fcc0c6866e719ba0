// Stand-in for VS4E's org.dyno.visual.swing.layouts.Constraints (the designer's layout is not served by any registry reachable here).
package org.dyno.visual.swing.layouts;

/**
 * The place of one component in a {@link GroupLayout} container: its horizontal and its vertical alignment.
 */
public class Constraints {

    final Alignment horizontal;
    final Alignment vertical;

    /**
     * @param horizontal where the component lies along the x axis
     * @param vertical   where the component lies along the y axis
     */
    public Constraints(final Alignment horizontal, final Alignment vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
