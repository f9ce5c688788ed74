/*
 * Paint strategy for group nodes only: shouldPaint accepts non-leaves, and the visiting order and
 * pass count both come from the Rendering in the model's settings, which also paints each parent.
 */
package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class ParentsRendering<N> extends AbstractPreorderRendering<N> {
	public ParentsRendering() {
	}

	@Override
	public Iterable<N> getOrder(TreeMapView<N> view, N tree, int pass) {
		// delegate to the Rendering of the model settings.
		return view.getModel().getSettings().getRendering().getOrder(view, tree, pass);
	}

	public boolean shouldPaint(TreeMapView<N> view, N node) {
		TreeMapModel<N> model = view.getModel();
		return !model.isLeaf(node);
	}

	public int getPasses(TreeMapModel<N> model) {
		// delegate to the Rendering of the model settings.
		return model.getSettings().getRendering().getPasses(model);
	}

	public void paintNode(Graphics2D g2d, TreeMapView<N> view, N node, int pass, int passes, Rectangle r, Shape shape) {
		TreeMapModel model = view.getModel();
		// Skip a missing model or an empty or negative-size rectangle, so the Rendering never
		// paints a zero-area parent.
		if (model == null || r.width <= 0 || r.height <= 0) {
			return ;
		}
		model.getSettings().getRendering().paintParent(g2d, view, node, pass, r, shape);
	}
}
