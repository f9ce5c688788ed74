package com.jidesoft.treemap;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The component that shows a TreeMapModel. Its UI (BasicTreeMapUI) paints the renderers of the
 * four lists below. The world is the model's layout rectangle (0,0 to the settings' dimension);
 * the view shows a visible part of it, the whole world unless zoomed, enlarged to the size of the
 * world. The mouse probes and selects leaves and zooms to a dragged rubber band; the DOWN and UP
 * keys drill down and up.
 *
 * @param <N> the type of node and it's defined by a user.
 */
public class TreeMapView<N> extends JComponent {
    /**
     * Iterative renders the map on a background thread into an image that is repainted while it
     * grows; Disabled renders it on the painting thread.
     */
    public enum Progressive { Disabled, Iterative }

    private static final String UI_CLASS_ID = "TreeMapUI";
    /** A rubber band wider or higher than this many screen pixels zooms on release. */
    private static final int MINIMUM_BAND = 4;

    private final TreeMapModel<N> model;
    private final TreeMapHeaderRenderer<N> headerRenderer = new DefaultTreeMapHeaderRenderer<N>();
    private final TreeMapLabelRenderer<N> labelRenderer = new DefaultTreeMapLabelRenderer<N>();
    private final TreeMapTooltipRenderer<N> tooltipRenderer = new DefaultTreeMapTooltipRenderer<N>();

    private final TreeMapRenderer[] preRenderers = {new RootRenderer<N>()};
    /** A quick preview of parents and leaves, shown under the image while it renders. */
    private final TreeMapRenderer[] preProgressiveRenderers = {
            new NodePainterRenderer<N>(new ParentsRendering<N>(), 0),
            new NodePainterRenderer<N>(new LeavesRendering<N>(false), 0)};
    private final TreeMapRenderer[] progressiveRenderers = {
            new NodePainterRenderer<N>(new ParentsRendering<N>()),
            new NodePainterRenderer<N>(new LeavesRendering<N>(true)),
            new NodePainterRenderer<N>(new ParentLabelRendering<N>())};
    /** Painted over the rendered image, so highlights change without rendering again. */
    private final List<TreeMapRenderer> postRenderers = new ArrayList<TreeMapRenderer>(
            Collections.<TreeMapRenderer>singletonList(new NodePainterRenderer<N>(new LeafHighlightRendering<N>())));

    private final Map<RenderingHints.Key, Object> renderingHints = new HashMap<RenderingHints.Key, Object>();
    private final TreeMapToolTip toolTip = new TreeMapToolTip(this);
    private final TreeMapToolTip selectionToolTip = new TreeMapToolTip(this);

    private Progressive progressive = Progressive.Iterative;
    /** Read by the rendering thread. */
    private volatile boolean dirty = true;
    private boolean showTiming;
    /** The visible part of the world; null for the whole world. */
    private Rectangle2D visible;
    private Rectangle2D rubberBand;
    private Point2D pressed;

