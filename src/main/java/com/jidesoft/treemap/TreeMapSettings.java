package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * The settings of a TreeMap: which fields size, color, group and label the nodes, the settings of
 * each field and how the map is painted. The fields are never null: an unset field is not valid.
 */
public interface TreeMapSettings {
    TreeMapField getSizeTreeMapField();

    /**
     * To unset a field, pass an invalid field, never null.
     */
    void setSizeTreeMapField(TreeMapField field);

    TreeMapField getColorTreeMapField();

    void setColorTreeMapField(TreeMapField field);

    TreeMapField getHeightTreeMapField();

    void setHeightTreeMapField(TreeMapField field);

    TreeMapField getBackgroundTreeMapField();

    void setBackgroundTreeMapField(TreeMapField field);

    List<TreeMapField> getGroupByTreeMapFields();

    /**
     * Each field groups one level, and the leaves sit below the last one.
     */
    void setGroupByTreeMapFields(List<TreeMapField> fields);

    /**
     * @return the fields shown as labels of the leaves, may be null.
     */
    List<TreeMapField> getLabelsTreeMapFields();

    void setLabelsTreeMapFields(List<TreeMapField> fields);

    /**
     * @return the fields shown in the tool tip, may be null.
     */
    List<TreeMapField> getPopupTreeMapFields();

    void setPopupTreeMapFields(List<TreeMapField> fields);

    TreeMapFieldSettings getDefaultFieldSettings();

    /**
     * @return the settings of the field; those of an unset field are the default field settings.
     */
    TreeMapFieldSettings getFieldSettings(TreeMapField field);

    Depth getDepth();

    /**
     * Depth choices are looked up by toString(), so a new depth needs a name of its own.
     */
    void setDepth(Depth depth);

    Rendering getRendering();

    void setRendering(Rendering rendering);

    /**
     * @return the size the map is laid out in, may be null.
     */
    Dimension getDimension();

    /**
     * Null is allowed, and TreeMapModel lays out its bounds in this dimension.
     */
    void setDimension(Dimension dimension);

    double getMaximumHeight();

    void setMaximumHeight(double maximumHeight);

    /**
     * This is the colour of the node under the mouse, which is set through
     * TreeMapModel.setProbing.
     */
    Color getProbingColor();

    void setProbingColor(Color color);

    Color getSelectionColor();

    void setSelectionColor(Color color);

    double getLightSourceHeight();

    void setLightSourceHeight(double height);

    double getLightSourceAmbient();

    void setLightSourceAmbient(double ambient);

    /**
     * Changes to any field's settings also reach these listeners, not just changes to this object.
     */
    void addTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListener(TreeMapSettingsListener listener);

    void removeTreeMapSettingsListener();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
