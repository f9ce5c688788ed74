/*
 * Holds the settings the model reads. These are the size, color, height and background fields, the
 * group-by, labels and popup field lists, the display values, and per-field settings created on
 * demand. None of the four single fields is ever null, because the invalid field takes the place
 * of null. Every setter goes through changed, so property listeners hear of a change first and the
 * settings listeners, the model among them, second.
 */
package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings that the model creates. Every setter fires a property change and notifies the
 * TreeMapSettingsListeners; a change of the default field settings or of a field's settings
 * notifies them too, with those field settings as the source.
 */
public class DefaultTreeMapSettings extends AbstractTreeMapSettings {
    /**
     * The invalid field given by the model; the four single-field properties start as it and take
     * it in place of null.
     */
    private final TreeMapField noneField;
    private TreeMapField sizeField;
    private TreeMapField colorField;
    private TreeMapField heightField;
    private TreeMapField backgroundField;
    /**
     * Starts as an empty list, meaning no grouping, because the model copies this list when it
     * builds the tree.
     */
    private List<TreeMapField> groupByFields = new ArrayList<TreeMapField>();
    /**
     * The labels and popup lists start null; the model's label naming accepts a null list.
     */
    private List<TreeMapField> labelsFields;
    private List<TreeMapField> popupFields;
    private final TreeMapFieldSettings defaultFieldSettings = new DefaultTreeMapFieldSettings();
    /**
     * Settings per valid field, keyed by the field's equals and hashCode; invalid fields never get
     * an entry.
     */
    private final Map<TreeMapField, TreeMapFieldSettings> fieldSettings = new HashMap<TreeMapField, TreeMapFieldSettings>();
    private Depth depth = DepthFactory.getInstance().getDefault();
    private Rendering rendering = RenderingFactory.getInstance().getDefault();
    /**
     * Null until set, and while it is null the model gives every node of the current subtree an
     * empty rectangle.
     */
    private Dimension dimension;
    private double maximumHeight = 0.03;
    private Color probingColor = Color.WHITE;
    private Color selectionColor = Color.YELLOW;
    private double lightSourceHeight = 0.1;
    private double lightSourceAmbient = 0.2;

