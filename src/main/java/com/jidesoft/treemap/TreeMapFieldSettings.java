/*
 * Pairs each option with a getter and a setter, grouped as layout (algorithm, aggregation, scale,
 * nesting, ordering), leaf labels, parent headers, tool tip, border, format and color map.
 * TreeMapSettings.getFieldSettings hands out one such object per field, and the default field
 * settings for an unset field. Listeners registered with a property name hear only the changes of
 * that property.
 */
package com.jidesoft.treemap;

import com.jidesoft.colormap.MutableColorMap;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.text.Format;

/**
 * The settings of one field: how nodes grouped by it are laid out, labeled and painted, and how
 * its values are aggregated, scaled, formatted and colored. Each setter fires a property change
 * under the name that AbstractTreeMapFieldSettings.setProperty reads ("showLabel" for
 * showTooltipLabel, "colormap" for colorMap). The header values may be null: the header renderer
 * then keeps its own.
 */
public interface TreeMapFieldSettings {
    Algorithm getAlgorithm();

    void setAlgorithm(Algorithm algorithm);

    Aggregation getAggregation();

    void setAggregation(Aggregation aggregation);

    /**
     * The scale's transform receives a size-field value together with the field's smallest and
     * largest values, and returns the size used for the node.
     */
    Scale getScale();

    void setScale(Scale scale);

    /**
     * A nesting maps a rectangle to a smaller one through subtract; FixedNesting, for example,
     * turns a 100 by 50 rectangle at 0,0 into 92 by 42 at 4,4, and leaves an 8 by 50 one
     * unchanged.
     */
    Nesting getNesting();

    void setNesting(Nesting nesting);

    Ordering getOrdering();

    void setOrdering(Ordering ordering);

    Labeling getLabeling();

    void setLabeling(Labeling labeling);

    Color getLabelingForeground();

    void setLabelingForeground(Color labelingForeground);

    Color getLabelingEffectColor();

    void setLabelingEffectColor(Color labelingEffectColor);

    Font getLabelingFont();

    void setLabelingFont(Font labelingFont);

    EnhancedJLabel.Effect getLabelingEffect();

    void setLabelingEffect(EnhancedJLabel.Effect labelingEffect);

    Integer getLabelingHorizontalAlignment();

    void setLabelingHorizontalAlignment(Integer labelingHorizontalAlignment);

    Integer getLabelingVerticalAlignment();

    void setLabelingVerticalAlignment(Integer labelingVerticalAlignment);

    EnhancedJLabel.Rendering getLabelingRendering();

    void setLabelingRendering(EnhancedJLabel.Rendering labelingRendering);

    Integer getLabelingMinimumCharactersToDisplay();

    void setLabelingMinimumCharactersToDisplay(Integer labelingMinimumCharactersToDisplay);

    Float getLabelingEffectOpacity();

    void setLabelingEffectOpacity(Float labelingEffectOpacity);

    /**
     * The header values below style the header that the view's TreeMapHeaderRenderer draws for a
     * parent node.
     */
    Color getHeaderForeground();

    void setHeaderForeground(Color headerForeground);

    Color getHeaderEffectColor();

    void setHeaderEffectColor(Color headerEffectColor);

    Color getHeaderBackground();

    void setHeaderBackground(Color headerBackground);

    Font getHeaderFont();

    void setHeaderFont(Font headerFont);

    EnhancedJLabel.Effect getHeaderEffect();

    void setHeaderEffect(EnhancedJLabel.Effect headerEffect);

    Integer getHeaderHorizontalAlignment();

    void setHeaderHorizontalAlignment(Integer headerHorizontalAlignment);

    Integer getHeaderVerticalAlignment();

    void setHeaderVerticalAlignment(Integer headerVerticalAlignment);

    EnhancedJLabel.Rendering getHeaderRendering();

    void setHeaderRendering(EnhancedJLabel.Rendering headerRendering);

    Integer getHeaderMinimumCharactersToDisplay();

    void setHeaderMinimumCharactersToDisplay(Integer headerMinimumCharactersToDisplay);

    Float getHeaderEffectOpacity();

    void setHeaderEffectOpacity(Float headerEffectOpacity);

    /**
     * The tool tip values style the fields that a TreeMapTooltipRenderer shows for a node in its
     * tool tip.
     */
    Color getTooltipForeground();

    void setTooltipForeground(Color tooltipForeground);

    Font getTooltipFont();

    void setTooltipFont(Font tooltipFont);

    EnhancedJLabel.Rendering getTooltipRendering();

    void setTooltipRendering(EnhancedJLabel.Rendering tooltipRendering);

    Color getBorderColor();

    void setBorderColor(Color borderColor);

    /**
     * A primitive, so unlike the boxed label and header values it cannot be left null.
     */
    double getBorderThickness();

    void setBorderThickness(double borderThickness);

    Format getFormat();

    void setFormat(Format format);

    boolean getShowTooltipLabel();

    void setShowTooltipLabel(boolean showTooltipLabel);

    MutableColorMap getColorMap();

    void setColorMap(MutableColorMap colorMap);

    /**
     * The listener hears the changes of every property.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * To hear only setShowTooltipLabel or setColorMap, pass "showLabel" or "colormap", not the
     * spelling of the property itself.
     */
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
