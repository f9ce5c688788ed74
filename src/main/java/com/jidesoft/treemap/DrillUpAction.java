/*
 * Moves the model's current root to its parent, one level out, and clears probing first.
 */
package com.jidesoft.treemap;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/** Zooms one level out of the tree map display. */
@SuppressWarnings("serial")
class DrillUpAction<N> extends AbstractAction {
  private final TreeMapView<N> view;

  public DrillUpAction(TreeMapView<N> view) {
    super("Drill Up");
    this.view = view;
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
  }

  @Override
  public void actionPerformed(ActionEvent evt) {
    final TreeMapModel<N> model = view.getModel();
    model.setProbing(null);
    // Already at the tree root there is no parent to move to, so only probing is cleared.
    if (!model.isRoot(model.getCurrentRoot())) {
      final Rectangle2D world = view.getWorld();
      // The zoom to the world bounds happens before the root change, as in drill-down.
      view.zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
      final N current = model.getCurrentRoot();
      model.setCurrentRoot(model.getParent(current));
    }
  }
}
