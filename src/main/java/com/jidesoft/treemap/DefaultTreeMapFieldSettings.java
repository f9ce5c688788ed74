/*
 * Holds the display and layout properties of a treemap field: layout algorithm, aggregation,
 * scale, nesting, ordering and labeling, plus the styling of labels, headers and tool tips, the
 * border, the format and the colour map. Every setter fires a property change. One instance serves
 * as the defaults. Each per-field instance copies the defaults' values when it is built, then
 * listens to them and applies each later change, unless that property has already been set through
 * the per-field instance itself. The ownProperties set and the following flag tell these two kinds
 * of change apart, and both kinds are fired to this object's own listeners.
 */
package com.jidesoft.treemap;

import com.jidesoft.colormap.DefaultColorMap;
import com.jidesoft.colormap.MutableColorMap;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.util.HashSet;
import java.util.Set;

/**
 * The field settings that the settings create. The no-argument constructor makes the default field
 * settings; the other one makes the settings of one field, which start from the defaults and follow
 * their later changes, property by property, until this object's own setter sets that property.
 */
public class DefaultTreeMapFieldSettings extends AbstractTreeMapFieldSettings {
    private Algorithm algorithm;
    private Aggregation aggregation;
    private Scale scale;
    private Nesting nesting;
    private Ordering ordering;
    private Labeling labeling;
    private Color labelingForeground;
    private Color labelingEffectColor;
    private Font labelingFont;
    private EnhancedJLabel.Effect labelingEffect;
    /**
     * Boxed, so these can hold null, which is what the default field settings leave in them.
     */
    private Integer labelingHorizontalAlignment;
    private Integer labelingVerticalAlignment;
    private EnhancedJLabel.Rendering labelingRendering;
    private Integer labelingMinimumCharactersToDisplay;
    private Float labelingEffectOpacity;
    private Color headerForeground;
    private Color headerEffectColor;
    private Color headerBackground;
    private Font headerFont;
    private EnhancedJLabel.Effect headerEffect;
    private Integer headerHorizontalAlignment;
    private Integer headerVerticalAlignment;
    private EnhancedJLabel.Rendering headerRendering;
    private Integer headerMinimumCharactersToDisplay;
    private Float headerEffectOpacity;
    private Color tooltipForeground;
    private Font tooltipFont;
    private EnhancedJLabel.Rendering tooltipRendering;
    private Color borderColor;
    /**
     * A primitive, so it can't be null; it is boxed to a Double when passed to changed.
     */
    private double borderThickness;
    private Format format;
    private boolean showTooltipLabel;
    private MutableColorMap colorMap;

    /**
     * The properties set through this object's own setters, which no longer follow the defaults.
     */
    private final Set<String> ownProperties = new HashSet<String>();
    /**
     * True while a change of the defaults is applied, so those sets do not count as own ones.
     */
    private boolean following;

    /**
     * Creates the default field settings.
     */
    public DefaultTreeMapFieldSettings() {
        // Algorithm starts as SQUARIFIED and aggregation as SUM, the factories' defaults. Left
        // null here: labelingEffectColor, labelingEffect, both labeling alignments,
        // labelingMinimumCharactersToDisplay, labelingEffectOpacity, headerEffect, both header
        // alignments, headerRendering, headerMinimumCharactersToDisplay, headerEffectOpacity,
        // tooltipRendering and format.
        algorithm = AlgorithmFactory.getInstance().getDefault();
        aggregation = AggregationFactory.getInstance().getDefault();
        scale = ScaleFactory.getInstance().getDefault();
        nesting = NestingFactory.getInstance().getDefault();
        ordering = OrderingFactory.getInstance().getDefault();
        labeling = LabelingFactory.getInstance().getDefault();
        labelingForeground = Color.WHITE;
        labelingFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
        labelingRendering = EnhancedJLabel.Rendering.Clip;
        headerForeground = Color.WHITE;
        headerEffectColor = Color.BLACK;
        headerBackground = new Color(64, 64, 64);
        headerFont = new Font(Font.SANS_SERIF, Font.BOLD, 11);
        tooltipForeground = Color.BLACK;
        tooltipFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        borderColor = Color.BLACK;
        borderThickness = 1;
        showTooltipLabel = true;
        // The defaults get one DefaultColorMap; per-field settings built from them replace it with
        // a fresh one of their own.
        colorMap = new DefaultColorMap();
    }

