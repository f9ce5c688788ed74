/*
 * Drills the display down to the container under the mouse pointer. It walks the current root's
 * subtree breadth-first, testing each node's rendered shape against the pointer, and then changes
 * the model's current root. A leaf under the pointer instead returns the display to the whole
 * tree.
 */
package com.jidesoft.treemap;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/** Zooms into a node in the tree map display. */
@SuppressWarnings("serial")
class DrillDownAction<N> extends AbstractAction {
  private final TreeMapView<N> view;

  public DrillDownAction(TreeMapView<N> view) {
    super("Drill Down");
    this.view = view;
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    final TreeMapModel<N> model = view.getModel();
    N current = model.getCurrentRoot();
    // Probing is cleared before any early return, so it is reset even when nothing is zoomed.
    model.setProbing(null);
    final Point p = view.getMousePosition();
    // Swing returns null when the pointer is not over the view, so the key press then does
    // nothing.
    if (p == null) return;
    final List<N> children = new ArrayList<N>();
    for (N node : model.breadthFirstIterator(current)) {
      if (!view.getRenderedShape(node).contains(p.x, p.y)) continue;
      // A leaf under the mouse resets the view to the whole tree.
      if (model.isLeaf(node)) {
        final Rectangle2D world = view.getWorld();
        view.zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
        model.setCurrentRoot(model.getRoot());
        return;
      }
      // Non-leaf nodes containing the pointer are collected in breadth-first order, and the second
      // one becomes the new root, so the first container hit is passed over.
      children.add(node);
      if (children.size() > 1) {
        final Rectangle2D world = view.getWorld();
        view.zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
        model.setCurrentRoot(children.get(1));
        return;
      }
    }
  }
}
