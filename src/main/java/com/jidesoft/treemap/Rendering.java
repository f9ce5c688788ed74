package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Rendering paints the nodes of a TreeMap. It is chosen in the TreeMapSettings.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface Rendering<N> {
    /**
     * The number of times the nodes are painted. Each paint method is called with the current
     * pass.
     */
    int getPasses(TreeMapModel<N> model);

    /**
     * The nodes painted in the pass, in the order they are painted.
     */
    Iterable<N> getOrder(TreeMapView<N> view, N rootNode, int pass);

    /**
     * Returns the shape the node is painted in, which may be moved from its screen shape.
     */
    Shape getRenderedShape(TreeMapView<N> view, TreeMapModel<N> model, N node, Shape shape);

    /**
     * Background and label also get the total number of passes, so they can act on the last one.
     */
    void paintBackground(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rectangle, Shape shape);

    void paintLabel(Graphics2D g, TreeMapView<N> view, N node, int pass, int passes, Rectangle rectangle, Shape shape);

    void paintParent(Graphics2D g, TreeMapView<N> view, N node, int pass, Rectangle rectangle, Shape shape);

    void paintNode(Graphics2D g, TreeMapView<N> view, N node, int pass, Rectangle rectangle, Shape shape);

    void paintBorder(Graphics2D g, TreeMapView<N> view, N node, int pass, Rectangle rectangle, Shape shape);
}
