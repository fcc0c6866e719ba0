// Stand-in for VS4E's org.dyno.visual.swing.layouts.GroupLayout (the designer's layout is not served by any registry reachable here).
package org.dyno.visual.swing.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * The absolute layout of the VS4E designer: each component is placed and sized by the {@link Constraints}
 * it was added with, inside the container's insets. Components added without constraints are left where they are.
 */
public class GroupLayout implements LayoutManager2 {

    private final Map<Component, Constraints> constraints = new HashMap<Component, Constraints>();

    public void addLayoutComponent(final Component comp, final Object constraint) {
        constraints.put(comp, (Constraints) constraint);
    }

    public void addLayoutComponent(final String name, final Component comp) {
    }

    public void removeLayoutComponent(final Component comp) {
        constraints.remove(comp);
    }

    public void layoutContainer(final Container parent) {
        synchronized (parent.getTreeLock()) {
            final Insets insets = parent.getInsets();
            final int width = parent.getWidth() - insets.left - insets.right;
            final int height = parent.getHeight() - insets.top - insets.bottom;
            for (final Component comp : parent.getComponents()) {
                final Constraints c = constraints.get(comp);
                if (c != null) {
                    final Dimension pref = comp.getPreferredSize();
                    comp.setBounds(insets.left + c.horizontal.position(width), insets.top + c.vertical.position(height),
                            c.horizontal.size(width, pref.width), c.vertical.size(height, pref.height));
                }
            }
        }
    }

    /**
     * @return the size that holds every component at its place, plus the insets
     */
    public Dimension preferredLayoutSize(final Container parent) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            for (final Component comp : parent.getComponents()) {
                final Constraints c = constraints.get(comp);
                if (c != null) {
                    final Dimension pref = comp.getPreferredSize();
                    width = Math.max(width, c.horizontal.extent(pref.width));
                    height = Math.max(height, c.vertical.extent(pref.height));
                }
            }
            final Insets insets = parent.getInsets();
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }
    }

    public Dimension minimumLayoutSize(final Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(final Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(final Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(final Container target) {
        return 0.5f;
    }

    public void invalidateLayout(final Container target) {
    }
}
