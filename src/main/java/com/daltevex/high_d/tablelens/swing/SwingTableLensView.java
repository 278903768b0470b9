/*
 * Builds a Swing table lens as one layered pane: the table component fills the area below a strip
 * of axis header buttons, the buttons sit on a higher layer, and a license notice can sit above
 * both. Resize, show and showing-change events lead to refresh, which places the headers from each
 * axis's fractional location in the model and repaints, but only while the pane is showing. Header
 * buttons are created lazily, one per axis, and all are dropped when the model is replaced. A
 * color theme change rebuilds the UI and remeasures the header height, and a rendering change
 * rebuilds the table's overplots.
 */
package com.daltevex.high_d.tablelens.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPInteractiveComponent;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingInteractiveComponent;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AxisHeaderView;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.DummyAxisModel;
import com.daltevex.high_d.tablelens.AbstractTableLensView;
import com.daltevex.high_d.tablelens.TableLensComponent;
import com.daltevex.high_d.tablelens.TableLensModel;
import com.daltevex.high_d.tablelens.TableLensView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * This TableLensView is implemented with Swing layers: the table, the axis headers
 * and the license overlay are placed on different layers of a layered pane.
 * <p/>
 *
 * @param <Row> The row type of the table lens model
 * @param <C>   The second type parameter of the table lens model
 */
public class SwingTableLensView<Row, C> extends AbstractTableLensView<JLayeredPane, Color, Row, C> {

    // The layered pane that holds the table and axis headers
    private final CPInteractiveComponent<TableLensLayeredPane> layeredPaneComponent;

    /**
     * One header button per axis, created on first use by getHeader. setModel removes them all.
     */
    private final Map<AxisModel, JButton> headerButtons = new HashMap<AxisModel, JButton>();

    @Override
    public TableLensModel<Color, Row, C> getModel() {
        return model;
    }

    /**
     * Current model, possibly null; layout, preferred size and header presses all read it, and
     * setModel is the only place it is replaced.
     */
    private TableLensModel<Color, Row, C> model;

    private final TableLensComponent<JComponent, Row, C> tableLensComponent;

    /**
     * Height of the header strip in pixels, measured in updateUI from a sample header; the table
     * is placed directly below it.
     */
    private int headerHeight;

    /**
     * Only stored and returned here; true until setSelectionMode changes it.
     */
    private boolean selectionMode = true;

    private LicenseModel licenseModel;
    /**
     * The notice overlay and the listener that keeps it placed are set and cleared together, and
     * both are null while no notice is shown.
     */
    private JPanel licensePanel;
    private ComponentAdapter licenseResizeListener;

