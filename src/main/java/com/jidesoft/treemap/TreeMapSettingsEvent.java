package com.jidesoft.treemap;

import java.util.EventObject;

/**
 * Tells that a TreeMapSettings, or the settings of one of its fields, changed.
 */
public class TreeMapSettingsEvent extends EventObject {
    private final String propertyName;

    /**
     * @param source       the settings that changed.
     * @param propertyName the name of the property that changed.
     */
    public TreeMapSettingsEvent(Object source, String propertyName) {
        super(source);
        // The source may be a field's settings rather than the TreeMapSettings, so a listener
        // should check it before acting on the name.
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
