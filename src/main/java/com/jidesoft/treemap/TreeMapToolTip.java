package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A tool tip of a TreeMapView: the popup fields of one node, drawn by ToolTipTreeMapRenderer. The
 * view's UI paints it at its preferred location and size; it is never added to the view.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TreeMapToolTip extends JComponent {
    /** How the tool tip is shown: Painted tips are drawn by the view's UI. */
    public enum ToolTipType { Painted }

    /** The width the popup fields are laid out in. */
    private static final int WIDTH = 200;
    /** The distance between the tip and the point it shows. */
    private static final int OFFSET = 12;

    private final TreeMapView view;
    private final ToolTipTreeMapRenderer renderer = new ToolTipTreeMapRenderer();
    private Object node;
    private Point anchor;

    // Only the view's package can create a tip, always for one view.
    TreeMapToolTip(TreeMapView view) {
        this.view = view;
        setOpaque(true);
        // The background is fixed, and paintComponent fills it whole because the tip is opaque.
        setBackground(new Color(255, 255, 225));
        setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
    }

    public ToolTipType getType() {
        return ToolTipType.Painted;
    }

    /**
     * @return the node shown, or null.
     */
    Object getNode() {
        return node;
    }

    /**
     * Shows the node near the point (near the centre of the node's rendered shape when the point
     * is null), or nothing when the node is null.
     */
    void setNode(Object node, Point anchor) {
        this.node = node;
        this.anchor = anchor;
    }

    /**
     * @return where the tip is painted: beside its point and inside the view; null when it shows
     *         nothing.
     */
    public Point getPreferredLocation() {
        Dimension size = getPreferredSize();
        // A null size means no node is shown, or the renderer has nothing to draw.
        if (size == null) {
            return null;
        }
        Point anchor = this.anchor;
        if (anchor == null) {
            // The node is non-null here, since a null node already gave a null size.
            Rectangle bounds = view.getRenderedShape(node).getBounds();
            anchor = new Point((int) bounds.getCenterX(), (int) bounds.getCenterY());
        }
        int x = anchor.x + OFFSET;
        // When the tip would pass the right edge it flips left of the point, clamped at 0. For
        // example, in a view 300 wide with the point at x 250 and a tip 202 wide, 262 overflows,
        // so x becomes 36.
        if (x + size.width > view.getWidth()) {
            x = Math.max(0, anchor.x - OFFSET - size.width);
        }
        int y = anchor.y + OFFSET;
        if (y + size.height > view.getHeight()) {
            // It flips above the point when it would pass the bottom edge, clamped at 0 in the
            // same way.
            y = Math.max(0, anchor.y - OFFSET - size.height);
        }
        return new Point(x, y);
    }

    /**
     * @return the size of the node's popup fields and the border, null when it shows nothing.
     */
    @Override
    public Dimension getPreferredSize() {
        if (node == null) {
            return null;
        }
        // Called without graphics only to measure. Only the height of the bounds is used.
        Rectangle bounds = renderer.drawToolTip(null, view, view.getModel(), node, WIDTH, 0, 0);
        if (bounds == null) {
            return null;
        }
        Insets insets = getInsets();
        // The width is always WIDTH plus the border, whatever width the bounds report.
        return new Dimension(WIDTH + insets.left + insets.right, bounds.height + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (node != null) {
            Insets insets = getInsets();
            // Translating and clipping to inside the border lets the renderer draw at 0,0 with
            // WIDTH, as when measuring, so the painted text matches the preferred size.
            Graphics2D g2 = (Graphics2D) g.create(insets.left, insets.top, WIDTH, getHeight() - insets.top - insets.bottom);
            renderer.drawToolTip(g2, view, view.getModel(), node, WIDTH, 0, 0);
            g2.dispose();
        }
    }
}
