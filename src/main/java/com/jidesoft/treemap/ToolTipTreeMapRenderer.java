/*
 * Paints the popup fields of a node as stacked rows, each optionally prefixed by "name: ".
 * drawToolTip makes two passes over the model's popup fields. The first fetches and styles each
 * valid field's renderer component and sums the preferred heights to size the box. The second
 * repeats the same styling and paints each row at a running y offset. With a null Graphics nothing
 * is painted and only the bounds are returned, so callers can measure first.
 */
package com.jidesoft.treemap;

import com.jidesoft.utils.TypeUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JLabel;

/**
 * Renders the popup fields of a node as a tooltip, one row per field,
 * optionally prefixed by the field name.
 */
public class ToolTipTreeMapRenderer<N> {
    private final CellRendererPane pane = new CellRendererPane();
    /**
     * Static, so one label is shared by every renderer, and each constructor call sets its border
     * again.
     */
    private static final JLabel label = new JLabel();

    public ToolTipTreeMapRenderer() {
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 1));
    }

    public void paint(Graphics2D g, TreeMapView<N> view, N current, int width, int x, int y, Future future) {
        TreeMapModel model = view.getModel();
        // Nothing is drawn for a missing node, or while the current root has no rendered shape.
        if (current == null || view.getRenderedShape((N) model.getCurrentRoot()) == null) {
            return;
        }
        drawToolTip(g, view, model, current, width, x, y);
    }


    public Rectangle drawToolTip(Graphics2D g, TreeMapView<N> view, TreeMapModel<N> model, N current, int width, int x, int y) {
        List<TreeMapField> tooltipFields = model.getSettings().getPopupTreeMapFields();
        if (tooltipFields == null || tooltipFields.isEmpty()) {
            return null;
        }
        // Accumulates total pixel height of all visible field rows.
        int totalHeight = 0;
        for (TreeMapField f : tooltipFields) {
            if (f.isValid()) {
                Component tooltipComponent = view.getTooltipRenderer().getTreeMapTooltipRendererComponent(view, f, current, new Dimension(width, 1000));
                if(tooltipComponent!=null) {
                    // Styled exactly as in the painting pass, so the summed heights match the rows
                    // that get painted.
                    tooltipComponent.setFont(view.getModel().getSettings().getFieldSettings(f).getTooltipFont().deriveFont(Font.BOLD));
                    tooltipComponent.setForeground(view.getModel().getSettings().getFieldSettings(f).getTooltipForeground());
                    tooltipComponent.setBackground(null);
                    totalHeight += tooltipComponent.getPreferredSize().height;
                }
            }
        }
        // Rows are placed from the origin of g, and the returned rectangle is also relative to (0,
        // 0).
        Rectangle bounds = new Rectangle(0, 0, width, totalHeight);
        if (totalHeight <= 0) {
            return null;
        }
        int dy = bounds.y;
        for (TreeMapField f : tooltipFields) {

            if (f.isValid()) {
                Component tooltipComponent = view.getTooltipRenderer().getTreeMapTooltipRendererComponent(view, f, current, new Dimension(width, 1000));
                if(tooltipComponent!=null) {
                    Font tooltipFont = view.getModel().getSettings().getFieldSettings(f).getTooltipFont();
                    tooltipComponent.setFont(tooltipFont.deriveFont(Font.BOLD));
                    tooltipComponent.setForeground(view.getModel().getSettings().getFieldSettings(f).getTooltipForeground());
                    tooltipComponent.setBackground(null);

                    Dimension size = tooltipComponent.getPreferredSize();
                    // A row that would overflow the measured total ends the painting, which only
                    // happens if a component now reports a taller size than in the first pass.
                    if (dy + size.height > bounds.y + bounds.height) {
                        break;
                    }

                    int dx = bounds.x + 2;
                    // Leaves 2 px on the left and 1 px on the right, matching the label's empty
                    // border.
                    int contentWidth = bounds.width - 2 - 1;

                    Rectangle rect;
                    if (model.getSettings().getFieldSettings(f).getShowTooltipLabel()) {
                        label.setFont(tooltipFont);
                        label.setForeground(view.getModel().getSettings().getFieldSettings(f).getTooltipForeground());
                        label.setBackground(null);
                        label.setIcon(null);
                        label.setText(f.getName() + ": ");
                        Dimension labelSize = label.getPreferredSize();
                        // The label is shortened so that the value keeps its full width: content
                        // 97, value 80 and label 30 leave the label 17.
                        if (labelSize.width + size.width > contentWidth) {
                            labelSize.width = Math.max(0, contentWidth - size.width);
                        }
                        rect = new Rectangle(dx, dy, labelSize.width, labelSize.height);
                        // A null Graphics skips painting but still advances the layout, for
                        // measuring.
                        if (g != null)
                            pane.paintComponent(g, label, view, rect);
                        if (TypeUtils.isNumericType(f.getType()))  { //number
                            dx += labelSize.width;
                            contentWidth -= labelSize.width;
                        }
                        else {
                            dx += labelSize.width;
                            contentWidth -= labelSize.width;
                        }
                    }

                    // The value gets whatever width is left after the label.
                    rect = new Rectangle(dx, dy, contentWidth, size.height);

                    if (g != null)
                        pane.paintComponent(g, tooltipComponent, view, rect.x, rect.y, rect.width, rect.height);
                    // Moves down by this row's height, so rows stack without gaps.
                    dy += size.height;
                }
            }
        }
        return bounds;
    }
}