    public SwingTableLensView() {
        super(SwingFactory.getInstance());

        layeredPaneComponent = new SwingInteractiveComponent<TableLensLayeredPane>(new TableLensLayeredPane());
        tableLensComponent = new SwingTableLensComponent<Row, C>((TableLensView) this);
        // The table goes on DEFAULT_LAYER; headers use PALETTE_LAYER and the notice MODAL_LAYER,
        // so both paint above it.
        layeredPaneComponent.getNativeComponent().add(tableLensComponent.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);

        layeredPaneComponent.getNativeComponent().setOpaque(true);
        // Runs the pane's updateUI once so that headerHeight is measured before the first layout.
        layeredPaneComponent.getNativeComponent().updateUI();

        // Reformat table whenever layered pane changes size
        layeredPaneComponent.getNativeComponent().addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                refresh();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                refresh();
            }
        });

        layeredPaneComponent.getNativeComponent().addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                // Reacts only when the showing state flips, not to other hierarchy changes such as
                // reparenting. An update dropped while hidden is scheduled again once shown.
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    refresh();
                    tableLensComponent.scheduleUpdate();
                }
            }
        });

        // Update UI on color theme changes
        properties.addPropertiesListener(new PropertiesListener() {
            public void propertyChanged(Object source, PropertyEvent event) {
                // updateUI also remeasures headerHeight for the new theme.
                if (source == TableLensView.PropertyType.ColorTheme) {
                    layeredPaneComponent.getNativeComponent().updateUI();
                    layeredPaneComponent.getNativeComponent().repaint();
                }
            }
        });
        // renderingListener is a field initializer, so it is already assigned when this line runs
        // after super().
        getRendering().addPropertyListener(renderingListener);

        // licenseModel is never assigned in this class, so this call receives null and installs
        // the unregistered notice.
        setLicenseModel(licenseModel);
    }

    public void addMouseListener(CPCanvas.MouseListener mouseListener) {
        tableLensComponent.addMouseListener(mouseListener);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener) {
        tableLensComponent.addMouseMotionListener(mouseMotionListener);
    }

    public void removeMouseListener(CPCanvas.MouseListener mouseListener) {
        tableLensComponent.removeMouseListener(mouseListener);
    }

    public void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener) {
        tableLensComponent.removeMouseMotionListener(mouseMotionListener);
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    @Override
    public JLayeredPane getNativeComponent() {
        return layeredPaneComponent.getNativeComponent();
    }

    public int getWidth() {
        return layeredPaneComponent.getNativeComponent().getWidth();
    }

    public int getHeight() {
        return layeredPaneComponent.getNativeComponent().getHeight();
    }

    protected void refresh() {
        // Skipped while hidden; the hierarchy listener calls refresh again once the pane becomes
        // showing.
        if (layeredPaneComponent.getNativeComponent().isShowing()) {
            layoutHeaders();
            layeredPaneComponent.getNativeComponent().repaint();
        }
    }
    
    /**
     * Positions every visible axis header across the top strip and hides the rest. Without a model
     * only the table is placed.
     */
    private void layoutHeaders() {
        // The table fills everything below the strip: a 600×400 pane with 24-pixel headers gives
        // it bounds (0, 24, 600, 376).
        tableLensComponent.getNativeComponent().setBounds(0, headerHeight, getWidth(), getHeight() - headerHeight);
        if (model == null) {
            return;
        }

        MutableVisibleOrder<AxisModel> axisOrder = model.getAxisGroupModel().getAxisOrder();
        // Walks all axes, hidden ones too, so each hidden axis's button is hidden; getHeader
        // creates a button the first time an axis is seen.
        for (final AxisModel model : axisOrder.iterableAll()) {
            assert model != null;

            final JButton header = getHeader(model);
            if (axisOrder.isVisible(model)) {

                final int i = axisOrder.indexOf(model);

                final Double startPercent = this.model.getLocation(model);
                final Double endPercent;
                if (i + 1 < axisOrder.size()) {
                    // The header ends where the next entry of the order begins; the last entry
                    // runs to 1, the right edge.
                    endPercent = this.model.getLocation(axisOrder.get(i + 1));
                } else {
                    endPercent = 1d;
                }

                // When either location is missing the previous bounds are kept, yet the header is
                // still made visible.
                if (startPercent != null && endPercent != null) {
                    // Locations are fractions of the width: at width 800, a start of 0.25 and a
                    // next location of 0.5 give x 200 and width 200.
                    final int start = (int) (startPercent * getWidth());
                    final int width = (int) (endPercent * getWidth()) - start;
                    header.setBounds(new Rectangle(start, 0, width, headerHeight));
                }

                header.setVisible(true);
            } else {
                header.setVisible(false);
            }
        }
        // Revalidates after the bounds are set so that the pane picks up the moved and re-shown
        // buttons.
        layeredPaneComponent.getNativeComponent().revalidate();
    }

    public JButton getHeader(AxisModel model) {
        // Creates, wires and adds a button only once per axis; later calls return the cached one.
        if (!headerButtons.containsKey(model)) {
            final JButton button = createAxisHeaderView(model);

            button.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    // Pressing a header passes its axis to the current model's setOrder.
                    SwingTableLensView.this.model.setOrder(model);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    // Gives focus back to the pane when the pointer leaves the header.
                    layeredPaneComponent.getNativeComponent().requestFocusInWindow(true);
                }
            });

            layeredPaneComponent.getNativeComponent().add(button, JLayeredPane.PALETTE_LAYER);
            headerButtons.put(model, button);
        }
        return headerButtons.get(model);
    }

    /**
     * Hook for the header component; it also builds the sample measured in updateUI, so an
     * override changes headerHeight too.
     */
    protected AxisHeaderView createAxisHeaderView(AxisModel model) {
        return new AxisHeaderView(model);
    }

    public Row getClosestRow(int x, int y) {
        return tableLensComponent.getClosestRow(x, y);
    }

    public List<Row> getRows(Rectangle2D clip) {
        return tableLensComponent.getRows(clip);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Moves the order listener from the old model to the new one so that only one model notifies
     * this view, and replaces the headers of the old axes by those of the new. Null is accepted.
     */
    public void setModel(TableLensModel model) {
        // Detaches from the old axis order first so that it no longer notifies this view.
        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
        }
        // Old headers leave the pane here; buttons for the new axes are created by the layout that
        // refresh runs.
        for (JButton header : headerButtons.values()) {
            layeredPaneComponent.getNativeComponent().remove(header);
        }
        headerButtons.clear();
        this.model = model;
        tableLensComponent.setModel(model);
        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
        }
        // Lays out the new axes, creating their headers, but only if the pane is showing.
        refresh();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    private class TableLensLayeredPane extends JLayeredPane {

        @Override
        public boolean requestFocusInWindow(boolean temporary) {
            return super.requestFocusInWindow(temporary);
        }

        @Override
        public void paint(Graphics g) {

            // Start time for the optional paint-time overlay below.
            long start = System.currentTimeMillis();

            Graphics2D g2d = (Graphics2D) g;
            // Keeps a text anti-aliasing hint that the graphics already carries and sets the
            // default only when none is present.
            Object textAntiAliasingHint = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntiAliasingHint != null ? textAntiAliasingHint : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

            super.paint(g);

            // Draws the elapsed paint time in red, 5 pixels from the left and 25 above the bottom
            // edge.
            if (isShowTiming()) {
                long stop = System.currentTimeMillis();
                g.setColor(Color.red);
                g.drawString((stop - start) + " milliseconds", 5, getSize().height - 25);
            }
        }

        @Override
        public void updateUI() {
            super.updateUI();

            // Recalculate header height from a sample header
            final AxisHeaderView headerView = createAxisHeaderView(new DummyAxisModel("T"));
            // Any header's preferred height becomes the strip height, so a theme or font change
            // reaches the layout through this line.
            headerHeight = headerView.getPreferredSize().height;
        }

        @Override
        public Dimension getMinimumSize() {
            // A zero minimum lets an enclosing layout shrink the pane freely.
            return new Dimension(0, 0);
        }

        @Override
        public Dimension getPreferredSize() {
            // One column width per axis and one row height per object below the strip: 5 axes at
            // 20 px, 100 objects at 2 px and a 24 px strip give 100 × 224.
            if (model != null) {
                int axisCount = model.getAxisGroupModel().getAxisOrder().size();
                return new Dimension(axisCount * getColumnSize().getValue(), headerHeight + getRowSize().getValue() * model.getObjectCount());
            } else {
                return new Dimension(0, 0);
            }
        }

        @Override
        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

    }

    @Override
    public void setLicenseModel(LicenseModel model) {
        // Remove existing licensePanel and re-add it if invalid license is set.

        if (licensePanel != null) {
            // Removes the old overlay and its listener first, so repeated calls never stack
            // notices or resize listeners.
            layeredPaneComponent.getNativeComponent().removeComponentListener(licenseResizeListener);
            layeredPaneComponent.getNativeComponent().remove(licensePanel);

            licensePanel = null;
            licenseResizeListener = null;
        }

        // A notice appears when there is no model or verify reports anything but Valid; its text
        // is that state's toString, or the unregistered text for null.
        if (model == null || model.verify() != LicenseModel.State.Valid) {

            EnhancedJLabel text = new EnhancedJLabel();
            text.setEffect(EnhancedJLabel.Effect.Outline);
            text.setText(model == null ? "Unregistered version" : model.verify().toString());
            // Alpha 63 of 255 keeps the text faint so the table stays readable beneath it.
            text.setForeground(new Color(0, 0, 0, 63));
            text.setBackground(new Color(255, 255, 255));
            text.setEffectOpacity(0.2f);

            licensePanel = new JPanel() {
                @Override
                public void paint(Graphics g) {
                    Graphics2D g2d = (Graphics2D) g;
                    // Forces text anti-aliasing on for the notice regardless of the pane's own
                    // hint.
                    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                    super.paint(g2d);
                }
            };
            licensePanel.setOpaque(false);

            licensePanel.setLayout(new OverlayLayout(licensePanel));
            licensePanel.add(text);

            // Large bold font
            text.setFont(text.getFont().deriveFont(Font.BOLD, 32.0f));

            // MODAL_LAYER at position 0 puts the notice in front of the headers and the table.
            layeredPaneComponent.getNativeComponent().add(licensePanel, JLayeredPane.MODAL_LAYER, 0);

            licenseResizeListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // Places the notice again on every resize of the pane.
                    SwingHelper.centerBottom(layeredPaneComponent.getNativeComponent(), licensePanel);
                }
            };
            layeredPaneComponent.getNativeComponent().addComponentListener(licenseResizeListener);
        }
    }

    protected void createOverplots() {
        // Guards against a call made before the constructor has assigned the final
        // tableLensComponent.
        if (tableLensComponent != null) {
            tableLensComponent.createOverplots();
            // Schedules an update so that the rebuilt overplots are drawn.
            tableLensComponent.scheduleUpdate();
        }
    }

 private final PropertyListener<CPCanvas.Rendering> renderingListener = new PropertyListener<CPCanvas.Rendering>() {
        public void propertyChanged(PropertyEvent<CPCanvas.Rendering> event) {
            createOverplots();
        }
    };

}
