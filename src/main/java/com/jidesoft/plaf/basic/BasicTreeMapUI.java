/*
 * Paints a TreeMapView in layers: pre-renderers first, then the progressive renderers, then
 * post-renderers, painted tooltips, a dashed rubber band and an optional timing label. When
 * progressive mode is on, the view is not printing and the runtime is not 1.5, the progressive
 * renderers draw into a cached translucent offscreen image, either on a single background thread
 * or inline, and each paint simply blits that image. The view's dirty flag, the image, the current
 * render task and the repaint timer are shared between paint and the background task: a dirty
 * paint cancels a running render or, once none is running, clears the image and starts a new one.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TreeMapUI;
import com.jidesoft.treemap.TreeMapRenderer;
import com.jidesoft.treemap.TreeMapToolTip;
import com.jidesoft.treemap.TreeMapView;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicTreeMapUI extends TreeMapUI {

    private final CellRendererPane rendererPane;
    private final ExecutorService executor;

    /**
     * Each call builds a new instance, so every view gets its own executor, offscreen image and
     * render task.
     */
    public static ComponentUI createUI(JComponent component) {
        return new BasicTreeMapUI();
    }

    public BasicTreeMapUI() {
        // Zero core threads with a maximum of one and an unbounded queue means renders run one at
        // a time on a single worker, which exits after sixty idle seconds.
        executor = new ThreadPoolExecutor(0, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    // Threads join the security manager's thread group when one is installed,
                    // otherwise the creating thread's group.
                    final ThreadGroup threadGroup = (System.getSecurityManager() == null) ? Thread.currentThread().getThreadGroup() : System.getSecurityManager().getThreadGroup();

                    @Override
                    public Thread newThread(Runnable runnable) {
                        // The thread is named after the runtime class's simple name; a stack size
                        // of 0 leaves the size to the JVM.
                        Thread thread = new Thread(threadGroup, runnable, getSelf().getClass().getSimpleName(), 0);
                        if (thread.isDaemon()) {
                            thread.setDaemon(false);
                        }
                        if (thread.getPriority() != Thread.NORM_PRIORITY) {
                            thread.setPriority(Thread.NORM_PRIORITY);
                        }
                        return thread;
                    }
                });
        // Progressive rendering below needs isJava6OrAbove to be true, which holds when
        // java.version does not start with "1.5".
        isJava6OrAbove = !System.getProperty("java.version").startsWith("1.5");
        rendererPane = new CellRendererPane();
    }

    /**
     * When false, a dirty progressive paint renders into the offscreen image synchronously on the
     * painting thread instead of submitting a task.
     */
    boolean progressiveEnabled = true;

    @Override
    public void paint(Graphics graphics, JComponent component) {
        TreeMapView treeMapView = (TreeMapView) component;

        long startTime = System.currentTimeMillis();

        Graphics2D g2 = (Graphics2D) graphics;

        if (treeMapView.getRenderingHints() != null) {
            g2.setRenderingHints(treeMapView.getRenderingHints());
        }

        Dimension size = treeMapView.getSize();
        boolean isPrinting = false;

        for (TreeMapRenderer renderer : treeMapView.getPreRenderers()) {
            // Pre-renderers draw straight onto the component graphics, so they sit beneath
            // everything else.
            renderer.paint(g2, treeMapView, null);
        }

        try {
            // On runtimes whose JComponent lacks this method the error is swallowed and isPrinting
            // stays false.
            isPrinting = treeMapView.isPaintingForPrint();
        }
        catch (NoSuchMethodError nsme1) {
            // ignore
        }

        Iterator<TreeMapRenderer> treeIter;

        // Progressive rendering: the map is rendered into an offscreen image, optionally on a background thread
        if (treeMapView.getProgressive() != TreeMapView.Progressive.Disabled && !isPrinting && isJava6OrAbove) {

            // Surface the outcome of a finished render task
            if (renderTask != null && renderTask.isDone()) {
                try {
                    // get rethrows anything the finished task threw; the failure is only printed,
                    // so painting carries on with whatever the image holds.
                    renderTask.get();
                }
                catch (CancellationException ce) {
                    // ignore
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            // Recreate the offscreen image when the size changed, and mark the view dirty
            if (offscreenImage == null || offscreenImage.getWidth() != size.width || offscreenImage.getHeight() != size.height) {
                // Resizing, for example from 400x300 to 500x300, discards the old image and forces
                // a full re-render at the new size.
                offscreenImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(size.width, size.height, BufferedImage.TRANSLUCENT);
                treeMapView.setDirty(true);
            }

            if (treeMapView.isDirty()) {
                // Check if something's running that shouldn't be, then cancel it
                if (renderTask != null && !renderTask.isDone()) {
                    // The dirty flag stays set, so a later paint, once this task reports done,
                    // starts the fresh render.
                    renderTask.cancel(false);
                }
                else {
                    treeMapView.setDirty(false);

                    // reclear image
                    Graphics2D bridgeGraphics = offscreenImage.createGraphics();
                    // CLEAR with zero alpha wipes every pixel to transparent, so nothing from the
                    // previous render survives into the new one.
                    bridgeGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0f));
                    bridgeGraphics.fill(new Rectangle2D.Double(0, 0, offscreenImage.getWidth(), offscreenImage.getHeight()));
                    bridgeGraphics.dispose();

                    final Callable c = new ProgressivePaintTask(offscreenImage, graphics, treeMapView);

                    // Execute in the background or render right away
                    if (treeMapView.getProgressive() != TreeMapView.Progressive.Disabled && progressiveEnabled) {

                        // The task is kept so later paints can tell whether a render is still
                        // underway or has finished.
                        renderTask = new FutureTask(c);

                        // Live update while the task runs
                        if (treeMapView.getProgressive() == TreeMapView.Progressive.Iterative) {
                            // Only one repaint timer may run; a leftover timer from an earlier
                            // render is cancelled before a new one is created.
                            if (repaintTimer != null) {
                                repaintTimer.cancel();
                                repaintTimer = null;
                            }
                            assert repaintTimer == null;
                            repaintTimer = new Timer();
                            repaintTimer.scheduleAtFixedRate(new TimerTask() {
                                                                 @Override
                                                                 public void run() {
                                                                     treeMapView.repaint();
                                                                 }
                                                             },
                                    // repaint period in ms
                                    50, 50);
                        }

                        // Submitted after the timer is set, so even a render that finishes at
                        // once cancels it.
                        executor.submit(renderTask);
                    } else {
                        // Do blocking instead
                        try {
                            // Renders into the offscreen image on the current thread, so the image
                            // drawn below is already complete.
                            c.call();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // While rendering is still underway, paint the in-progress renderers
            if ((renderTask != null && !renderTask.isDone()) || treeMapView.isDirty()) {
                // These paint directly under the offscreen image, showing through wherever the
                // translucent image is still empty.
                for (TreeMapRenderer renderer : treeMapView.getPreProgressiveRenderers()) {
                    renderer.paint(g2, treeMapView, null);
                }
            }
            g2.drawImage(offscreenImage, 0, 0, null);

            treeIter = treeMapView.getPostRenderers().iterator();
        }

        else {
            // Printing, disabled progressive mode or a 1.5 runtime all take this path, painting
            // the progressive renderers straight onto the component with no offscreen image.
            for (TreeMapRenderer renderer : treeMapView.getProgressiveRenderers()) {
                renderer.paint(g2, treeMapView, null);
            }

            treeIter = treeMapView.getPostRenderers().iterator();
        }

        while (treeIter.hasNext()) {
            TreeMapRenderer renderer = treeIter.next();
            renderer.paint(g2, treeMapView, null);
        }


        TreeMapToolTip toolTip = treeMapView.getToolTip();
        // A tooltip is painted here only when printing or when its type is Painted; other types
        // are not drawn by this method.
        if (toolTip != null && (isPrinting || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            Point ptToolTip = toolTip.getPreferredLocation();
            Dimension dTip = toolTip.getPreferredSize();

            if (ptToolTip != null && dTip != null) {
                // The renderer pane stamps the tooltip at its preferred location and size without
                // adding it to the view's hierarchy.
                rendererPane.paintComponent(g2, toolTip, treeMapView, ptToolTip.x, ptToolTip.y, dTip.width, dTip.height);
            }
        }

        toolTip = treeMapView.getSelectionToolTip();
        if (toolTip != null && (isPrinting || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            Point ptToolTip = toolTip.getPreferredLocation();
            Dimension dTip = toolTip.getPreferredSize();

            if (ptToolTip != null && dTip != null) {
                rendererPane.paintComponent(g2, toolTip, treeMapView, ptToolTip.x, ptToolTip.y, dTip.width, dTip.height);
            }
        }

        if (treeMapView.getRubberBand() != null) {
            g2.setColor(Color.BLACK);
            // The dash pattern is 10 pixels drawn, 2 skipped, 2 drawn, 2 skipped, giving a
            // dash-dot outline.
            float dash1[] = {10.0f, 2.0f, 2.0f, 2.0f};
            BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
            Stroke oldStroke = g2.getStroke();
            g2.setStroke(dashed);
            g2.draw(treeMapView.getRubberBandScreen());
            // Restoring the stroke keeps the dashes from leaking into later drawing on the same
            // graphics.
            g2.setStroke(oldStroke);
        }

        if (treeMapView.isShowTiming()) {
            long endTime = System.currentTimeMillis();

            g2.setColor(Color.RED);
            // The elapsed time covers only this paint call, not background rendering, and is drawn
            // 5 pixels in from the bottom-left corner.
            g2.drawString((endTime - startTime) + " milliseconds", 5, treeMapView.getSize().height - 5);

        }
    }

    /**
     * Reused across paints until the component size changes; background tasks draw into the same
     * instance that paint blits.
     */
    private BufferedImage offscreenImage;

    /**
     * The most recently submitted background render, or null before the first one.
     */
    FutureTask renderTask;
    /**
     * Drives 50 ms repaints during Iterative rendering; cancelled and cleared when the render
     * finishes or a new one begins.
     */
    Timer repaintTimer;

    private final boolean isJava6OrAbove;

    // Renders the progressive renderers into the offscreen image
    private class ProgressivePaintTask implements Callable {
        private final BufferedImage image;
        private final Graphics g;
        private final TreeMapView treeMapView;

        /**
         * Holds the image and view that call renders into.
         */
        private ProgressivePaintTask(BufferedImage image, Graphics g, TreeMapView treeMapView) {
            this.image = image;
            this.g = g;
            this.treeMapView = treeMapView;
        }

        @Override
        public Object call() throws Exception {
            // A fresh graphics context is created for each render and disposed in finally, even
            // when a renderer throws.
            Graphics2D imageGraphics = image.createGraphics();
            try {
                for (TreeMapRenderer renderer : treeMapView.getProgressiveRenderers()) {
                    renderer.paint(imageGraphics, treeMapView, null);
                }
            }
            finally {
                imageGraphics.dispose();
            }

            // Stops the periodic repaints once the image is complete, then requests one last
            // repaint so the finished image is shown.
            if (treeMapView.getProgressive() == TreeMapView.Progressive.Iterative) {
                if (repaintTimer != null) {
                    repaintTimer.cancel();
                    repaintTimer = null;
                }
            }
            treeMapView.repaint();

            return null;
        }
    }

    /**
     * Lets the anonymous ThreadFactory reach this UI instance, since inside it `this` is the
     * factory.
     */
    private BasicTreeMapUI getSelf() {
        return this;
    }
}
