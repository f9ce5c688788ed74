/*
 * Renders treemap node headers as one transparent label that is configured and returned again for
 * each node. Its text is the model's label name for the node. Per-field settings override effect,
 * alignment, rendering, minimum characters and effect opacity when they are non-null. Validation
 * and repaint calls do nothing, and most property-change events are dropped, so configuring the
 * label per node triggers no layout or repaint work.
 */
package com.jidesoft.treemap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Default implementation of TreeMapHeaderRenderer, based on EnhancedJLabel.
 */
public class DefaultTreeMapHeaderRenderer<N> extends EnhancedJLabel implements TreeMapHeaderRenderer<N> {
    /**
     * Static, so every renderer shares this border, which pads the text by one pixel on the left
     * and right.
     */
    private static final Border headerBorder = new EmptyBorder(0, 1, 0, 1);

    public DefaultTreeMapHeaderRenderer() {
        setOpaque(false);
        setName("TreeMap.headerRenderer");
        setBorder(headerBorder);
        setEffect(Effect.Emphasize);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.TOP);
        setRendering(Rendering.Clip);
    }

    @Override
    public Component getTreeMapHeaderRendererComponent(TreeMapView<N> treemap, N node, Dimension boundsSize) {
        String text = treemap.getModel().getLabelName(node);
        setValue(text);

        // Settings are looked up by the node's group-by field, so nodes grouped by the same field
        // get the same header styling.
        TreeMapFieldSettings fieldSettings = treemap.getModel().getSettings().getFieldSettings(treemap.getModel().getGroupByField(node));
        Effect effect = fieldSettings.getHeaderEffect();
        // A null setting leaves in place whatever value the constructor or an earlier node's call
        // set, because the same label is reused.
        if (effect != null) {
            setEffect(effect);
        }
        Integer alignment = fieldSettings.getHeaderHorizontalAlignment();
        if (alignment != null) {
            setHorizontalAlignment(alignment);
        }
        alignment = fieldSettings.getHeaderVerticalAlignment();
        if (alignment != null) {
            setVerticalAlignment(alignment);
        }
        Rendering rendering = fieldSettings.getHeaderRendering();
        if (rendering != null) {
            setRendering(rendering);
        }
        Integer minimumCharactersToDisplay = fieldSettings.getHeaderMinimumCharactersToDisplay();
        if (minimumCharactersToDisplay != null) {
            setMinimumCharactersToDisplay(minimumCharactersToDisplay);
        }
        Float effectOpacity = fieldSettings.getHeaderEffectOpacity();
        if (effectOpacity != null) {
            setEffectOpacity(effectOpacity);
        }
        // Sizes the label to the header bounds the caller will paint it into.
        setSize(boundsSize);
        return this;
    }

    @Override
    public void invalidate() {
        // ignore invalidate
    }

    @Override
    public void validate() {
        // ignore validate
    }

    @Override
    public void revalidate() {
        // ignore revalidate
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        // ignore repaint
    }

    @Override
    public void repaint(Rectangle r) {
        // ignore repaint
    }

    @Override
    public void repaint() {
        // ignore repaint
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Text changes always propagate. Font and foreground changes propagate only when the value
        // differs and an HTML view is stored under the "html" client property. All other names are
        // dropped.
        if (propertyName == "text") {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
        else if (propertyName == "font" || propertyName == "foreground") {
            if (oldValue != newValue && getClientProperty("html") != null) {
                super.firePropertyChange(propertyName, oldValue, newValue);
            }
        }
    }

    /**
     * Every boolean property change is dropped.
     */
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        // ignore firePropertyChange
    }

    protected void setValue(Object value) {
        // A null value shows as empty text.
        String text = (value == null) ? "" : value.toString();
        setText(text);
    }

    public static class UIResource extends DefaultTreeMapHeaderRenderer implements javax.swing.plaf.UIResource {
    }
}
