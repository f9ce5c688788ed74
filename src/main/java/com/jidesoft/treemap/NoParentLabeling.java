/*
 * Labels only leaves, through the inherited paintLeaf; parent groups get no label, no painting and
 * no space cut from their bounds.
 */
package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class NoParentLabeling<N> extends AbstractLabeling<N> {
	public Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D bounds, N node) {
		return bounds;
	}

	public void paintParent(Graphics2D g, Rectangle r, N node, TreeMapView view, int pass, int passes) {
	// nothing to do here
	}

	@Override
	public String toString() {
		return "None";
	}
}
