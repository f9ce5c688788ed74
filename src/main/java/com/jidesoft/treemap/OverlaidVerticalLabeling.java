package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

class OverlaidVerticalLabeling<N> extends AbstractLabeling<N> {
	public Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D bounds, N node) {
		return bounds;
	}

	public void paintParent(Graphics2D g, Rectangle r, N node, TreeMapView view, int pass, int passes) {
		// A group with an empty name gets no label: a TextLayout needs some text.
		String name = view.getModel().getLabelName(node);
		// Draw only in the last pass, so the text sits over the children already drawn.
		if (pass == passes - 1 && name.length() > 0) {
			r = new Rectangle(r.x + 2, r.y, r.width - 4 , r.height);
			Graphics2D g2 = (Graphics2D) g.create(r.x, r.y, r.width, r.height);
			FontRenderContext frc = g2.getFontRenderContext();
			Font font = g2.getFont();
			TextLayout textLayout = new TextLayout(name, font, frc);
			Rectangle2D textBounds = textLayout.getBounds();
			// The turned text's width runs along the rectangle's height and its height along the
			// width. Fit it inside a 4-pixel margin on each axis and keep the aspect ratio by
			// taking the smaller scale.
			double scaleX = (r.getWidth() - 4) / textBounds.getHeight();
			double scaleY = (r.getHeight() - 4) / textBounds.getWidth();
			double scale = Math.min(scaleX, scaleY);
			// The top of the text at the clip's left edge, its start 2 pixels above the bottom.
			g2.translate(-textBounds.getY() * scale, r.getHeight() - 2 + textBounds.getX() * scale);
			// Turn a quarter turn counterclockwise so the text reads bottom to top.
			g2.rotate(-Math.PI / 2);
			g2.scale(scale, scale);
			g2.setColor(new Color(80, 80, 80, 191));
			textLayout.draw(g2, 0.0f, 0.0f);
			g2.dispose();
		}
	}

	public String toString() {
		return "Overlaid (Vertical)";
	}
}
