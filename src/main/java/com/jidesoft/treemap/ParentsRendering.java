package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class ParentsRendering<N> extends AbstractPreorderRendering<N> {
	public ParentsRendering() {
	}

	/**
	 * Order comes from the model's Rendering, not the preorder default.
	 */
	@Override
	public Iterable<N> getOrder(TreeMapView<N> sl, N prm, int pass) {
		// delegate to the Rendering of the model settings.
		return sl.getModel().getSettings().getRendering().getOrder(sl, prm, pass);
	}

	/**
	 * Handles only non-leaf nodes; leaves are handled by LeavesRendering.
	 */
	public boolean shouldPaint(TreeMapView<N> sl, N prm) {
		TreeMapModel<N> model = sl.getModel();
		return !model.isLeaf(prm);
	}

	public int getPasses(TreeMapModel<N> model) {
		// delegate to the Rendering of the model settings.
		return model.getSettings().getRendering().getPasses(model);
	}

	public void paintNode(Graphics2D g2d, TreeMapView<N> tml, N node, int degree, int pass, Rectangle r, Shape shape) {
		TreeMapModel model = tml.getModel();
		// Nothing to paint without a model or with an empty rectangle.
		if (model == null || r.width <= 0 || r.height <= 0) {
			return ;
		}
		model.getSettings().getRendering().paintParent(g2d, tml, node, degree, r, shape);
	}
}
