package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The parts of a TreeMapModel that do not depend on how the tree is built: change listeners,
 * probing, selection, filter, the walks over the tree and the cushion shading.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public abstract class AbstractTreeMapModel<N> implements TreeMapModel<N> {
    public static final boolean FLAG = false, CONTROL_FLAG = false;

    /**
     * The light comes from the upper left and mostly from above: (-1, -1, 10) normalized.
     */
    private static final double LIGHT_LENGTH = Math.sqrt(1 + 1 + 100);
    private static final double LIGHT_X = -1 / LIGHT_LENGTH, LIGHT_Y = -1 / LIGHT_LENGTH, LIGHT_Z = 10 / LIGHT_LENGTH;

    /**
     * A copy-on-write list lets a listener add or remove listeners while an event is being fired;
     * the loop walks the list as it was when firing began.
     */
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    /**
     * Holds at most one node, the probed one.
     */
    private final List<N> highlighting = new ArrayList<N>(1);
    private final List<N> selection = new ArrayList<N>();
    private TreeMapFilter<N> filter = new TreeMapFilter<N>() {
        @Override
        public boolean isValueFiltered(N node) {
            return false;
        }
    };
    private final Map<N, LightShader> shaders = new HashMap<N, LightShader>();
    private final Map<N, BufferedImage> images = new HashMap<N, BufferedImage>();

    @Override
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    protected void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    @Override
    public void setProbing(N node) {
        // Nothing fires when the probed node is unchanged, compared by identity, so repeated
        // probing of one node sends no events.
        if (node == null ? highlighting.isEmpty() : highlighting.size() == 1 && highlighting.get(0) == node) {
            return;
        }
        highlighting.clear();
        if (node != null) {
            highlighting.add(node);
        }
        fireStateChanged();
    }

    /**
     * @return a list holding the probed node, empty when none.
     */
    @Override
    public List<N> getHighlighting() {
        return highlighting;
    }

    /**
     * @return the live list of selected nodes.
     */
    @Override
    public List<N> getSelection() {
        return selection;
    }

    @Override
    public void setSelection(List<N> nodes) {
        // Copied first so that passing the live list from getSelection does not empty it before it
        // is re-added.
        List<N> copy = new ArrayList<N>(nodes);
        selection.clear();
        selection.addAll(copy);
        fireStateChanged();
    }

    /**
     * Clears probing and selection, e.g. when the nodes they hold are gone.
     */
    protected void clearState() {
        // Fires no event, unlike the setters.
        highlighting.clear();
        selection.clear();
    }

    @Override
    public TreeMapFilter<N> getFilter() {
        return filter;
    }

    @Override
    public void setFilter(TreeMapFilter<N> filter) {
        this.filter = filter;
        fireStateChanged();
    }

    @Override
    public Iterable<N> preorderEnumeration(final N node) {
        return new Iterable<N>() {
            @Override
            public Iterator<N> iterator() {
                return new StackNodeIterator<N>(AbstractTreeMapModel.this, node);
            }
        };
    }

    @Override
    public Iterable<N> breadthFirstIterator(final N node) {
        return new Iterable<N>() {
            @Override
            public Iterator<N> iterator() {
                return new BreadthFirstNodeIterator<N>(AbstractTreeMapModel.this, node);
            }
        };
    }

    /**
     * Each node after its children, for work that needs the children done first.
     */
    protected Iterable<N> postorderEnumeration(final N node) {
        return new Iterable<N>() {
            @Override
            public Iterator<N> iterator() {
                return new RecursiveNodeIterator<N>(AbstractTreeMapModel.this, node);
            }
        };
    }

    @Override
    public double getNormalizedLightSourceX() {
        return LIGHT_X;
    }

    @Override
    public double getNormalizedLightSourceY() {
        return LIGHT_Y;
    }

    @Override
    public double getNormalizedLightSourceZ() {
        return LIGHT_Z;
    }

    /**
     * The node's color shaded at the center of its cushion.
     */
    @Override
    public synchronized Color getCushionColor(N node) {
        // getBounds on the Rectangle2D rounds out to the smallest enclosing whole-pixel rectangle.
        // The lock is shared with invalidateCushions, so the caches are never read while being
        // cleared.
        Rectangle r = getBounds(node).getBounds();
        return getShader(node).computeColor(this, getColor(node), r.x, r.y, r.width, r.height);
    }

    /**
     * The node's cushion, of the node's size; null when the node is less than a pixel wide or
     * high. Kept until {@link #invalidateCushions()}.
     */
    @Override
    public synchronized BufferedImage getCushionImage(N node) {
        BufferedImage image = images.get(node);
        if (image == null) {
            Rectangle r = getBounds(node).getBounds();
            if (r.width < 1 || r.height < 1) {
                return null;
            }
            image = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
            // The scratch array holds three ints per pixel, e.g. 300 for a 10 by 10 node.
            getShader(node).fillRaster(this, getColor(node), r.x, r.y, r.width, r.height, image.getRaster(), new int[3 * r.width * r.height]);
            // Cached under the node; a later change of its size shows only after
            // invalidateCushions.
            images.put(node, image);
        }
        return image;
    }

    /**
     * A node's shader adds its cushion to its parent's; the current root's cushion starts anew.
     */
    private LightShader getShader(N node) {
        LightShader shader = shaders.get(node);
        if (shader == null) {
            Rectangle r = getBounds(node).getBounds();
            N parent = getParent(node);
            // The current root's cushion starts anew, so no node above the current root shapes the
            // shading.
            if (parent == null || node == getCurrentRoot()) {
                shader = new LightShader(this, r.x, r.x + r.width, r.width, r.y, r.y + r.height, r.height);
            }
            else {
                // The parent's shader is built and cached first, recursively up to the current
                // root or the top of the tree.
                shader = new LightShader(getShader(parent), this, r.x, r.x + r.width, r.width, r.y, r.y + r.height, r.height);
            }
            shaders.put(node, shader);
        }
        return shader;
    }

    /**
     * Drops the cached shaders and cushion images; called whenever the layout or colors change.
     */
    protected synchronized void invalidateCushions() {
        // Both are cleared together, since each image was filled from its node's shader.
        shaders.clear();
        images.clear();
    }
}
