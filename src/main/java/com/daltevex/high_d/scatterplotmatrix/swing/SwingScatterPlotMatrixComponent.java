/*
 * Renders the scatter plot matrix in Swing by stacking the platform canvas inside a layered pane,
 * which paints the theme background, applies antialiasing and draws timing labels. Show, resize
 * and showing-state changes all go to scheduleUpdate, which restarts a postponing timer that runs
 * on its own daemon thread. When the timer fires while the pane has a nonzero size, it calls
 * refresh. refresh recomputes only while the pane is showing and records the Prepare time. paint
 * records the Render time and, when the view asks for it, draws both timings on top of the
 * children.
 */
package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrixComponent;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.swing.SwingITiming;
import com.daltevex.timer.PostponingTimer;
import com.daltevex.timer.Timer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.OverlayLayout;

/**
 * Swing component rendering the scatter plot matrix.
 */
public class SwingScatterPlotMatrixComponent<Row, Column>
        extends AbstractScatterPlotMatrixComponent<JComponent, Color, Row, Column> {

    private final JLayeredPane layeredPane;

    /**
     * Prepare times each refresh, that is, the work done before painting; Render times each paint
     * of the pane and its children.
     */
    private final SwingITiming prepareTiming = new SwingITiming("Prepare");
    private final SwingITiming renderTiming = new SwingITiming("Render");

    /**
     * Fires only after scheduleUpdate restarts it; a pane with zero width or height, such as one
     * not yet laid out, is skipped, so no plot is computed for an empty area.
     */
    private final Timer updateTimer = new PostponingTimer(10, new Timer.TimerListner() {
        public void timerTriggered() {
            if (getWidth() > 0 && getHeight() > 0) {
                refresh();
            }
        }
    });

    @Override
    public JComponent getNativeComponent() {
        return layeredPane;
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    /**
     * Wait a little while before updating the plot.
     */
    public void scheduleUpdate() {
        // While the pane is hidden nothing is scheduled; the hierarchy listener calls this again
        // once the pane starts showing, so the update is not lost.
        if (layeredPane.isShowing()) {
            updateTimer.restart();
            layeredPane.repaint();
        }
    }

    /**
     * Width and height come from the layered pane, which is the component callers place, not from
     * the canvas inside it.
     */
    protected int getWidth() {
        return layeredPane.getWidth();
    }

    protected int getHeight() {
        return layeredPane.getHeight();
    }

    protected void repaint() {
        layeredPane.repaint();
    }

    public SwingScatterPlotMatrixComponent(final ScatterPlotMatrixView<JComponent, Color, Row, Column> view) {
        // The canvas overrides the theme update so that the theme takes its background from the
        // canvas's current AWT background. The theme's background and foreground are then written
        // back to the canvas.
        super(view, new SwingCanvas() {
            /**
             * Override background color
             */
            @Override
            public void updateColorTheme() {
                super.updateColorTheme();

                ColorTheme theme = view.getColorTheme().getValue();
                // Both the theme and the native component may be absent when this runs, so the
                // background sync is skipped then.
                if (theme != null && getNativeComponent() != null) {
                    // Background
                    Color awtBackgroundColor = getNativeComponent().getBackground();
                    theme.setBackground(SwingFactory.getInstance().createColor(awtBackgroundColor.getRed(), awtBackgroundColor.getGreen(), awtBackgroundColor.getBlue(), awtBackgroundColor.getAlpha()));
                    getNativeComponent().setBackground(theme.getBackground().<Color>getNativeColor());
                    getNativeComponent().setForeground(theme.getForeground().<Color>getNativeColor());
                }
            }
        }, SwingFactory.getInstance());

        layeredPane = new JLayeredPane() {
            @Override
            public void paint(Graphics g) {
                renderTiming.start();

                // Fills the whole pane with the theme background before the children paint, so any
                // area the children leave unpainted shows the theme color.
                g.setColor(view.getColorTheme().getValue().getBackground().<Color>getNativeColor());
                g.fillRect(0, 0, getWidth(), getHeight());

                Graphics2D g2 = (Graphics2D) g;
                Object renderingHintObj = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                // Antialiasing is turned on only when the view requests it; otherwise the graphics
                // keeps whatever hint it already had.
                if (view.getAntialiasing().getValue()) {
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }

                // Children, including the canvas, paint with the hint set above, so the timing
                // labels drawn after them stay on top.
                super.paint(g);

                // The render timer stops before the labels are drawn, so drawing them is not
                // counted in the Render time.
                renderTiming.end();

                if (view.getShowTiming().getValue()) {
                    // Prepare is drawn with offset 40 and Render with 25, which keeps the two
                    // labels from overlapping.
                    prepareTiming.draw((Graphics2D) g, getSize(), 40);
                    renderTiming.draw((Graphics2D) g, getSize(), 25);
                }
            }
        };
        layeredPane.setLayout(new OverlayLayout(layeredPane));
        layeredPane.add((Component) canvas.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);
        // Marking the pane opaque matches the full-area fill in paint, so Swing does not need to
        // paint ancestors behind it.
        layeredPane.setOpaque(true);
        layeredPane.updateUI();

        // Each component runs its timer on its own thread; making it a daemon keeps that thread
        // from holding the JVM open after the window closes.
        Thread updateThread = new Thread(updateTimer);
        updateThread.setDaemon(true);
        updateThread.start();

        layeredPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                scheduleUpdate();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                scheduleUpdate();
            }
        });

        layeredPane.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                // The SHOWING_CHANGED bit catches the pane becoming visible through an ancestor
                // change, such as being added to a visible window, which componentShown does not
                // report.
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    scheduleUpdate();
                }
            }
        });

        // Listen to model events
        setModel(view.getModel());
    }

    @Override
    protected void refresh() {
        // Skipped while the pane is not showing; scheduleUpdate runs again once it is, so no work
        // is done for an invisible plot.
        if (layeredPane.isShowing()) {
            prepareTiming.start();
            super.refresh();
            prepareTiming.end();
        }
    }
}
