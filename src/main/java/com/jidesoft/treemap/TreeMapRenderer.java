package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.util.concurrent.Future;

/**
 * Paints one part of a TreeMapView.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public interface TreeMapRenderer<N> {
    /**
     * @param g      the graphics to paint on.
     * @param view   the view.
     * @param future the task that paints, or null. A renderer stops when it is cancelled.
     */
    void paint(Graphics2D g, TreeMapView<N> view, Future future);
}
