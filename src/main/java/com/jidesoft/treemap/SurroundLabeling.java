/*
 * Reserves a header band at the top and thin margins at the sides and bottom of each group node,
 * and paints that node's header and outline. subtract shrinks a node's area by headerHeight, taken
 * from the label's line metrics and capped at 20% of the node area, and by horizontalPadding,
 * which scales with the area between 1 and 3. paintParent applies the field's nesting labeling to
 * the node bounds in world coordinates and sizes the header font to fit that nested rectangle. It
 * then paints the view's header renderer component through a shared CellRendererPane and draws the
 * node outline.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.CellRendererPane;

/**
    An implementation of the surround labeling technique.
 */
public class SurroundLabeling<N> extends AbstractLabeling<N> {
    /**
     * Identity transform with antialiasing and fractional metrics, so header heights are measured
     * in world units whatever the view zoom.
     */
    private final FontRenderContext renderContext = new FontRenderContext(null, true, true);

    private final double padding = 3;
    /**
     * Static, so one pane is shared by every instance.
     */
    private static final CellRendererPane painter = new CellRendererPane();

    public SurroundLabeling() {
    }

    public int getTopSpace(TreeMapModel<N> model) {
        Font effectiveFont = model.getSettings().getDefaultFieldSettings().getHeaderFont();
        if(effectiveFont==null) return 0;
        // A 12 pt header font reserves 14 px; with no header font there is no top space.
        return effectiveFont.getSize()+2;
    }

    public int getLeftSpace(TreeMapModel<N> model) {
        return 3;
    }

    public Rectangle2D subtract(TreeMapModel<N> model, Rectangle2D area, N node) {
        int headerHeight = headerHeight(model, area, node);
        double horizontalPadding = horizontalPadding(model, area, node);
        double blockWidth = area.getWidth() - 2 * horizontalPadding;
        // Padding comes off both sides but only off the bottom, since the header alone occupies
        // the top.
        double blockHeight = area.getHeight() - (headerHeight + horizontalPadding);
        // If the header and padding leave no positive width or height, the area comes back
        // unchanged, so tiny nodes get no header room.
        if (blockWidth > 0 && blockHeight > 0) {
            return new Rectangle2D.Double(area.getX() + horizontalPadding, area.getY() + headerHeight, blockWidth, blockHeight);
        }
        return area;
    }

    private int headerHeight(TreeMapModel<N> model, Rectangle2D area, N node) {
        Font effectiveFont = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderFont();
        int headerHeight = 0;
        if(effectiveFont!=null && model.getLabelName(node)!=null) {
            try {
                LineMetrics lineMetrics = effectiveFont.getLineMetrics( model.getLabelName(node), renderContext);
                if (lineMetrics == null || area == null) {
                    return 0;
                }
                //the 2 pixel is for up and bottom padding
                headerHeight = (int) lineMetrics.getHeight() + 2;
                // The cast applies to the width alone, before it is multiplied by the header
                // height.
                int headerArea = (int) area.getWidth() * headerHeight;
                int nodeArea = (int) (area.getWidth() * area.getHeight());
                //only allow the header to take 20% of the total node area
                double maxPermittedHeaderArea = nodeArea * 0.20;

                // Example: a 100 x 50 area allows 1000; a 14 px header needs 1400, so the height
                // becomes 1000 / 100 + 2 = 12.
                if (headerArea > maxPermittedHeaderArea) {
                    headerHeight = (int) ( (maxPermittedHeaderArea / area.getWidth()) + 2);
                }
            } catch (NullPointerException e) {
                //fall back to a header height of 0
                e.printStackTrace();
                headerHeight = 0;
            }
        }
        return headerHeight;
    }


    private double horizontalPadding(TreeMapModel<N> model, Rectangle2D area, N node) {
        // Scales with the area: 50 x 80 = 4000 gives 2, anything from 6000 up is capped at 3, and
        // anything under 2000 is raised to 1.
        return Math.max(1, Math.min(padding, (area.getWidth() * area.getHeight()) * .0005));
    }    

    public void paintParent(Graphics2D g, Rectangle renderedBounds, N node, TreeMapView view, int pass, int passes) {
        //nesting is expressed in world-coordinates, not screen coordinates.
        if (pass == 0) {

            TreeMapModel model = view.getModel();
            // Nesting rectangle in world coordinates, computed the same way the layout computes
            // it.
            Rectangle2D nesting2D =model.getSettings().getFieldSettings(model.getGroupByField(node)).getNesting().subtract(model.getBounds(node));
            int headerHeight = headerHeight(model, nesting2D ,node);
            Font headerFont = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderFont();
            // Font shrinks to the clamped header height minus its 2 px padding, then scales with
            // zoom to screen points. With no header font there is no text, only the outline.
            float pointheight = headerFont == null ? 0 : Math.min(headerFont.getSize2D(), headerHeight - 2) * view.getZoomFactor();
            Color headerColor = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderForeground();
            // pointheight is only above 3 when a header font exists, so headerFont is non-null
            // inside this block.
            if (pointheight > padding) 
            {  //don't paint if too small
                Component component = view.getHeaderRenderer().getTreeMapHeaderRendererComponent(view, node, new Dimension(renderedBounds.width, renderedBounds.height));
                Color backGroundColor = model.getSettings().getFieldSettings(model.getGroupByField(node)).getHeaderEffectColor();
                // A new font is derived only when the size differs, so an unscaled header reuses
                // the configured font.
                Font effectiveFont = pointheight != headerFont.getSize2D()?headerFont.deriveFont(pointheight):headerFont;
                component.setFont(effectiveFont);
                component.setForeground(headerColor);
                component.setBackground(backGroundColor);
                //paint it in world coordinates' nesting, because we have the same zoom and the nesting is guaranteed to be proper size.
                Dimension size = component.getPreferredSize();
                Rectangle nesting = view.worldToScreeen(nesting2D);
                // Takes its x, y and width from the nested rectangle and its height from the
                // component's preferred height.
                Rectangle paintArea = new Rectangle(nesting.x,nesting.y, nesting.width, size.height);
                painter.paintComponent(g, component, view, paintArea);
            }
            // The outline is drawn even when the header text is too small to paint.
            g.setPaint(headerColor);
            g.draw(view.getScreenShape(node));
        }
    }

    public String toString() {
        return "Surround";
    }
}
