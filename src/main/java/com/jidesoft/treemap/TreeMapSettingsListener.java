package com.jidesoft.treemap;

import java.util.EventListener;

/**
 * Listens to changes of a TreeMapSettings.
 */
public interface TreeMapSettingsListener extends EventListener {
    /**
     * This is called for changes to the TreeMapSettings itself and for changes to each field's
     * settings.
     */
    void settingsChanged(TreeMapSettingsEvent event);
}
