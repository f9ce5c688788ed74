package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.Future;

/**
 * RootRenderer is responsible to repaint the root node which makes sure there is no transparent pixels left.
 * @param <N> the actual node type.
 */
class RootRenderer<N> implements TreeMapRenderer<N> {
    public RootRenderer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public void paint(Graphics2D g, TreeMapView<N> treeMapView, Future task) {
        TreeMapModel<N> model = treeMapView.getModel();
        // Nothing is painted without a model, a current root, or a rendered shape for that root.
        if (model == null) {
			return;
		}
        if (model.getCurrentRoot() == null) {
			return;
		}
        N currentRoot = model.getCurrentRoot();
        Shape shape = treeMapView.getRenderedShape(currentRoot);
        if (shape == null) {
			return;
		}
        // Only a rectangular root is filled. The fill uses the default header background, or the
        // view background, so no transparent pixels remain beneath the children.
        if (shape instanceof Rectangle2D) {
            Color fillColor = model.getSettings().getDefaultFieldSettings().getHeaderBackground();
            if (fillColor == null) {
				g.setPaint(treeMapView.getBackground());
            }
            else {
				g.setPaint(fillColor);
            }
            g.fill(shape);
        }
    }
}
