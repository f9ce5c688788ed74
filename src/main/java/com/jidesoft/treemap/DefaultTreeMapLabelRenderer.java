package com.jidesoft.treemap;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Default implementation of TreeMapLabelRenderer, based on EnhancedJLabel. One instance is stamped
 * for every label, so each call sets what it depends on.
 */
public class DefaultTreeMapLabelRenderer<N> extends EnhancedJLabel implements TreeMapLabelRenderer<N> {
    /**
     * Leaves one pixel left and right, so the effect is not cut at the edges.
     */
    private static final Border border = new EmptyBorder(0, 1, 0, 1);

    /**
     * The view of the last call, whose settings give the vertical alignment.
     */
    private TreeMapView<N> view;

    public DefaultTreeMapLabelRenderer() {
        // Not opaque, so only the text and its effect are painted over what lies beneath.
        setOpaque(false);
        setName("TreeMap.labelRenderer");
        setBorder(border);
        setEffect(Effect.Glow);
        setHorizontalAlignment(SwingConstants.CENTER);
        setRendering(Rendering.Clip);
    }

    /**
     * Shows the value of the field for the node. A labeling setting of the field changes the label
     * only when it is not null; otherwise the value from an earlier call stays, but for the
     * horizontal alignment, which is then CENTER.
     */
    @Override
    public JComponent getTreeMapLabelRendererComponent(TreeMapView<N> treeMapView, TreeMapField treeMapField, N node, Dimension boundsSize) {
        // Kept for getVerticalAlignment, which is given only a node.
        view = treeMapView;
        String text = treeMapView.getModel().getStringValue(node, treeMapField);
        // A null value shows as an empty label.
        setText(text == null ? "" : text);
        TreeMapFieldSettings fieldSettings = treeMapView.getModel().getSettings().getFieldSettings(treeMapField);
        Effect effect = fieldSettings.getLabelingEffect();
        if (effect != null) {
            setEffect(effect);
        }
        Integer alignment = fieldSettings.getLabelingHorizontalAlignment();
        // Unlike the other settings, the alignment is set on every call, so one field's alignment
        // never carries over to the next label.
        setHorizontalAlignment(alignment != null ? alignment : SwingConstants.CENTER);
        Rendering rendering = fieldSettings.getLabelingRendering();
        if (rendering != null) {
            setRendering(rendering);
        }
        Integer minimumCharactersToDisplay = fieldSettings.getLabelingMinimumCharactersToDisplay();
        if (minimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(minimumCharactersToDisplay);
        }
        Float effectOpacity = fieldSettings.getLabelingEffectOpacity();
        if (effectOpacity != null) {
            setEffectOpacity(effectOpacity);
        }
        // Sized on every call, since the same instance stamps labels of every size.
        setSize(boundsSize);
        return this;
    }

    /**
     * @return the labeling vertical alignment of the settings of the node's group-by field, CENTER
     *         when it is not set or before the first label.
     */
    @Override
    public int getVerticalAlignment(N node) {
        // Before the first label there is no model to ask.
        if (view == null) {
            return SwingConstants.CENTER;
        }
        TreeMapModel<N> model = view.getModel();
        // Uses the settings of the field that grouped the node, not of the field being shown.
        Integer alignment = model.getSettings().getFieldSettings(model.getGroupByField(node)).getLabelingVerticalAlignment();
        return alignment == null ? SwingConstants.CENTER : alignment;
    }

    /**
     * Layout and repaint requests are no-ops: the label is only stamped through a renderer pane.
     */
    @Override
    public void invalidate() {
    }

    @Override
    public void validate() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    @Override
    public void repaint() {
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Names are compared by identity, as in the header renderer: only text changes, and font or
        // foreground changes of html text, are passed on.
        if (propertyName == "text" || ((propertyName == "font" || propertyName == "foreground")
                && oldValue != newValue && getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey) != null)) {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Boolean property changes are never passed on.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }
}
