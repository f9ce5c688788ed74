/*
 * Builds small treemap models from a table, lays each out in a TreeMapView of W x H pixels, paints
 * it into off-screen images and checks pixels or geometry. The helpers share one pattern: model()
 * builds the table and its settings, sized() resizes the view and flushes the event queue so the
 * new size reaches the settings, and paint() renders one frame. pixels() and changed() then
 * compare two paints. Tests must size a view before reading shapes or painting, because layout,
 * rendered shapes and zoom all follow the dimension held in the settings. Mouse and key input is
 * fed straight to the view's listeners and actions, with no window showing.
 */
package com.jidesoft.treemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Paints real views of a model made from a table into images, and drives them with synthetic mouse
 * and key events.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TreeMapViewTest {
    // Every sized view and every painted image share this size, and pixel (x, y) sits at index y *
    // W + x in a pixels() array. The 3:2 ratio is what the drag-zoom test widens its rubber band
    // to.
    private static final int W = 300, H = 200;

    /** Two groups, A and B, of three rows each, then the extra rows: name, group, size, value. */
    private static DefaultTreeMapModel model(boolean empty, Object[]... extra) {
        // Columns 0 and 1 report String and columns 2 and 3 report Double, where a plain
        // DefaultTableModel reports Object for every column.
        DefaultTableModel table = new DefaultTableModel(new Object[]{"Name", "Group", "Size", "Value"}, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column < 2 ? String.class : Double.class;
            }
        };
        if (!empty) {
            // Sizes run 10, 15, 20, 25, 30 and 35, and each row's value equals its index; for
            // example i = 4 gives epsilon, group B, size 30.0, value 4.0.
            String[] names = {"alpha", "beta", "gamma", "delta", "epsilon", "zeta"};
            for (int i = 0; i < names.length; i++) {
                table.addRow(new Object[]{names[i], i < 3 ? "A" : "B", 10.0 + 5 * i, (double) i});
            }
        }
        // Extra rows come after the six fixed rows, or stand alone when empty is true, so a test
        // can add groups of its own or a row with a null group.
        for (Object[] row : extra) {
            table.addRow(row);
        }
        DefaultTreeMapModel model = new DefaultTreeMapModel(table);
        TreeMapSettings settings = model.getSettings();
        // Colour follows the grouping field, size follows Size, there are no leaf labels, and
        // rendering is flat. The first test relies on all of this when it expects each leaf's
        // centre pixel to be exactly its model colour.
        settings.setGroupByTreeMapFields(Collections.singletonList(model.getTreeMapField("Group")));
        settings.setColorTreeMapField(model.getTreeMapField("Group"));
        settings.setSizeTreeMapField(model.getTreeMapField("Size"));
        settings.setLabelsTreeMapFields(new ArrayList<TreeMapField>());
        settings.setRendering(RenderingFactory.FLAT);
        return model;
    }

    /** A view sized W x H, after its resize has reached the settings. */
    private static TreeMapView<AbstractTreeMapNode> sized(TreeMapView<AbstractTreeMapNode> view) throws Exception {
        // Progressive painting is turned off here. The one progressive test switches it back on
        // itself, after sizing.
        view.setProgressive(TreeMapView.Progressive.Disabled);
        view.setSize(W, H);
        // invokeAndWait runs this empty task only after the events already queued on the event
        // thread, including the resize events setSize posts. So when it returns, the view has
        // handled its resize.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        return view;
    }

    // The image is TYPE_INT_RGB, so getRGB always returns opaque values that compare directly with
    // Color.getRGB(). The view is painted directly and never shown.
    private static BufferedImage paint(TreeMapView<?> view) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        view.paint(g);
        g.dispose();
        return image;
    }

    private static List<AbstractTreeMapNode> leaves(TreeMapModel<AbstractTreeMapNode> model) {
        List<AbstractTreeMapNode> leaves = new ArrayList<AbstractTreeMapNode>();
        // Preorder order gives the fixed indexes the tests use to pick leaves, such as 0, 4 and 5.
        for (AbstractTreeMapNode node : model.preorderEnumeration(model.getRoot())) {
            if (model.isLeaf(node)) {
                leaves.add(node);
            }
        }
        return leaves;
    }

    private static Point centre(TreeMapView<AbstractTreeMapNode> view, AbstractTreeMapNode node) {
        // The rendered shape is used rather than the screen shape, because a raised leaf is drawn
        // shifted from its screen shape. The centre is truncated to whole pixels.
        Rectangle r = view.getRenderedShape(node).getBounds();
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    private static void mouse(TreeMapView<?> view, int id, Point p) {
        // The event has no modifiers and a click count of 1. dispatchEvent hands it to the view's
        // own listeners on the calling thread, so the effect can be checked as soon as this
        // returns.
        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false));
    }

    /** Runs the action bound to the key for the focused view (key events need a showing view). */
    private static void key(TreeMapView<?> view, int code) {
        // The action name comes from the WHEN_FOCUSED map for the bare key, and the action runs
        // directly, so the view needs no real focus. A key with no binding gives a null action and
        // fails the test.
        Object name = view.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(code, 0));
        view.getActionMap().get(name).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, null));
    }

    private static int[] pixels(BufferedImage image) {
        // The array is row-major with a scan stride of W.
        return image.getRGB(0, 0, W, H, null, 0, W);
    }

    /** The bounds of the pixels inside the rectangle that differ between the two paints. */
    private static Rectangle changed(int[] before, int[] after, Rectangle within) {
        // The result is null when no pixel differs, and within must lie inside the W x H image.
        // For example, differences at (5, 7) and (9, 8) grow the first 1 x 1 rectangle to (5, 7,
        // 5, 2).
        Rectangle changed = null;
        for (int y = within.y; y < within.y + within.height; y++) {
            for (int x = within.x; x < within.x + within.width; x++) {
                if (before[y * W + x] != after[y * W + x]) {
                    if (changed == null) {
                        changed = new Rectangle(x, y, 1, 1);
                    }
                    else {
                        changed.add(new Rectangle(x, y, 1, 1));
                    }
                }
            }
        }
        return changed;
    }

    @Test
    public void groupedModelShowsGroupColoursWhereLaidOut() throws Exception {
        // The test checks that sizing reaches the settings and the world, then matches each leaf's
        // centre pixel to its model colour. The first and last leaves must differ in colour, so
        // the pixel check would catch a mix-up of colours.
        DefaultTreeMapModel model = model(false);
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        assertEquals(new Dimension(W, H), model.getSettings().getDimension());
        assertEquals(new Rectangle2D.Double(0, 0, W, H), view.getWorld());
        BufferedImage image = paint(view);
        List<AbstractTreeMapNode> leaves = leaves(model);
        assertNotEquals(model.getColor(leaves.get(0)), model.getColor(leaves.get(5)));
        for (AbstractTreeMapNode leaf : leaves) {
            Point p = centre(view, leaf);
            assertEquals(model.getColor(leaf).getRGB(), image.getRGB(p.x, p.y));
        }
    }

    @Test
    public void eachRenderingAndLabelingPaints() throws Exception {
        DefaultTreeMapModel model = model(false);
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        TreeMapSettings settings = model.getSettings();
        TreeMapFieldSettings groupSettings = settings.getFieldSettings(model.getTreeMapField("Group"));
        // Every rendering is tried with a height field set.
        settings.setHeightTreeMapField(model.getTreeMapField("Value"));
        List<int[]> renderings = new ArrayList<int[]>();
        for (Rendering rendering : RenderingFactory.getInstance().getRenderings()) {
            settings.setRendering(rendering);
            // Group labeling is reset to NONE before each plain paint, so every rendering's
            // baseline has no group labels and can be compared with the baselines of the earlier
            // renderings.
            groupSettings.setLabeling(LabelingFactory.NONE);
            int[] plain = pixels(paint(view));
            for (int[] other : renderings) {
                assertFalse(rendering.toString(), Arrays.equals(plain, other));
            }
            renderings.add(plain);
            for (Labeling labeling : LabelingFactory.getInstance().getLabelings()) {
                groupSettings.setLabeling(labeling);
                int[] labeled = pixels(paint(view));
                // NONE is exempt, since it is the baseline itself. Every other labeling must
                // change at least one pixel.
                assertTrue(rendering + " " + labeling, labeling == LabelingFactory.NONE || !Arrays.equals(plain, labeled));
            }
            groupSettings.setLabeling(LabelingFactory.NONE);
            settings.setLabelsTreeMapFields(Collections.singletonList(model.getTreeMapField("Name")));
            int[] leafLabels = pixels(paint(view));
            assertFalse(rendering + " labels", Arrays.equals(plain, leafLabels));
            settings.setBackgroundTreeMapField(model.getTreeMapField("Name"));
            assertFalse(rendering + " backgrounds", Arrays.equals(leafLabels, pixels(paint(view))));
            // Leaf labels and the background field are cleared again, so the next rendering's
            // plain paint is taken under the same settings as this one.
            settings.setLabelsTreeMapFields(new ArrayList<TreeMapField>());
            settings.setBackgroundTreeMapField(null);
        }
    }

    @Test
    public void parentLabelsPaintInsideTheirGroups() throws Exception {
        // A null group cell makes a group whose name is empty.
        DefaultTreeMapModel model = model(false, new Object[]{"eta", "Long", 40.0, 6.0}, new Object[]{"theta", null, 30.0, 7.0});
        // The extra rows add a group named Long and a leaf with a null group, next to groups A and
        // B.
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        TreeMapFieldSettings groupSettings = model.getSettings().getFieldSettings(model.getTreeMapField("Group"));
        groupSettings.setLabeling(LabelingFactory.NONE);
        int[] plain = pixels(paint(view));
        groupSettings.setLabeling(LabelingFactory.OVERLAID_VERTICAL);
        int[] labeled = pixels(paint(view));
        for (AbstractTreeMapNode group : model.getChildren(model.getRoot())) {
            Rectangle r = view.getScreenShape(group).getBounds();
            // The text is taken as every pixel inside the group's bounds that differs between the
            // unlabeled and labeled paints.
            Rectangle text = changed(plain, labeled, r);
            String name = model.getLabelName(group);
            if (name.isEmpty()) {
                assertNull(text);
                continue;
            }
            // As large as fits, not cut at the group's edges, and turned.
            assertTrue(r + " " + text, new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2).contains(text));
            // For example, a group 150 x 90 pixels must get text at least 138 wide or at least 80
            // high, so the label is scaled up to fill the group in one direction.
            assertTrue(r + " " + text, text.width >= r.width - 12 || text.height >= r.height - 10);
            // One-letter names such as A and B are exempt. Longer names, such as Long, must be
            // taller than wide.
            assertTrue(name.length() == 1 || text.height > text.width);
        }
        // Expand paints its headers at half opacity: none of them is the plain header white.
        groupSettings.setLabeling(LabelingFactory.EXPAND);
        int[] expanded = pixels(paint(view));
        assertNotNull(changed(plain, expanded, new Rectangle(0, 0, W, H)));
        for (int pixel : expanded) {
            // The check covers the whole image, the leaves as well as the headers.
            assertNotEquals(Color.WHITE.getRGB(), pixel);
        }
        // Surround with no header font still outlines the groups.
        groupSettings.setHeaderFont(null);
        groupSettings.setLabeling(LabelingFactory.SURROUND);
        assertNotNull(changed(plain, pixels(paint(view)), new Rectangle(0, 0, W, H)));
    }

    @Test
    public void leafLabelsStayCentredBesideATextBackground() throws Exception {
        DefaultTreeMapModel model = model(false);
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        TreeMapSettings settings = model.getSettings();
        // Each leaf paints its group's name, left-aligned, as its background before its label.
        settings.setBackgroundTreeMapField(model.getTreeMapField("Group"));
        int[] background = pixels(paint(view));
        settings.setLabelsTreeMapFields(Collections.singletonList(model.getTreeMapField("Name")));
        int[] labeled = pixels(paint(view));
        for (AbstractTreeMapNode leaf : leaves(model)) {
            Rectangle r = view.getRenderedShape(leaf).getBounds();
            // The diff's horizontal centre must lie within 2 pixels of the leaf's centre, so the
            // label stays centred even though the background text is left-aligned.
            assertEquals(r.getCenterX(), changed(background, labeled, r).getCenterX(), 2);
        }
    }

    @Test
    public void raisedLeafRenderedShapeMoves() throws Exception {
        DefaultTreeMapModel model = model(false);
        model.getSettings().setHeightTreeMapField(model.getTreeMapField("Value"));
        // The height is a fraction of the view size: with H = 200, 0.02 gives the shift of -(int)
        // 4.0 = -4 computed below.
        model.getSettings().setMaximumHeight(0.02);
        List<AbstractTreeMapNode> leaves = leaves(model);
        AbstractTreeMapNode low = leaves.get(0), high = leaves.get(5);
        TreeMapView<AbstractTreeMapNode> view = new TreeMapView<AbstractTreeMapNode>(model);
        // Before the view is sized the settings hold no dimension, and no leaf is raised.
        assertEquals(view.getScreenShape(high), view.getRenderedShape(high));
        sized(view);
        // The test expects the first leaf to be drawn exactly on its screen shape, with no shift.
        assertEquals(view.getScreenShape(low), view.getRenderedShape(low));
        // The cast relies on the view returning java.awt.Rectangle screen shapes.
        Rectangle screen = (Rectangle) view.getScreenShape(high);
        Rectangle rendered = view.getRenderedShape(high).getBounds();
        int shift = -(int) (0.02 * H);
        // The raised leaf moves 4 pixels up and 4 pixels left, keeping its size.
        assertEquals(new Rectangle(screen.x + shift, screen.y + shift, screen.width, screen.height), rendered);

        // Cushions paint the raised pass on a view whose screen shapes are double rectangles.
        model.getSettings().setRendering(RenderingFactory.CUSHION);
        Point p = centre(view, low);
        int plain = paint(view).getRGB(p.x, p.y);
        // The second view returns Rectangle2D.Double screen shapes with the same integer bounds.
        // Its cushion paint must give the same pixel at the low leaf's centre as the first view,
        // and null is passed through for nodes with no shape.
        TreeMapView<AbstractTreeMapNode> doubles = sized(new TreeMapView<AbstractTreeMapNode>(model) {
            @Override
            public Shape getScreenShape(AbstractTreeMapNode node) {
                Shape shape = super.getScreenShape(node);
                return shape == null ? null : new Rectangle2D.Double(shape.getBounds().x, shape.getBounds().y, shape.getBounds().width, shape.getBounds().height);
            }
        });
        assertEquals(plain, paint(doubles).getRGB(p.x, p.y));
    }

    @Test
    public void toolTipPaintsPopupFields() throws Exception {
        DefaultTreeMapModel model = model(false);
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        AbstractTreeMapNode leaf = leaves(model).get(4);
        mouse(view, MouseEvent.MOUSE_MOVED, centre(view, leaf));
        TreeMapToolTip tip = view.getToolTip();
        // The move has set the tip's node, but with no popup fields the tip has no place to
        // appear.
        assertNull("no popup fields, no tip", tip.getPreferredLocation());

        model.getSettings().setPopupTreeMapFields(Arrays.asList(model.getTreeMapField("Name"), model.getTreeMapField("Size")));
        // No new mouse move happens between setting the popup fields and asking for the location,
        // so the tip reads the fields when it is asked.
        Point at = tip.getPreferredLocation();
        Dimension size = tip.getPreferredSize();
        // The height must exceed two tooltip font sizes, enough for the two popup fields.
        assertTrue(size.height > 2 * model.getSettings().getDefaultFieldSettings().getTooltipFont().getSize());
        assertTrue(new Rectangle(0, 0, W, H).contains(new Rectangle(at, size)));
        BufferedImage image = paint(view);
        // The background is sampled just inside the tip's top-right corner, away from the text.
        int background = image.getRGB(at.x + size.width - 3, at.y + 2);
        int text = 0;
        for (int x = at.x + 2; x < at.x + size.width - 2; x++) {
            for (int y = at.y + 2; y < at.y + size.height - 2; y++) {
                Color c = new Color(image.getRGB(x, y));
                // A pixel counts as text when its channels add up to less than 200. More than 20
                // such pixels inside a 2-pixel margin show that the tip's fields were drawn into
                // the view's paint.
                if (c.getRed() + c.getGreen() + c.getBlue() < 200) {
                    text++;
                }
            }
        }
        assertEquals(tip.getBackground().getRGB(), background);
        assertTrue(text > 20);
    }

    @Test
    public void mouseMoveProbesAndClickSelects() throws Exception {
        DefaultTreeMapModel model = model(false);
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        List<AbstractTreeMapNode> leaves = leaves(model);
        mouse(view, MouseEvent.MOUSE_MOVED, centre(view, leaves.get(1)));
        // Hovering puts just the leaf under the mouse in the highlighting and makes it the
        // tooltip's node. Leaving the view clears both.
        assertEquals(Collections.singletonList(leaves.get(1)), model.getHighlighting());
        assertSame(leaves.get(1), view.getToolTip().getNode());
        mouse(view, MouseEvent.MOUSE_EXITED, new Point(0, 0));
        assertTrue(model.getHighlighting().isEmpty());
        assertNull(view.getToolTip().getNode());

        mouse(view, MouseEvent.MOUSE_CLICKED, centre(view, leaves.get(2)));
        mouse(view, MouseEvent.MOUSE_CLICKED, centre(view, leaves.get(3)));
        // A second click replaces the first, so only the last leaf clicked stays selected.
        assertEquals(Collections.singletonList(leaves.get(3)), model.getSelection());
        assertSame(leaves.get(3), view.getSelectionToolTip().getNode());
        Rectangle r = view.getRenderedShape(leaves.get(3)).getBounds();
        BufferedImage image = paint(view);
        // The pixel tested is the top edge of the selected leaf, at its horizontal centre, where
        // the selection colour is expected.
        assertEquals(model.getSettings().getSelectionColor().getRGB(), image.getRGB((int) r.getCenterX(), r.y));
    }

    @Test
    public void dragZoomsToTheRubberBand() throws Exception {
        DefaultTreeMapModel model = model(false);
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        mouse(view, MouseEvent.MOUSE_PRESSED, new Point(30, 20));
        mouse(view, MouseEvent.MOUSE_DRAGGED, new Point(130, 70));
        // At zoom 1 the world and screen rectangles of the band are the same: from (30, 20) to
        // (130, 70) is 100 x 50.
        assertEquals(new Rectangle2D.Double(30, 20, 100, 50), view.getRubberBand());
        assertEquals(new Rectangle(30, 20, 100, 50), view.getRubberBandScreen());
        mouse(view, MouseEvent.MOUSE_RELEASED, new Point(130, 70));
        assertNull(view.getRubberBand());
        // 100 x 50 widened to the world's 3:2 around its centre: 100 x 66.7, enlarged 3 times
        assertEquals(3f, view.getZoomFactor(), 1e-4);
        // The widened region is centred on y = 45, so it runs from 45 - 33.3 = 11.7 down for 66.7,
        // and at zoom 3 it fills the whole 300 x 200 view.
        assertEquals(new Rectangle(0, 0, W, H), view.worldToScreeen(new Rectangle2D.Double(30, 45 - 100 / 3.0, 100, 200 / 3.0)));
    }

    @Test
    public void downThenUpDrillsAndComesBack() throws Exception {
        DefaultTreeMapModel model = model(false);
        final AtomicReference<Point> mouse = new AtomicReference<Point>();
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model) {
            @Override
            public Point getMousePosition() {
                return mouse.get();
            }
        });
        AbstractTreeMapNode leaf = leaves(model).get(4);
        AbstractTreeMapNode group = model.getParent(leaf);
        mouse.set(centre(view, leaf));
        assertTrue(view.isFocusable());
        // Down makes the parent of the leaf under the mouse the current root, and the world
        // becomes that group's bounds. Up goes back to the model's root.
        key(view, KeyEvent.VK_DOWN);
        assertSame(group, model.getCurrentRoot());
        assertEquals(view.getWorld(), model.getBounds(group));
        key(view, KeyEvent.VK_UP);
        assertSame(model.getRoot(), model.getCurrentRoot());
    }

    @Test
    public void progressiveIterativeFinishesAndRepaints() throws Exception {
        DefaultTreeMapModel model = model(false);
        final AtomicReference<Thread> renderThread = new AtomicReference<Thread>();
        // Counted down by the repaint the render asks for on its own thread, after its last
        // renderer: the timer repaints from a thread of its own.
        final CountDownLatch lastRepaint = new CountDownLatch(1);
        final Thread painter = Thread.currentThread();
        // asked counts getProgressive calls on the test thread. timerRepaints counts repaint calls
        // from threads other than the test thread and the render thread.
        final AtomicInteger asked = new AtomicInteger(), timerRepaints = new AtomicInteger();
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model) {
            @Override
            public Progressive getProgressive() {
                // The paint asks three times before it starts its repaint timer: the third time
                // it lets a render that is already under way finish first.
                if (Thread.currentThread() == painter && asked.incrementAndGet() == 3) {
                    try {
                        lastRepaint.await(1, TimeUnit.SECONDS);
                    }
                    catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getProgressive();
            }

            @Override
            public TreeMapRenderer[] getProgressiveRenderers() {
                // Arrays.copyOf pads the copy with null up to length 4, then slot 3 gets a
                // renderer that only records which thread ran it.
                TreeMapRenderer[] renderers = Arrays.copyOf(super.getProgressiveRenderers(), 4);
                renderers[3] = new TreeMapRenderer() {
                    public void paint(Graphics2D g, TreeMapView view, java.util.concurrent.Future future) {
                        renderThread.set(Thread.currentThread());
                    }
                };
                return renderers;
            }

            @Override
            public void repaint(long tm, int x, int y, int width, int height) {
                // super.repaint is never called, so these calls are only counted and paint
                // nothing.
                if (Thread.currentThread() == renderThread.get()) {
                    lastRepaint.countDown();
                }
                else if (Thread.currentThread() != painter) {
                    timerRepaints.incrementAndGet();
                }
            }
        });
        view.setProgressive(TreeMapView.Progressive.Iterative);
        // The count is reset after sizing, so the third call counted is one made by this paint.
        asked.set(0);
        paint(view);
        // The render, running on its own thread, must ask for its repaint within 5 seconds.
        assertTrue(lastRepaint.await(5, TimeUnit.SECONDS));
        // The finished render stops the timer, whichever of the two came first.
        Thread.sleep(100);
        timerRepaints.set(0);
        Thread.sleep(200);
        assertEquals(0, timerRepaints.get());
        assertNotEquals(Thread.currentThread(), renderThread.get());
        assertFalse(view.isDirty());
        AbstractTreeMapNode leaf = leaves(model).get(0);
        Point p = centre(view, leaf);
        // After the progressive render the view is no longer dirty, and a normal paint shows the
        // leaf's model colour at its centre.
        assertEquals(model.getColor(leaf).getRGB(), paint(view).getRGB(p.x, p.y));
    }

    @Test
    public void zoomFactorAndWorldToScreenAtAZoom() throws Exception {
        DefaultTreeMapModel model = model(false);
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        assertEquals(1f, view.getZoomFactor(), 0);
        // The region is 150 x 100 world units. Both 300 / 150 and 200 / 100 give 2, so the root's
        // 300 x 200 becomes 600 x 400, and world x = 50 lands on screen x = 0, hence -100.
        view.zoom(false, 50, 200, 0, 100);
        assertEquals(2f, view.getZoomFactor(), 0);
        assertEquals(new Rectangle(-100, 0, 600, 400), view.getScreenShape(model.getRoot()));
        // The two ratios are 300 / 300 = 1 and 200 / 50 = 4, and the smaller one wins.
        view.zoom(false, 0, 300, 0, 50);
        assertEquals("the smaller enlargement", 1f, view.getZoomFactor(), 0);
        view.zoom(true, 0, 10, 0, 100);
        // The ratios are 300 / 10 = 30 and 200 / 100 = 2. The smaller, 2, makes the 10 x 100
        // region 20 x 200, and the expected x of 140 puts the region's centre at screen x 150, the
        // view's centre.
        assertEquals(new Rectangle(140, 0, 20, 200), view.worldToScreeen(new Rectangle2D.Double(0, 0, 10, 100)));

        // A new size goes through the same flush of the event queue as sized(), and the zoom must
        // be back at 1 afterwards.
        view.setSize(W, H + 100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("a resize shows the whole world", 1f, view.getZoomFactor(), 0);
        assertEquals(new Dimension(W, H + 100), model.getSettings().getDimension());
    }

    @Test
    public void emptyModelPaintsNothing() throws Exception {
        DefaultTreeMapModel model = model(true);
        TreeMapView<AbstractTreeMapNode> view = sized(new TreeMapView<AbstractTreeMapNode>(model));
        // The popup fields are set, so a missing tooltip can only come from there being no node
        // under the mouse.
        model.getSettings().setPopupTreeMapFields(Collections.singletonList(model.getTreeMapField("Name")));
        mouse(view, MouseEvent.MOUSE_MOVED, new Point(50, 50));
        mouse(view, MouseEvent.MOUSE_CLICKED, new Point(50, 50));
        assertTrue(model.getHighlighting().isEmpty());
        assertTrue(model.getSelection().isEmpty());
        assertNull(view.getToolTip().getPreferredLocation());
        int[] pixels = pixels(paint(view));
        for (int pixel : pixels) {
            // With no leaves, every pixel must match the first one.
            assertEquals(pixels[0], pixel);
        }
    }

    @Test
    public void labelColourIsAdjustedOnlyWhenCloseToTheBackground() {
        AbstractLabeling labeling = (AbstractLabeling) LabelingFactory.SURROUND;
        // White on black already stands apart, so the colour is returned unchanged.
        assertEquals(Color.WHITE, labeling.adjustLabelColor(Color.WHITE, Color.BLACK));
        // dark grey on black: brightness 0.25 is short of the threshold by 0.25, so it is raised
        // to 0.5, which stands out more from black than black itself does
        assertEquals(new Color(128, 128, 128), labeling.adjustLabelColor(new Color(64, 64, 64), Color.BLACK));
        // This mirrors the case above: 191 grey has brightness 0.75, close to white, so it is
        // lowered to 0.5, which is 128.
        assertEquals(new Color(128, 128, 128), labeling.adjustLabelColor(new Color(191, 191, 191), Color.WHITE));
        // Red at brightness 0.5 has its full channel scaled to 127.5, which rounds to 128.
        assertEquals(new Color(128, 0, 0), ColorHelper.replaceBrightness(Color.RED, 0.5));
        assertEquals(1f, ColorHelper.luminance(Color.WHITE) - ColorHelper.luminance(Color.BLACK), 1e-6);
    }

    @Test
    public void enhancedLabelWrapsClipsAndDrawsItsEffect() {
        EnhancedJLabel label = new EnhancedJLabel();
        label.setText("one two three four");
        label.setSize(40, 100);
        java.awt.FontMetrics fm = label.getFontMetrics(label.getFont());
        int lineHeight = fm.getHeight();
        // Before a rendering is chosen, the label's preferred size is simply its UI's.
        assertEquals(label.getUI().getPreferredSize(label), label.getPreferredSize());
        label.setRendering(EnhancedJLabel.Rendering.WordWrap);
        // one word a line: as wide as the widest word
        assertEquals(new Dimension(Math.max(fm.stringWidth("three"), fm.stringWidth("four")), 4 * lineHeight), label.getPreferredSize());

        label.setRendering(EnhancedJLabel.Rendering.Clip);
        label.setForeground(Color.BLACK);
        label.setBackground(Color.RED);
        label.setEffect(EnhancedJLabel.Effect.Glow);
        // The glow is drawn in the red background colour, so red shows up among the painted
        // pixels.
        assertTrue(colours(label).contains(Color.RED.getRGB()));
        label.setEffectOpacity(0f);
        // At opacity 0 the glow leaves no red, but the black text is still drawn.
        assertFalse(colours(label).contains(Color.RED.getRGB()));
        assertTrue(colours(label).contains(Color.BLACK.getRGB()));
        label.setMinimumCharactersToDisplay(8);
        // The test expects fewer than 8 characters to fit in 40 pixels, so nothing is drawn and
        // only the white fill remains. At 400 pixels wide the text appears again.
        assertEquals(Collections.singletonList(Color.WHITE.getRGB()), colours(label));
        label.setSize(400, 100);
        assertTrue(colours(label).contains(Color.BLACK.getRGB()));
    }

    private static List<Integer> colours(EnhancedJLabel label) {
        // The image matches the label's size and is filled white first, so any other colour came
        // from label.paint. The list holds each distinct pixel value once, in the order first met.
        BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        label.paint(g);
        g.dispose();
        List<Integer> colours = new ArrayList<Integer>();
        for (int pixel : image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())) {
            if (!colours.contains(pixel)) {
                colours.add(pixel);
            }
        }
        return colours;
    }
}