    /**
     * Passes a change of some field settings on to the TreeMapSettingsListeners.
     */
    private final PropertyChangeListener fieldSettingsListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // The forwarded event keeps the property name of the field settings' own change.
            notifySettingsChanged(new TreeMapSettingsEvent(event.getSource(), event.getPropertyName()));
        }
    };

    /**
     * @param noneField the invalid field that stands for an unset field.
     */
    public DefaultTreeMapSettings(TreeMapField noneField) {
        this.noneField = noneField;
        sizeField = noneField;
        colorField = noneField;
        heightField = noneField;
        backgroundField = noneField;
        // Per-field settings get the same listener when getFieldSettings creates them.
        defaultFieldSettings.addPropertyChangeListener(fieldSettingsListener);
    }

    /**
     * Fires the property change and notifies the TreeMapSettingsListeners.
     */
    private void changed(String propertyName, Object oldValue, Object newValue) {
        // Property listeners fire before the settings listeners, which in the model may rebuild
        // and lay out the whole tree.
        firePropertyChange(propertyName, oldValue, newValue);
        notifySettingsChanged(new TreeMapSettingsEvent(this, propertyName));
    }

    private TreeMapField orNone(TreeMapField field) {
        return field == null ? noneField : field;
    }

    public TreeMapField getSizeTreeMapField() {
        return sizeField;
    }

    public void setSizeTreeMapField(TreeMapField field) {
        // Java evaluates arguments left to right, so the old field is read before the assignment
        // replaces it: with size field A, setting B passes A, then B.
        changed("sizeTreeMapField", sizeField, sizeField = orNone(field));
    }

    public TreeMapField getColorTreeMapField() {
        return colorField;
    }

    public void setColorTreeMapField(TreeMapField field) {
        changed("colorTreeMapField", colorField, colorField = orNone(field));
    }

    public TreeMapField getHeightTreeMapField() {
        return heightField;
    }

    public void setHeightTreeMapField(TreeMapField field) {
        changed("heightTreeMapField", heightField, heightField = orNone(field));
    }

    public TreeMapField getBackgroundTreeMapField() {
        return backgroundField;
    }

    public void setBackgroundTreeMapField(TreeMapField field) {
        changed("backgroundTreeMapField", backgroundField, backgroundField = orNone(field));
    }

    public List<TreeMapField> getGroupByTreeMapFields() {
        return groupByFields;
    }

    public void setGroupByTreeMapFields(List<TreeMapField> fields) {
        // The list is kept as given, not copied, so changes made to it afterwards notify no one;
        // the model only compares it on the next settings event.
        changed("groupByTreeMapFields", groupByFields, groupByFields = fields);
    }

    public List<TreeMapField> getLabelsTreeMapFields() {
        return labelsFields;
    }

    public void setLabelsTreeMapFields(List<TreeMapField> fields) {
        changed("labelsTreeMapFields", labelsFields, labelsFields = fields);
    }

    public List<TreeMapField> getPopupTreeMapFields() {
        return popupFields;
    }

    public void setPopupTreeMapFields(List<TreeMapField> fields) {
        changed("popupTreeMapFields", popupFields, popupFields = fields);
    }

    public TreeMapFieldSettings getDefaultFieldSettings() {
        return defaultFieldSettings;
    }

    /**
     * Creates the settings of a valid field on first use, from the default field settings.
     */
    public TreeMapFieldSettings getFieldSettings(TreeMapField field) {
        if (field == null || !field.isValid()) {
            // Null and invalid fields share the default field settings, so changing the settings
            // of the invalid field changes the defaults.
            return defaultFieldSettings;
        }
        TreeMapFieldSettings settings = fieldSettings.get(field);
        if (settings == null) {
            // A field's settings are constructed with the defaults only once, then kept for later
            // calls.
            settings = new DefaultTreeMapFieldSettings(defaultFieldSettings);
            // Without this listener, changes to a field's settings would not reach the model.
            settings.addPropertyChangeListener(fieldSettingsListener);
            fieldSettings.put(field, settings);
        }
        return settings;
    }

    public Depth getDepth() {
        return depth;
    }

    public void setDepth(Depth depth) {
        changed("depth", this.depth, this.depth = depth);
    }

    public Rendering getRendering() {
        return rendering;
    }

    public void setRendering(Rendering rendering) {
        changed("rendering", this.rendering, this.rendering = rendering);
    }

    public Dimension getDimension() {
        return dimension;
    }

    public void setDimension(Dimension dimension) {
        changed("dimension", this.dimension, this.dimension = dimension);
    }

    /**
     * @return how far the highest leaf is raised, as a fraction of the smaller side of the map.
     */
    public double getMaximumHeight() {
        return maximumHeight;
    }

    public void setMaximumHeight(double maximumHeight) {
        changed("maximumHeight", this.maximumHeight, this.maximumHeight = maximumHeight);
    }

    public Color getProbingColor() {
        return probingColor;
    }

    public void setProbingColor(Color color) {
        changed("probingColor", probingColor, probingColor = color);
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color color) {
        changed("selectionColor", selectionColor, selectionColor = color);
    }

    /**
     * @return how much each level of cushions bulges; 0.1 shades a few nested levels without
     *         darkening their edges to black.
     */
    public double getLightSourceHeight() {
        return lightSourceHeight;
    }

    public void setLightSourceHeight(double height) {
        changed("lightSourceHeight", lightSourceHeight, lightSourceHeight = height);
    }

    public double getLightSourceAmbient() {
        return lightSourceAmbient;
    }

    public void setLightSourceAmbient(double ambient) {
        changed("lightSourceAmbient", lightSourceAmbient, lightSourceAmbient = ambient);
    }
}
