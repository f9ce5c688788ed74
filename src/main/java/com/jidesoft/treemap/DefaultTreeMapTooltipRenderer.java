/*
 * Renders a tree map node's tooltip as a reusable word-wrapped label with a glow effect, showing
 * the model's string value for one field. The view calls getTreeMapTooltipRendererComponent for
 * each tooltip, and the method reconfigures this same instance each time. The overrides below cut
 * the layout, repaint and property-change work that this reconfiguring would otherwise set off.
 */
package com.jidesoft.treemap;

import com.jidesoft.utils.TypeUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * TreeMapTooltipRenderer used by TreeMap to paint the tooltip.
 *
 * @param <N> the type of node and the type is defined by user.
 */
public class DefaultTreeMapTooltipRenderer<N> extends EnhancedJLabel implements TreeMapTooltipRenderer<N> {
    /**
     * Pads the text with 2 px on the left and 1 px on the right, and none above or below.
     */
    private static final Border border = new EmptyBorder(0, 2, 0, 1);

    public DefaultTreeMapTooltipRenderer() {
        setOpaque(false);
        setName("TreeMap.tooltipRenderer");
        setBorder(border);
        setEffect(Effect.Glow);
        setHorizontalAlignment(LEFT);
        setRendering(Rendering.WordWrap);
    }

    public Component getTreeMapTooltipRendererComponent(TreeMapView<N> treeMapView, TreeMapField<N> treeMapField,
                                                        N node, Dimension maxSize) {
        setValue(treeMapView.getModel().getStringValue(node, treeMapField));
        setSize(maxSize);
        // A null field rendering leaves whatever rendering the previous call set in place, because
        // this instance is reused.
        EnhancedJLabel.Rendering rendering = treeMapView.getModel().getSettings().getFieldSettings(treeMapField).getTooltipRendering();
        boolean flag = AbstractTreeMapModel.FLAG;
        if (rendering != null) {
            setRendering(rendering);
        }
        // When FLAG is false, numeric field types get right alignment and every other type falls
        // through to left alignment.
        if (TypeUtils.isNumericType(treeMapField.getType())) {
            setHorizontalAlignment(RIGHT);
            if (!flag) {
                return this;
            }
        }
        setHorizontalAlignment(LEFT);
        return this;
    }

    /**
     * These empty overrides drop validation and repaint requests, so setting text, size and
     * alignment on each call causes no layout or repaint work.
     */
    @Override
    public void validate() {
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Property names are compared with ==, which works because Swing fires them as interned
        // literals. Font and foreground changes are passed on only when they differ and an HTML
        // view is installed under BasicHTML.propertyKey.
        if (propertyName == "text" || ((propertyName == "font" || propertyName == "foreground")
                && oldValue != newValue && getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null)) {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

    protected void setValue(Object value) {
        boolean flag = AbstractTreeMapModel.FLAG;
        // When FLAG is false, a null value becomes empty text.
        String text = (!flag) ? ((value == null) ? "" : value.toString()) : value.toString();
        setText(text);
    }

    /**
     * Marking the renderer as a UIResource lets a look-and-feel tell it apart from one the
     * application installed.
     */
    public static class UIResource extends DefaultTreeMapTooltipRenderer implements javax.swing.plaf.UIResource {
    }
}
