package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Shape;

/**
 * TreeMapNode that allows updating the size, color and shape.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface MutableTreeMapNode<N extends MutableTreeMapNode<N>> extends TreeMapNode<N> {
    /**
     * Node type N is self-bounded, so children are the same mutable type.
     */
    void setSize(double size);

    void setColor(Color color);

    void setShape(Shape shape);

    void invalidateAggregation();
}
