/*
 * Paints tree-map nodes in a cushion style, one pass at a time, and never draws borders. Pass 0
 * fills group areas and node faces, and pass 1 shades the strips between a node's rendered
 * rectangle and its full rectangle. Faces come from the model's cushion image when the parent
 * bounds exceed 2 pixels each way, and otherwise from a plain cushion color. paintCushionImage
 * draws the image straight into a rectangle, and for any other shape it masks the image through an
 * off-screen copy of that shape.
 */
package com.jidesoft.treemap;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * A renderer which renders a node with cushion.
 *
 * @param <N> the actual node type
 */
class CushionRenderer<N> extends BaseRendering<N> {
    private final boolean borderVisible = false;

    /**
     * Paints a group node only in pass 0, and never a leaf. When the depth setting shows the
     * level below, the node is filled with its header background. Otherwise it is painted like a
     * leaf. A probed node is then highlighted on top of that.
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public void paintParent(Graphics2D g, TreeMapView<N> treeMapView, N node, int pass, Rectangle parentShape, Shape shape) {
        TreeMapModel<N> model = treeMapView.getModel();
        if (pass != 0) {
            return;
        }
        if (model.isLeaf(node)) {
            return;
        }
        // Level counts from the current root, so display(level + 1) asks whether this group's
        // children are within the shown depth; a root at level 2 and a node at level 3 ask
        // display(2).
        int level = model.getLevel(node) - model.getLevel(model.getCurrentRoot());
        Color fillColor;
        if (model.getSettings().getDepth().display(level + 1)) {
            fillColor = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderBackground();
            if (fillColor == null) {
					g.setPaint(treeMapView.getBackground());
            }
            else {
					g.setPaint(fillColor);
            }
            g.fill(shape);
        }
        else {
            fillColor = model.getColor(node);
            // When its children are too deep to show, the group is painted as one block through
            // paintNode, and its node color is kept for the probed refill below.
            paintNode(g, treeMapView, node, pass, parentShape, shape);
        }

        List<N> highlighting = model.getHighlighting();
        if (highlighting == null) {
            return;
        }
        boolean isProbed = model.getHighlighting().contains(node);
        if (!isProbed) {
            return;
        }
        // A rectangular probed group is covered wholly by the probing color; any other shape is
        // refilled, then outlined with a 4-pixel probing stroke, and the old stroke is put back so
        // later painting keeps its width.
        if (shape instanceof Rectangle) {
            g.setPaint(model.getSettings().getProbingColor());
            g.fill(shape);
            return;
        }
        if (fillColor != null) {
        	g.setPaint(fillColor);
        }
        else {
        	g.setPaint(treeMapView.getBackground());
        }
        g.fill(shape);

        Stroke oldStroke = g.getStroke();
        g.setStroke(new BasicStroke(4));
        g.setPaint(model.getSettings().getProbingColor());
        g.draw(shape);
        g.setStroke(oldStroke);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public void paintNode(Graphics2D g, TreeMapView<N> treeMapView, N node, int pass, Rectangle parentShape, Shape shape) {
        // Pass 0 paints the node face. Pass 1 paints the shaded gaps around the rendered shape.
        // Any other pass paints nothing.
        TreeMapModel<N> model = treeMapView.getModel();
        Color cushionColor = model.getColor(node);
        switch (pass) {
            case 0:
            	// A filtered node shows only the view background, and the filter check before the
            	// strips means pass 1 skips it too.
            	if (model.getFilter().isValueFiltered(node)) {
                    g.setPaint(treeMapView.getBackground());
                    g.fill(shape);
                    return;
            	}
                BufferedImage cushionImage = null;
                // The cushion image is requested only when the parent bounds exceed 2 pixels each
                // way; smaller nodes get the plain cushion color.
                if (parentShape.width > 2 && parentShape.height > 2) {
                    cushionImage = treeMapView.getModel().getCushionImage(node);
                }
                if (cushionImage != null) {
                    paintCushionImage(g, treeMapView, cushionImage, parentShape, shape);
                }
                else {
                    g.setPaint(model.getCushionColor(node));
                    g.fill(shape);
                }
                return;
            case 1:
                break;
            default:
                return;
        }

        // fill the empty space between the rendered shape and the full shape
		if (shape instanceof Rectangle && !model.getFilter().isValueFiltered(node)) {
			Rectangle rect = (Rectangle) shape;
			Rectangle actualShape = (Rectangle) getRenderedShape(treeMapView, model, node, shape);

			// leftGap is the trapezoid under the rendered shape, reaching down to the bottom edge
			// of rect, and rightGap is the trapezoid to its right; e.g. rect (0,0,100,50) with a
			// rendered (0,0,96,46) gives (0,46),(0,50),(100,50),(96,46) and
			// (96,46),(100,50),(100,0),(96,0).
			Polygon leftGap = new Polygon();
			leftGap.addPoint((int) actualShape.getMinX(), (int) actualShape.getMaxY());
			leftGap.addPoint((int) rect.getX(), (int) rect.getMaxY());
			leftGap.addPoint((int) rect.getMaxX(), (int) rect.getMaxY());
			leftGap.addPoint((int) actualShape.getMaxX(), (int) actualShape.getMaxY());

			Polygon rightGap = new Polygon();
			rightGap.addPoint((int) actualShape.getMaxX(), (int) actualShape.getMaxY());
			rightGap.addPoint((int) rect.getMaxX(), (int) rect.getMaxY());
			rightGap.addPoint((int) rect.getMaxX(), (int) rect.getMinY());
			rightGap.addPoint((int) actualShape.getMaxX(), (int) actualShape.getMinY());

            BufferedImage cushionImage = null;
            if (parentShape.width > 2 && parentShape.height > 2) {
                cushionImage = treeMapView.getModel().getCushionImage(node);
            }
            if (cushionImage != null) {
                // With an image only the rendered shape is painted again; without one the whole
                // shape is filled, and the strips then go on top.
                paintCushionImage(g, treeMapView, cushionImage, actualShape, actualShape);
            }
            else {
                g.setPaint(model.getCushionColor(node));
                g.fill(shape);
            }

            // The lower strip is one shade darker than the node color and the right strip two
            // shades darker.
            g.setColor(cushionColor.darker());
			g.fill(leftGap);

			g.setColor(cushionColor.darker().darker());
			g.fill(rightGap);
		}
    }

	/**
	 * A Rectangle2D, which includes Rectangle, gets the image drawn straight into the bounds of
	 * parentShape. Any other shape becomes a mask, so the image shows only inside it.
	 */
	private void paintCushionImage(Graphics2D g, TreeMapView<N> treeMapView, BufferedImage cushionImage, Rectangle parentShape, Shape shape) {
		int w, h; // image size
		if (shape instanceof Rectangle2D) {
			// Bilinear interpolation is used only when the image must be enlarged in either
			// direction, and the earlier hint is set back afterwards.
			if (parentShape.width > cushionImage.getWidth() || parentShape.height > cushionImage.getHeight()) {
				Object oldHint = g.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.drawImage(cushionImage, parentShape.x, parentShape.y, parentShape.width, parentShape.height, null);
				if (oldHint != null) { // restore old hint
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, oldHint);
				}
			}
			else {
				g.drawImage(cushionImage, parentShape.x, parentShape.y, parentShape.width, parentShape.height, null);
			}
			return;
		}
		else {
			// check if the image is crossed the boundary of the TreeMapView
			w = Math.min(parentShape.width, treeMapView.getSize().width);
			// The mask is capped at the view's size; e.g. a 400x300 parent in a 200x250 view gives
			// a 200x250 mask, which is stretched back to 400x300 when drawn.
			h = Math.min(parentShape.height, treeMapView.getSize().height);
		}

