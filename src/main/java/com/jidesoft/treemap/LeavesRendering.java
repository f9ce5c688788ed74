package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

class LeavesRendering<N> extends AbstractPreorderRendering<N> {
	/**
	* Whether we also paint the background and the labels.
	*/
	private final boolean withLabels;

	/**
	* Constructor.
	* 
	* @param withLabels
	* whether we also paint the background and the labels.
	*/
	public LeavesRendering(boolean withLabels) {
		this.withLabels = withLabels;
	}

	@Override
	public Iterable<N> getOrder(TreeMapView<N> view, N tree, int pass) {
		// delegate to the Rendering of the model settings.
		return view.getModel().getSettings().getRendering().getOrder(view, tree, pass);
	}

	public boolean shouldPaint(TreeMapView<N> view, N node) {
		TreeMapModel<N> model = view.getModel();
		return model.isLeaf(node);
	}

	public int getPasses(TreeMapModel<N> model) {
		// delegate to the Rendering of the model settings.
		return model.getSettings().getRendering().getPasses(model);
	}

	/**
	 * Fill first, then optional background and labels, then the border last so it is drawn over
	 * them.
	 */
	public void paintNode(Graphics2D g2d, TreeMapView<N> view, N node, int pass, int passes, Rectangle r, Shape shape) {
		TreeMapModel model = view.getModel();
		if (model == null || r.width <= 0 || r.height <= 0) {
			return ;
		}
		// Leaf painting goes through the Rendering configured in the model settings.
		Rendering rendering = model.getSettings().getRendering();
		rendering.paintNode(g2d, view, node, pass, r, shape);
		if (withLabels) {
			rendering.paintBackground(g2d, view, node, pass, passes, r, shape);
			rendering.paintLabel(g2d, view, node, pass, passes, r, shape);
		}
		rendering.paintBorder(g2d, view, node, pass, r, shape);
	}
}
