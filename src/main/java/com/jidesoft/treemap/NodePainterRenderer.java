package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.concurrent.Future;

/** Makes it easier to control node painting in a loop. */
class NodePainterRenderer<N> implements TreeMapRenderer<N> {
  private final NodePaintStrategy<N> painter;
  private final int startPass;

  public NodePainterRenderer(NodePaintStrategy<N> painter) {
    // A start pass of -1 means no single pass, so paint() runs every pass.
    this(painter, -1);
  }

  public NodePainterRenderer(NodePaintStrategy<N> painter, int startPass) {
    this.painter = painter;
    this.startPass = startPass;
  }

  @Override
  public void paint(Graphics2D g, TreeMapView<N> view, Future future) {
    if (future != null && future.isCancelled()) return;
    final TreeMapModel<N> model = view.getModel();
    if (model == null) return;
    final N tree = model.getCurrentRoot();
    if (tree == null) return;
    final int passes = painter.getPasses(view.getModel());
    // For a single level, the only painting pass we want is the starting one.
    // Otherwise, we don't want to paint any passes beyond the last one.
    if (startPass >= 0) {
      // A start pass at or beyond the pass count paints nothing.
      if (startPass >= passes) return;
      paintLevel(g, view, model, tree, startPass, passes, future);
      return;
    }
    // When not restricted, paint all rendering passes.
    for (int pass = 0; pass < passes; pass++) {
      paintLevel(g, view, model, tree, pass, passes, future);
    }
  }

  private void paintLevel(Graphics2D g, TreeMapView<N> view,
    TreeMapModel<N> model, N tree, int pass, int passes, Future future)
  {
    for (N node : painter.getOrder(view, tree, pass)) {
      // If cancelled, stop painting.
      if (future != null && future.isCancelled()) return;

      // Root nodes are never painted.
      final boolean isRoot = model.isRoot(node);
      if (isRoot) continue;
      // The level is relative to the current root, so the depth setting keeps applying after
      // drilling down.
      final int level = model.getLevel(node) - model.getLevel(tree);
      if (!model.getSettings().getDepth().display(level)
        || !painter.shouldPaint(view, node)) continue;

      final Shape fullShape = view.getScreenShape(node);
      if (fullShape == null) continue;
      final Rectangle bounds = fullShape.getBounds();
      // A null clip means nothing is clipped, so every node counts as in view.
      final Rectangle rect = g.getClipBounds();
      final boolean inView = rect == null || rect.intersects(bounds);
      if (!inView) continue;
      // Nodes are painted in the strategy's order, so later nodes draw over earlier ones.
      painter.paintNode(g, view, node, pass, passes, bounds, fullShape);
    }
  }
}