    public TreeMapView(TreeMapModel<N> model) {
        this.model = model;
        renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        model.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Tool tips whose node the model no longer highlights or selects are hidden, then
                // the map is marked for rendering again.
                hideUnless(toolTip, getModel().getHighlighting());
                hideUnless(selectionToolTip, getModel().getSelection());
                setDirty(true);
                repaint();
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The zoom is in the old world's coordinates, so a resize goes back to the whole
                // world.
                visible = null;
                // A zero width or height is not passed on, so the layout keeps its last area
                // instead of an empty one.
                if (getWidth() > 0 && getHeight() > 0) {
                    getModel().getSettings().setDimension(getSize());
                }
            }
        });
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                N leaf = getLeafAt(e.getPoint());
                // The model is told only when the leaf under the mouse changes, because every
                // model change marks the map dirty and renders it again.
                if (leaf != toolTip.getNode()) {
                    getModel().setProbing(leaf);
                }
                // The point is always passed on, so the tool tip follows the mouse within one
                // leaf.
                toolTip.setNode(leaf, e.getPoint());
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                getModel().setProbing(null);
                toolTip.setNode(null, null);
                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                N leaf = getLeafAt(e.getPoint());
                // A click off every leaf sets an empty list, which clears the selection.
                List<N> selection = new ArrayList<N>();
                if (leaf != null) {
                    selection.add(leaf);
                }
                getModel().setSelection(selection);
                selectionToolTip.setNode(leaf, null);
                // The DOWN and UP bindings are WHEN_FOCUSED, so a click must give the view the
                // focus.
                requestFocusInWindow();
                repaint();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // The press is kept in world coordinates, so the band stays on the same part of
                // the map while dragging.
                pressed = screenToWorld(e.getPoint());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (pressed != null) {
                    // The band is rebuilt from the press point on each drag, and Rectangle2D.add
                    // grows it to the mouse in any direction, so dragging back shrinks it.
                    rubberBand = new Rectangle2D.Double(pressed.getX(), pressed.getY(), 0, 0);
                    rubberBand.add(screenToWorld(e.getPoint()));
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // The band is measured on the screen, so MINIMUM_BAND is in pixels at any zoom and
                // a slightly shaky click does not zoom.
                Rectangle band = rubberBand == null ? null : worldToScreeen(rubberBand);
                if (band != null && (band.width > MINIMUM_BAND || band.height > MINIMUM_BAND)) {
                    zoom(true, rubberBand.getMinX(), rubberBand.getMaxX(), rubberBand.getMinY(), rubberBand.getMaxY());
                }
                // The band and press are cleared whether or not a zoom happened.
                rubberBand = null;
                pressed = null;
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "drillDown");
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "drillUp");
        getActionMap().put("drillDown", new DrillDownAction<N>(this));
        getActionMap().put("drillUp", new DrillUpAction<N>(this));
        setFocusable(true);
        updateUI();
    }

    public TreeMapModel<N> getModel() {
        return model;
    }

    public TreeMapHeaderRenderer<N> getHeaderRenderer() {
        return headerRenderer;
    }

    public TreeMapLabelRenderer<N> getLabelRenderer() {
        return labelRenderer;
    }

    public TreeMapTooltipRenderer<N> getTooltipRenderer() {
        return tooltipRenderer;
    }

    /**
     * @return the renderers painted first, on every paint.
     */
    public TreeMapRenderer[] getPreRenderers() {
        // The array itself is returned, so replacing an element changes what is painted.
        return preRenderers;
    }

    /**
     * @return the renderers painted under the image while it is rendered progressively.
     */
    public TreeMapRenderer[] getPreProgressiveRenderers() {
        return preProgressiveRenderers;
    }

    /**
     * @return the renderers that render the map, into an image when progressive.
     */
    public TreeMapRenderer[] getProgressiveRenderers() {
        return progressiveRenderers;
    }

    /**
     * @return the renderers painted over the map on every paint.
     */
    public List<TreeMapRenderer> getPostRenderers() {
        // The list can be changed: renderers added here are painted over the map on every paint.
        return postRenderers;
    }

    public Progressive getProgressive() {
        return progressive;
    }

    public void setProgressive(Progressive progressive) {
        this.progressive = progressive;
    }

    /**
     * @return whether the map must be rendered again.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        // Set on the event thread and read by the rendering thread, hence volatile.
        this.dirty = dirty;
    }

    public Map<RenderingHints.Key, Object> getRenderingHints() {
        // The map itself is returned, so entries put into it change the hints used.
        return renderingHints;
    }

    /**
     * @return whether the time of each paint is shown.
     */
    public boolean isShowTiming() {
        return showTiming;
    }

    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
    }

    /**
     * @return the tool tip of the leaf under the mouse.
     */
    public TreeMapToolTip getToolTip() {
        return toolTip;
    }

    /**
     * @return the tool tip of the selected leaf.
     */
    public TreeMapToolTip getSelectionToolTip() {
        return selectionToolTip;
    }

    /**
     * @return the rubber band being dragged, in world coordinates; null when none.
     */
    public Rectangle2D getRubberBand() {
        return rubberBand;
    }

    public Shape getRubberBandScreen() {
        return rubberBand == null ? null : worldToScreeen(rubberBand);
    }

    /**
     * @return the node's layout bounds on the screen, a Rectangle; null when it has none.
     */
    public Shape getScreenShape(N node) {
        Rectangle2D bounds = model.getBounds(node);
        return bounds == null ? null : worldToScreeen(bounds);
    }

    /**
     * @return the shape the node is painted in: its screen shape moved by the settings' rendering
     *         (raised leaves).
     */
    public Shape getRenderedShape(N node) {
        Shape shape = getScreenShape(node);
        return shape == null ? null : model.getSettings().getRendering().getRenderedShape(this, model, node, shape);
    }

    /**
     * @return the rectangle the model is laid out in, from 0,0 to the settings' dimension.
     */
    public Rectangle2D getWorld() {
        Dimension dimension = model.getSettings().getDimension();
        // Without a dimension the world is an empty rectangle at 0,0.
        return dimension == null ? new Rectangle2D.Double() : new Rectangle2D.Double(0, 0, dimension.width, dimension.height);
    }

    /**
     * Maps a world rectangle to the screen. Edges are rounded one by one, so adjacent rectangles
     * stay adjacent.
     */
    public Rectangle worldToScreeen(Rectangle2D world) {
        // Rounding each edge, not x and width, keeps neighbours touching: tiles 0.4..2.6 and
        // 2.6..4.4 become 0..3 and 3..4, while rounding x and width separately gives 0..2 and
        // 3..5, a gap.
        int x0 = (int) Math.round(screenX(world.getMinX()));
        int y0 = (int) Math.round(screenY(world.getMinY()));
        int x1 = (int) Math.round(screenX(world.getMaxX()));
        int y1 = (int) Math.round(screenY(world.getMaxY()));
        return new Rectangle(x0, y0, x1 - x0, y1 - y0);
    }

    /**
     * @return how much the visible part is enlarged: 1 for the whole world.
     */
    public float getZoomFactor() {
        // With an aspect-kept zoom both scales are equal; e.g. a 100x50 world showing 25x12.5
        // gives 4.
        return (float) Math.min(scaleX(), scaleY());
    }

    /**
     * Shows the given part of the world. With keepAspectRatio it is first widened, around its
     * centre, to the aspect ratio of the world.
     */
    public void zoom(boolean keepAspectRatio, double minX, double maxX, double minY, double maxY) {
        // The given part is only ever widened or heightened, never cut, so all of it stays in
        // view.
        double width = maxX - minX;
        double height = maxY - minY;
        if (keepAspectRatio) {
            Rectangle2D world = getWorld();
            double ratio = world.getWidth() / world.getHeight();
            // E.g. world 100x50 (ratio 2) and a part 10 wide, 20 high: the width becomes 40 and
            // minX moves left by 15, keeping the centre.
            if (width / height < ratio) {
                minX -= (height * ratio - width) / 2;
                width = height * ratio;
            }
            else {
                minY -= (width / ratio - height) / 2;
                height = width / ratio;
            }
        }
        // In world coordinates; after widening it may reach past the world's edges.
        visible = new Rectangle2D.Double(minX, minY, width, height);
        // The image is rendered at the zoom, so it must be rendered again.
        setDirty(true);
        repaint();
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    @Override
    public void updateUI() {
        // The default UI class is registered only when the look and feel has none, so a registered
        // TreeMapUI is kept.
        if (UIManager.get(UI_CLASS_ID) == null) {
            UIManager.put(UI_CLASS_ID, "com.jidesoft.plaf.basic.BasicTreeMapUI");
        }
        setUI(UIManager.getUI(this));
    }

    /**
     * @return the leaf under the current root whose rendered shape holds the point, the last one
     *         in the order of the last painting pass; null when none. The current root itself,
     *         never painted, is never hit.
     */
    N getLeafAt(Point point) {
        N current = model.getCurrentRoot();
        if (current == null) {
            return null;
        }
        Rendering<N> rendering = model.getSettings().getRendering();
        N hit = null;
        // Every leaf is tested and the last hit is kept: later nodes in the last pass are painted
        // over earlier ones, so the one on top wins.
        for (N node : rendering.getOrder(this, current, rendering.getPasses(model) - 1)) {
            // Parents under the point are skipped; only leaves are returned.
            if (node != current && model.isLeaf(node)) {
                Shape shape = getRenderedShape(node);
                if (shape != null && shape.contains(point)) {
                    hit = node;
                }
            }
        }
        return hit;
    }

    /**
     * Hides the tool tip when the model no longer probes or selects its node.
     */
    private void hideUnless(TreeMapToolTip tip, List<N> nodes) {
        // A null list counts as nothing probed or selected.
        if (tip.getNode() != null && (nodes == null || !nodes.contains(tip.getNode()))) {
            tip.setNode(null, null);
        }
    }

    private Point2D screenToWorld(Point point) {
        // The inverse of screenX and screenY; e.g. visible at (20,10) with scale 4, screen point
        // (40,8) is world (30,12).
        return new Point2D.Double(point.x / scaleX() + (visible == null ? 0 : visible.getX()),
                point.y / scaleY() + (visible == null ? 0 : visible.getY()));
    }

    private double screenX(double x) {
        // Unzoomed, the world maps one to one onto the screen, since a resize sets the world to
        // the component's size.
        return visible == null ? x : (x - visible.getX()) * scaleX();
    }

    private double screenY(double y) {
        return visible == null ? y : (y - visible.getY()) * scaleY();
    }

    private double scaleX() {
        // E.g. a world 100 wide showing 25 of it gives 4.
        return visible == null ? 1 : getWorld().getWidth() / visible.getWidth();
    }

    private double scaleY() {
        return visible == null ? 1 : getWorld().getHeight() / visible.getHeight();
    }
}