    /**
     * Creates the settings of one field, starting from the values of the defaults and following
     * their changes. A DefaultColorMap holds only what the model sets for its field, so the field
     * gets its own one instead of sharing it.
     */
    public DefaultTreeMapFieldSettings(TreeMapFieldSettings defaults) {
        // Plain assignments rather than setters, so nothing is fired and nothing enters
        // ownProperties; every property starts out following the defaults. Reference values such
        // as fonts, colours and formats are shared with the defaults, not copied.
        algorithm = defaults.getAlgorithm();
        aggregation = defaults.getAggregation();
        scale = defaults.getScale();
        nesting = defaults.getNesting();
        ordering = defaults.getOrdering();
        labeling = defaults.getLabeling();
        labelingForeground = defaults.getLabelingForeground();
        labelingEffectColor = defaults.getLabelingEffectColor();
        labelingFont = defaults.getLabelingFont();
        labelingEffect = defaults.getLabelingEffect();
        labelingHorizontalAlignment = defaults.getLabelingHorizontalAlignment();
        labelingVerticalAlignment = defaults.getLabelingVerticalAlignment();
        labelingRendering = defaults.getLabelingRendering();
        labelingMinimumCharactersToDisplay = defaults.getLabelingMinimumCharactersToDisplay();
        labelingEffectOpacity = defaults.getLabelingEffectOpacity();
        headerForeground = defaults.getHeaderForeground();
        headerEffectColor = defaults.getHeaderEffectColor();
        headerBackground = defaults.getHeaderBackground();
        headerFont = defaults.getHeaderFont();
        headerEffect = defaults.getHeaderEffect();
        headerHorizontalAlignment = defaults.getHeaderHorizontalAlignment();
        headerVerticalAlignment = defaults.getHeaderVerticalAlignment();
        headerRendering = defaults.getHeaderRendering();
        headerMinimumCharactersToDisplay = defaults.getHeaderMinimumCharactersToDisplay();
        headerEffectOpacity = defaults.getHeaderEffectOpacity();
        tooltipForeground = defaults.getTooltipForeground();
        tooltipFont = defaults.getTooltipFont();
        tooltipRendering = defaults.getTooltipRendering();
        borderColor = defaults.getBorderColor();
        borderThickness = defaults.getBorderThickness();
        format = defaults.getFormat();
        showTooltipLabel = defaults.getShowTooltipLabel();
        // A DefaultColorMap keeps the interval set on it, so sharing one would let a second
        // field's interval overwrite the first. Any other MutableColorMap is shared by reference
        // with the defaults.
        colorMap = defaults.getColorMap() instanceof DefaultColorMap ? new DefaultColorMap() : defaults.getColorMap();
        // This listener hears every property change the defaults fire from now on, for as long as
        // they keep it registered.
        defaults.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                // Matching is by the event's name string, so the keys that count are exactly the
                // names passed to changed, including "showLabel" and "colormap".
                if (!ownProperties.contains(event.getPropertyName())) {
                    // With following set, any call to changed made while setProperty runs fires
                    // the change but leaves the name out of ownProperties, so the property keeps
                    // following the defaults.
                    following = true;
                    try {
                        setProperty(event.getPropertyName(), event.getNewValue());
                    }
                    finally {
                        // Reset in finally so that, even if setProperty throws, later own sets are
                        // still recorded and the field does not keep following the defaults.
                        following = false;
                    }
                }
            }
        });
    }

    /**
     * Records an own set unless a change of the defaults is being followed, and fires the change.
     * The setters pass the old value and then the assignment of the new one, in that order.
     */
    private void changed(String propertyName, Object oldValue, Object newValue) {
        // Worked trace: the defaults call setLabelingFont(f), this listener applies f with
        // following true, and "labelingFont" stays free. A later setLabelingFont(g) on this object
        // adds "labelingFont", so further default font changes are ignored here.
        if (!following) {
            // Nothing in this class removes a name, so once set here a property stays detached
            // from the defaults, even if it is set back to the defaults' value.
            ownProperties.add(propertyName);
        }
        // Both own and followed changes reach this object's listeners, which is how per-field
        // settings built on this object would hear them in turn.
        firePropertyChange(propertyName, oldValue, newValue);
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(Algorithm algorithm) {
        // Java evaluates arguments left to right, so the first argument reads the old value before
        // the assignment stores the new one and yields it as the third. Every setter below relies
        // on this order.
        changed("algorithm", this.algorithm, this.algorithm = algorithm);
    }

    public Aggregation getAggregation() {
        return aggregation;
    }

    public void setAggregation(Aggregation aggregation) {
        changed("aggregation", this.aggregation, this.aggregation = aggregation);
    }

    public Scale getScale() {
        return scale;
    }

    public void setScale(Scale scale) {
        changed("scale", this.scale, this.scale = scale);
    }

    public Nesting getNesting() {
        return nesting;
    }

    public void setNesting(Nesting nesting) {
        changed("nesting", this.nesting, this.nesting = nesting);
    }

    public Ordering getOrdering() {
        return ordering;
    }

    public void setOrdering(Ordering ordering) {
        changed("ordering", this.ordering, this.ordering = ordering);
    }

    public Labeling getLabeling() {
        return labeling;
    }

    public void setLabeling(Labeling labeling) {
        changed("labeling", this.labeling, this.labeling = labeling);
    }

    public Color getLabelingForeground() {
        return labelingForeground;
    }

    public void setLabelingForeground(Color labelingForeground) {
        changed("labelingForeground", this.labelingForeground, this.labelingForeground = labelingForeground);
    }

    public Color getLabelingEffectColor() {
        return labelingEffectColor;
    }

    public void setLabelingEffectColor(Color labelingEffectColor) {
        changed("labelingEffectColor", this.labelingEffectColor, this.labelingEffectColor = labelingEffectColor);
    }

    public Font getLabelingFont() {
        return labelingFont;
    }

    public void setLabelingFont(Font labelingFont) {
        changed("labelingFont", this.labelingFont, this.labelingFont = labelingFont);
    }

    public EnhancedJLabel.Effect getLabelingEffect() {
        return labelingEffect;
    }

    public void setLabelingEffect(EnhancedJLabel.Effect labelingEffect) {
        changed("labelingEffect", this.labelingEffect, this.labelingEffect = labelingEffect);
    }

    public Integer getLabelingHorizontalAlignment() {
        return labelingHorizontalAlignment;
    }

    public void setLabelingHorizontalAlignment(Integer labelingHorizontalAlignment) {
        changed("labelingHorizontalAlignment", this.labelingHorizontalAlignment, this.labelingHorizontalAlignment = labelingHorizontalAlignment);
    }

    public Integer getLabelingVerticalAlignment() {
        return labelingVerticalAlignment;
    }

    public void setLabelingVerticalAlignment(Integer labelingVerticalAlignment) {
        changed("labelingVerticalAlignment", this.labelingVerticalAlignment, this.labelingVerticalAlignment = labelingVerticalAlignment);
    }

    public EnhancedJLabel.Rendering getLabelingRendering() {
        return labelingRendering;
    }

    public void setLabelingRendering(EnhancedJLabel.Rendering labelingRendering) {
        changed("labelingRendering", this.labelingRendering, this.labelingRendering = labelingRendering);
    }

    public Integer getLabelingMinimumCharactersToDisplay() {
        return labelingMinimumCharactersToDisplay;
    }

    public void setLabelingMinimumCharactersToDisplay(Integer labelingMinimumCharactersToDisplay) {
        changed("labelingMinimumCharactersToDisplay", this.labelingMinimumCharactersToDisplay, this.labelingMinimumCharactersToDisplay = labelingMinimumCharactersToDisplay);
    }

    public Float getLabelingEffectOpacity() {
        return labelingEffectOpacity;
    }

    public void setLabelingEffectOpacity(Float labelingEffectOpacity) {
        changed("labelingEffectOpacity", this.labelingEffectOpacity, this.labelingEffectOpacity = labelingEffectOpacity);
    }

    public Color getHeaderForeground() {
        return headerForeground;
    }

    public void setHeaderForeground(Color headerForeground) {
        changed("headerForeground", this.headerForeground, this.headerForeground = headerForeground);
    }

    public Color getHeaderEffectColor() {
        return headerEffectColor;
    }

    public void setHeaderEffectColor(Color headerEffectColor) {
        changed("headerEffectColor", this.headerEffectColor, this.headerEffectColor = headerEffectColor);
    }

    public Color getHeaderBackground() {
        return headerBackground;
    }

    public void setHeaderBackground(Color headerBackground) {
        changed("headerBackground", this.headerBackground, this.headerBackground = headerBackground);
    }

    public Font getHeaderFont() {
        return headerFont;
    }

    public void setHeaderFont(Font headerFont) {
        changed("headerFont", this.headerFont, this.headerFont = headerFont);
    }

    public EnhancedJLabel.Effect getHeaderEffect() {
        return headerEffect;
    }

    public void setHeaderEffect(EnhancedJLabel.Effect headerEffect) {
        changed("headerEffect", this.headerEffect, this.headerEffect = headerEffect);
    }

    public Integer getHeaderHorizontalAlignment() {
        return headerHorizontalAlignment;
    }

    public void setHeaderHorizontalAlignment(Integer headerHorizontalAlignment) {
        changed("headerHorizontalAlignment", this.headerHorizontalAlignment, this.headerHorizontalAlignment = headerHorizontalAlignment);
    }

    public Integer getHeaderVerticalAlignment() {
        return headerVerticalAlignment;
    }

    public void setHeaderVerticalAlignment(Integer headerVerticalAlignment) {
        changed("headerVerticalAlignment", this.headerVerticalAlignment, this.headerVerticalAlignment = headerVerticalAlignment);
    }

    public EnhancedJLabel.Rendering getHeaderRendering() {
        return headerRendering;
    }

    public void setHeaderRendering(EnhancedJLabel.Rendering headerRendering) {
        changed("headerRendering", this.headerRendering, this.headerRendering = headerRendering);
    }

    public Integer getHeaderMinimumCharactersToDisplay() {
        return headerMinimumCharactersToDisplay;
    }

    public void setHeaderMinimumCharactersToDisplay(Integer headerMinimumCharactersToDisplay) {
        changed("headerMinimumCharactersToDisplay", this.headerMinimumCharactersToDisplay, this.headerMinimumCharactersToDisplay = headerMinimumCharactersToDisplay);
    }

    public Float getHeaderEffectOpacity() {
        return headerEffectOpacity;
    }

    public void setHeaderEffectOpacity(Float headerEffectOpacity) {
        changed("headerEffectOpacity", this.headerEffectOpacity, this.headerEffectOpacity = headerEffectOpacity);
    }

    public Color getTooltipForeground() {
        return tooltipForeground;
    }

    public void setTooltipForeground(Color tooltipForeground) {
        changed("tooltipForeground", this.tooltipForeground, this.tooltipForeground = tooltipForeground);
    }

    public Font getTooltipFont() {
        return tooltipFont;
    }

    public void setTooltipFont(Font tooltipFont) {
        changed("tooltipFont", this.tooltipFont, this.tooltipFont = tooltipFont);
    }

    public EnhancedJLabel.Rendering getTooltipRendering() {
        return tooltipRendering;
    }

    public void setTooltipRendering(EnhancedJLabel.Rendering tooltipRendering) {
        changed("tooltipRendering", this.tooltipRendering, this.tooltipRendering = tooltipRendering);
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        changed("borderColor", this.borderColor, this.borderColor = borderColor);
    }

    public double getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(double borderThickness) {
        // The double is boxed for both the old and the new value.
        changed("borderThickness", this.borderThickness, this.borderThickness = borderThickness);
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        changed("format", this.format, this.format = format);
    }

    public boolean getShowTooltipLabel() {
        return showTooltipLabel;
    }

    public void setShowTooltipLabel(boolean showTooltipLabel) {
        // The event and ownProperties key is "showLabel", not the getter's name. Setting this here
        // records "showLabel", and default changes under that name are what this field follows.
        changed("showLabel", this.showTooltipLabel, this.showTooltipLabel = showTooltipLabel);
    }

    public MutableColorMap getColorMap() {
        return colorMap;
    }

    public void setColorMap(MutableColorMap colorMap) {
        // Fired and recorded as "colormap", all lower case. A colour map set here stops the field
        // following later colour map changes of the defaults.
        changed("colormap", this.colorMap, this.colorMap = colorMap);
    }
}
