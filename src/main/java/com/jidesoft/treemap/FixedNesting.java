package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * Returns the rectangle indented by a fixed margin on each side. A rectangle too small for the
 * margin is returned unchanged.
 */
class FixedNesting implements Nesting {
    private static final double MARGIN = 4;

    @Override
    public Rectangle2D subtract(Rectangle2D rect) {
        // The rectangle must be more than twice the margin in each direction. A width of 8 comes
        // back unchanged, and a width of 9 becomes 1.
        if (rect.getWidth() <= 2 * MARGIN || rect.getHeight() <= 2 * MARGIN) {
            return rect;
        }
        return new Rectangle2D.Double(rect.getX() + MARGIN, rect.getY() + MARGIN,
                rect.getWidth() - 2 * MARGIN, rect.getHeight() - 2 * MARGIN);
    }

    @Override
    public String toString() {
        return "Fixed";
    }
}
