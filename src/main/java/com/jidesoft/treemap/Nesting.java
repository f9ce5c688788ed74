package com.jidesoft.treemap;

import java.awt.geom.Rectangle2D;

/**
 * Nesting could change the bounds of a parent node.
 * <p/>
 * The method <code>subtract</code> allow you to modify a given
 * bounds and return the modified bounds.
 */
public interface Nesting {
    /**
     * Given input size, returns a smaller size.
     * This is a rectangle <em>subtract</em>,
     * i.e. it is <code>inout = inout - subtract(inout);</code>
     *
     * @param inOut bounds
     * @return bounds
     */
    Rectangle2D subtract(Rectangle2D inOut);
}
