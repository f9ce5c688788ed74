package com.jidesoft.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Pluggable look and feel interface for TreeMapView.
 */
public abstract class TreeMapUI extends ComponentUI {
}
