/*
 * Declares a treemap layout contract: iteration over the model from a root node, start and finish
 * steps over a rectangle, and a per-parent leaf-placement step.
 */
package com.jidesoft.treemap;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public interface Algorithm {
    <N> Iterable iterator(TreeMapModel<N> model, N rootNode);

    <N> void startLayout(Rectangle2D rectangle, TreeMapModel<N> model, N rootNode, TreeMapWorker worker);

    boolean doLayout(Shape shape, MutableTreeMapNode parentNode, MutableTreeMapNode[] leaves, double totalValue, TreeMapWorker worker);

    <N> void finishLayout(Rectangle2D rectangle, TreeMapModel<N> model, N rootNode);
}
