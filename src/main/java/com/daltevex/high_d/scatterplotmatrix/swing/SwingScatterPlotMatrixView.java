/*
 * Builds the interactive Swing view as one layered pane. The rendered matrix sits on the default
 * layer; a compact header for each visible axis sits over that axis's diagonal cell on the palette
 * layer; and, when the license does not verify as valid, a watermark sits on the modal layer.
 * Show, resize and showing-state changes call refresh, which lays out the headers and repaints
 * while the pane is showing. Headers are created on first use, cached per axis model, and hidden
 * rather than removed when their axis is not shown. Hit tests shift pane coordinates into the plot
 * component's coordinates before delegating.
 */
package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingInteractiveComponent;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.CompactAxisHeaderView;
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrixView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.MutableVisibleOrder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * Scatter Plot Matrix View with the plot itself and axes headers drawn on it.
 */
public class SwingScatterPlotMatrixView<Row, Column>
        extends AbstractScatterPlotMatrixView<JComponent, Color, Row, Column> {

    /**
     * Wraps the layered pane and forwards platform mouse and motion listeners to it; every child
     * below is added to its native pane.
     */
    private final SwingInteractiveComponent<ScatterPlotMatrixLayeredPane> interactiveComponent;

    /**
     * Entries are only ever added; layoutHeaders hides the header of an axis that is not shown
     * instead of removing it.
     */
    private final Map<AxisModel, JComponent> headers = new HashMap<AxisModel, JComponent>();

    private final SwingScatterPlotMatrixComponent scatterPlotMatrixComponent;

    private LicenseModel appliedLicense;

    /**
     * The watermark panel and its resize listener are kept so that the next setLicenseModel call
     * can detach both before adding a new watermark; otherwise watermarks would stack up.
     */
    private JPanel watermarkPanel;

    private ComponentAdapter watermarkResizeListener;

    public SwingScatterPlotMatrixView() {
        super(SwingFactory.getInstance());
        // The pane subclass supplies size hints, a public focus request and an optional paint-time
        // label.
        interactiveComponent = new SwingInteractiveComponent<ScatterPlotMatrixLayeredPane>(new ScatterPlotMatrixLayeredPane());

        // This component
        scatterPlotMatrixComponent = new SwingScatterPlotMatrixComponent<Row, Column>(this);
        // On the default layer, the plot stays below the headers on the palette layer and the
        // watermark on the modal layer.
        interactiveComponent.getNativeComponent().add(scatterPlotMatrixComponent.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);
        interactiveComponent.getNativeComponent().setOpaque(true);
        interactiveComponent.getNativeComponent().updateUI();

        interactiveComponent.getNativeComponent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // These listeners only relay out headers and repaint; the plot component listens
                // to the same kinds of events itself to schedule its own recompute.
                refresh();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                refresh();
            }
        });

        interactiveComponent.getNativeComponent().addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    refresh();
                }
            }
        });

        // Applies the initial license state during construction; SwingScatterPlotMatrix then calls
        // setLicenseModel again, which removes this watermark and sets up a new one.
        setLicenseModel(appliedLicense);
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    @Override
    public JLayeredPane getNativeComponent() {
        return interactiveComponent.getNativeComponent();
    }

    protected ScatterPlotMatrixComponent getScatterPlotMatrixComponent() {
        return scatterPlotMatrixComponent;
    }

    public int getWidth() {
        return interactiveComponent.getNativeComponent().getWidth();
    }

    public int getHeight() {
        return interactiveComponent.getNativeComponent().getHeight();
    }

    protected void refresh() {
        // Layout is skipped while the pane is hidden, since its size is not meaningful then; the
        // showing-change listener brings layout back.
        if (interactiveComponent.getNativeComponent().isShowing()) {
            layoutHeaders();
            interactiveComponent.getNativeComponent().repaint();
        }
    }

    public void addMouseListener(CPCanvas.MouseListener mouseListener) {
        interactiveComponent.addMouseListener(mouseListener);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener) {
        interactiveComponent.addMouseMotionListener(mouseMotionListener);
    }

    public void removeMouseListener(CPCanvas.MouseListener mouseListener) {
        interactiveComponent.removeMouseListener(mouseListener);
    }

    public void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener) {
        interactiveComponent.removeMouseMotionListener(mouseMotionListener);
    }

    /**
     * Header bounds come from the model's axis locations as fractions of the pane. For example,
     * with location 0.25, next location 0.5 and a 400×300 pane: x = 100, y = 75, width = 200 − 100
     * = 100, height = 150 − 75 = 75. Each header therefore spans its axis's diagonal cell.
     */
    private void layoutHeaders() {
        // Place the scatter plot
        scatterPlotMatrixComponent.getNativeComponent().setBounds(0, 0, getWidth(), getHeight());

        MutableVisibleOrder<AxisModel> axisOrder = getModel().getAxisGroupModel().getAxisOrder();
        int axisIndex = 0;
        // Walks the full order, including hidden axes, so that headers of hidden axes get hidden;
        // axisIndex counts only the headers placed and stops at the model's axis count.
        for (AxisModel axisModel : axisOrder.iterableAll()) {
            if (axisOrder.isVisible(axisModel) && axisIndex < getModel().getAxisCount()) {
                JComponent axisHeaderComponent = getOrCreateHeader(axisModel);
                int axisModelIndex = axisOrder.indexOf(axisModel);
                Double location = getModel().getLocation(axisModel);

                Double nextLocation;
                // The end of a cell is the location of the next axis in the full order, visible or
                // not; the last axis runs to the far edge, 1.0.
                if (axisModelIndex + 1 < axisOrder.size()) {
                    nextLocation = getModel().getLocation(axisOrder.get(axisModelIndex + 1));
                } else {
                    nextLocation = 1.0;
                }

                // If either location is missing, the header keeps its previous bounds but is still
                // made visible.
                if (location != null && nextLocation != null) {
                    int x = (int) (location * getWidth());
                    int y = (int) (location * getHeight());
                    int width = (int) (nextLocation * getWidth()) - x;
                    int height = (int) (nextLocation * getHeight()) - y;

                    axisHeaderComponent.setBounds(new Rectangle(x, y, width, height));
                }
                axisHeaderComponent.setVisible(true);
                axisIndex++;
            } else {
                JComponent headerComponent = getHeader(axisModel);
                if (headerComponent != null) {
                    headerComponent.setVisible(false);
                }
            }
        }

        // Revalidates once, after all bounds have changed, rather than once per header.
        interactiveComponent.getNativeComponent().revalidate();
    }

    public JComponent getHeader(AxisModel axisModel) {
        return headers.get(axisModel);
    }

    public JComponent getOrCreateHeader(final AxisModel axisModel) {
        // A header is created once per axis model; later calls return the cached component, so its
        // listener and layer placement are set up only once.
        if (!headers.containsKey(axisModel)) {
            CompactAxisHeaderView axisHeaderComponent = createAxisHeaderView(axisModel);
            axisHeaderComponent.addMouseListener(new MouseAdapter() {
                /**
                 * Transfer focus when mouse exits the axis header.
                 */
                @Override
                public void mouseExited(MouseEvent e) {
                    // Calls the pane's widened public requestFocusInWindow, so that keyboard focus
                    // returns to the plot pane when the pointer leaves a header.
                    interactiveComponent.getNativeComponent().requestFocusInWindow(true);
                }
            });
            // The palette layer draws headers above the plot but below the modal-layer watermark.
            interactiveComponent.getNativeComponent().add(axisHeaderComponent, JLayeredPane.PALETTE_LAYER);
            headers.put(axisModel, axisHeaderComponent);
        }
        return headers.get(axisModel);
    }

    protected CompactAxisHeaderView createAxisHeaderView(AxisModel axisModel) {
        // Subclasses can override this hook; the default header is compact and drawn without a
        // border.
        CompactAxisHeaderView axisHeaderView = new CompactAxisHeaderView(axisModel, true);
        axisHeaderView.setBorderPainted(false);
        return axisHeaderView;
    }

    public Object getClosestRow(int x, int y) {
        Rectangle bounds = scatterPlotMatrixComponent.getNativeComponent().getBounds();
        // Points outside the plot return null; points inside are shifted by the plot's origin,
        // e.g. (50, 60) with the plot at (10, 20) becomes (40, 40).
        if (bounds.contains(x, y)) {
            return scatterPlotMatrixComponent.getClosestRow(x - bounds.x, y - bounds.y);
        } else {
            return null;
        }
    }

    /**
     * @param selectionRectangle Selection rectangle in pixels
     * @return Rows which overlap with the selection rectangle, or null if its origin lies outside the plot.
     */
    public List<Row> getRows(Rectangle2D selectionRectangle) {
        Rectangle bounds = scatterPlotMatrixComponent.getNativeComponent().getBounds();
        // Only the selection's origin is tested, so a rectangle starting inside the plot is passed
        // on even if it extends past the edge; only the origin is shifted, and width and height
        // are unchanged.
        if (bounds.contains(selectionRectangle.getX(), selectionRectangle.getY())) {
            return scatterPlotMatrixComponent.getRows(new Rectangle2D.Double(
                    selectionRectangle.getX() - bounds.getX(),
                    selectionRectangle.getY() - bounds.getY(),
                    selectionRectangle.getWidth(),
                    selectionRectangle.getHeight()));
        } else {
            return null;
        }
    }

    public void createOverplots() {
        // After overplots are created, an update is scheduled so the plot is recomputed and
        // repainted.
        if (scatterPlotMatrixComponent != null) {
            scatterPlotMatrixComponent.createOverplots();
            scatterPlotMatrixComponent.scheduleUpdate();
        }
    }

    @Override
    public void setLicenseModel(LicenseModel value) {
        // Detaches any previous watermark and its listener first, so each call leaves at most one
        // watermark.
        if (watermarkPanel != null) {
            ((ScatterPlotMatrixLayeredPane) interactiveComponent.getNativeComponent()).removeComponentListener(watermarkResizeListener);
            ((ScatterPlotMatrixLayeredPane) interactiveComponent.getNativeComponent()).remove(watermarkPanel);
            watermarkPanel = null;
            watermarkResizeListener = null;
        }
        // A watermark is shown when there is no license or it does not verify as Valid; a failed
        // license shows the name of its verification state.
        if (value == null || value.verify() != LicenseModel.State.Valid) {
            final EnhancedJLabel watermarkLabel = new EnhancedJLabel();
            watermarkLabel.setEffect(EnhancedJLabel.Effect.Outline);
            String watermark;
            if (value == null) {
                watermark = "Unregistered version";
            } else {
                watermark = value.verify().toString();
            }
            watermarkLabel.setText(watermark);
            // The text is translucent black with a faint outline, so the plot stays readable
            // beneath it.
            watermarkLabel.setForeground(new Color(0, 0, 0, 64 - 1));
            watermarkLabel.setBackground(new Color(255, 255, 255));
            watermarkLabel.setEffectOpacity(0.2f);

            // Turns on text antialiasing for the watermark only, before its label paints.
            watermarkPanel = new JPanel() {
                @Override
                public void paint(Graphics g) {
                    final Graphics2D g2 = (Graphics2D) g;
                    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    super.paint(g2);
                }
            };
            watermarkPanel.setOpaque(false);
            watermarkPanel.setLayout(new OverlayLayout(watermarkPanel));
            watermarkPanel.add(watermarkLabel);
            watermarkLabel.setFont(watermarkLabel.getFont().deriveFont(Font.BOLD, 32f));
            ((ScatterPlotMatrixLayeredPane) interactiveComponent.getNativeComponent()).add(watermarkPanel, JLayeredPane.MODAL_LAYER, 0);
            // Keeps the watermark at the bottom center of the pane each time the pane is resized.
            watermarkResizeListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    SwingHelper.centerBottom(interactiveComponent.getNativeComponent(), watermarkPanel);
                }
            };
            ((ScatterPlotMatrixLayeredPane) interactiveComponent.getNativeComponent()).addComponentListener(watermarkResizeListener);
        }
    }

    private class ScatterPlotMatrixLayeredPane extends JLayeredPane {

        /**
         * JComponent declares requestFocusInWindow(boolean) as protected; this override makes it
         * public so that the header's mouse listener can call it.
         */
        @Override
        public boolean requestFocusInWindow(boolean temporary) {
            return super.requestFocusInWindow(temporary);
        }

        @Override
        public void paint(Graphics g) {
            long startTime = System.currentTimeMillis();
            Graphics2D g2 = (Graphics2D) g;
            // Keeps any text antialiasing hint already set and uses the default only when none is
            // set; all layers then paint with that hint.
            Object renderingHintObj = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    renderingHintObj != null ? renderingHintObj : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
            super.paint(g);

            // Show execution time
            if (getShowTiming().getValue()) {
                g.setColor(Color.red);
                // The time shown covers painting the whole pane and all its layers, drawn 10 px
                // above the bottom edge, below the component's Render (25) and Prepare (40) labels.
                g.drawString(System.currentTimeMillis() - startTime + " milliseconds", 5, getSize().height - 10);
            }
        }

        @Override
        public Dimension getMinimumSize() {
            // A zero minimum lets containers shrink the view freely. The preferred size is 30
            // pixels per axis in each direction, so 4 axes ask for 120×120. The unbounded maximum
            // lets layouts that honor maximum size stretch it.
            return new Dimension(0, 0);
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(30 * getModel().getAxisCount(), 30 * getModel().getAxisCount());
        }

        @Override
        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

}
