package com.jidesoft.treemap;

/**
 * The worker that runs a layout. It is handed to the Algorithm methods.
 */
public interface TreeMapWorker {
}
