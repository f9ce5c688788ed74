/*
 * Declares the hooks a painter supplies: the number of passes, which nodes to visit in each pass
 * and in what order, whether to paint a node, and the painting itself.
 */
package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/** Strategy controlling tree node painting. */
interface NodePaintStrategy<N> {
  public void paintNode(Graphics2D g, TreeMapView<N> view, N node,
    int pass, int passes, Rectangle bounds, Shape shape);
  
  public int getPasses(TreeMapModel<N> model);
  
  public Iterable<N> getOrder(TreeMapView<N> view, N tree, int pass);

  public boolean shouldPaint(TreeMapView<N> view, N node);
}