		GraphicsConfiguration configuration = g.getDeviceConfiguration();
		BufferedImage maskedImage;
		if (configuration != null) {
			maskedImage = configuration.createCompatibleImage(w, h, Transparency.TRANSLUCENT);
		}
		else {
			maskedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		}
		Graphics2D g2d = maskedImage.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Clearing makes every pixel transparent, so only the shape filled next can carry the
		// image.
		g2d.setComposite(AlphaComposite.Clear);
		g2d.fillRect(0, 0, w, h);
		
		g2d.setComposite(AlphaComposite.Src);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.WHITE);

		// The shape is moved to the mask's origin and then scaled by w / parent width and h /
		// parent height to fit the mask; with the numbers above the factors are 0.5 and about
		// 0.833.
		Shape shape1 = AffineTransform.getTranslateInstance(-shape.getBounds2D().getX(), -shape.getBounds2D().getY()).createTransformedShape(shape);
		Shape shape2 = AffineTransform.getScaleInstance(w / parentShape.getWidth(), h / parentShape.getHeight()).createTransformedShape(shape1);
		g2d.fill(shape2);

		// SrcAtop draws the cushion only where the white shape left opaque pixels, which cuts the
		// image to the shape.
		g2d.setComposite(AlphaComposite.SrcAtop);
		g2d.drawImage(cushionImage, 0, 0, w, h, null);

		g2d.dispose();
		g.drawImage(maskedImage, parentShape.x, parentShape.y, parentShape.width, parentShape.height, null);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public void paintBorder(Graphics2D g, TreeMapView<N> treeMapView, N node, int pass, Rectangle parentShape, Shape shape) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Cushion";
    }
}
