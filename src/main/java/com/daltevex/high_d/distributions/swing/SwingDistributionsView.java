/*
 * Builds the Swing distributions view as a layered pane laid out by hand. The distributions
 * component sits in the default layer below a strip of axis header buttons, and a watermark panel
 * in the modal layer appears whenever no valid license model is set. refresh runs on show, resize
 * and showing-change events; it places the component under the header strip and sizes each header
 * from the model's relative axis locations. Hit-testing methods translate pane coordinates into
 * the component's own coordinates before delegating. headerHeight is measured from a sample header
 * on each UI update, which a colour theme change triggers.
 */
package com.daltevex.high_d.distributions.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingInteractiveComponent;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AxisHeaderView;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.DummyAxisModel;
import com.daltevex.high_d.distributions.AbstractDistributionsView;
import com.daltevex.high_d.distributions.DistributionsComponent;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.license.LicenseModel;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.order.MutableVisibleOrder;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * Java Swing implementation of a distributions view.
 */
public class SwingDistributionsView<Row, Column, Value, Bin> extends
        AbstractDistributionsView<JLayeredPane, Color, Row, Column, Value, Bin> {
    private final SwingInteractiveComponent<JLayeredPane> interactiveComponent = new SwingInteractiveComponent<JLayeredPane>(new DistributionsLayeredPane());

    /**
     * Headers are created on demand per axis model and reused on later layouts; entries are never
     * removed here.
     */
    private final Map<AxisModel, JButton> axisHeaders = new HashMap<AxisModel, JButton>();

    private final SwingDistributionsComponent<Row, Column, Value, Bin> distributionsComponent;

    /**
     * Height of the header strip, measured in DistributionsLayeredPane.updateUI; it is zero until
     * that runs.
     */
    private int headerHeight;

    private LicenseModel licenseModel;
    private JPanel licensePanel;

    private ComponentAdapter licenseListener;

    public SwingDistributionsView() {
        super(SwingFactory.getInstance());

        // propertiesListener is a field initializer, which runs before this constructor body, so
        // it is already set here.
        properties.addPropertiesListener(propertiesListener);

        // Passing this lets the component read the view's model in its constructor and the view's
        // colour theme later.
        distributionsComponent = new SwingDistributionsComponent<Row, Column, Value, Bin>(this);

        interactiveComponent.getNativeComponent().add(distributionsComponent.getNativeComponent(),
                JLayeredPane.DEFAULT_LAYER);

        interactiveComponent.getNativeComponent().setOpaque(true);
        // Measures headerHeight through DistributionsLayeredPane.updateUI. Without this call the
        // header strip would stay zero pixels tall until the colour theme changes.
        interactiveComponent.getNativeComponent().updateUI();

        interactiveComponent.getNativeComponent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                refresh();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                refresh();
            }
        });

        interactiveComponent.getNativeComponent().addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent event) {
                if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    refresh();
                }
            }
        });

        // The licenseModel field is still null here, so the view starts with the unregistered
        // watermark until a caller passes a model.
        setLicenseModel(licenseModel);
    }

    protected DistributionsComponent getDistributionsComponent() {
        return distributionsComponent;
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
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

    @Override
    public JLayeredPane getNativeComponent() {
        return interactiveComponent.getNativeComponent();
    }

    protected void refresh() {
        // Skipped while not on screen, since the listeners registered in the constructor call it
        // again once the pane is shown or resized.
        if (interactiveComponent.getNativeComponent().isShowing()) {
            updateLayout();
            interactiveComponent.getNativeComponent().repaint();
        }
    }

    /**
     * Bounds are set directly rather than through a layout manager, so this must run after every
     * size change for the children to follow.
     */
    private void updateLayout() {
        // Distributions
        distributionsComponent.getNativeComponent().setBounds(0, headerHeight,
                interactiveComponent.getNativeComponent().getWidth(),
                interactiveComponent.getNativeComponent().getHeight() - headerHeight);

        // Headers
        MutableVisibleOrder<AxisModel> axisOrder = getModel().getAxisGroupModel().getAxisOrder();
        // Walks every axis, hidden ones included, so the headers of hidden axes are hidden rather
        // than left at their old bounds.
        for (AxisModel axisModel : axisOrder.iterableAll()) {
            JButton header = getHeader(axisModel);
            if (axisOrder.isVisible(axisModel)) {
                int index = axisOrder.indexOf(axisModel);
                Double left = getModel().getLocation(axisModel);
                Double right;
                // Each header spans from its axis location to the next axis's location, and the
                // last one runs to the right edge at 1. With width 600, left 0.25 and right 0.5,
                // the header gets x 150 and width 150.
                if (index + 1 < axisOrder.size()) {
                    right = getModel().getLocation(axisOrder.get(index + 1));
                } else {
                    right = 1d;
                }
                // If a location is unknown, the header keeps its previous bounds but is still
                // shown.
                if (left != null && right != null) {
                    int x = (int) (left * interactiveComponent.getNativeComponent().getWidth());
                    header.setBounds(new Rectangle(x, 0, (int) (right * interactiveComponent.getNativeComponent().getWidth()) - x,
                            headerHeight));
                }
                header.setVisible(true);
            } else {
                header.setVisible(false);
            }
        }

        interactiveComponent.getNativeComponent().revalidate();
    }

    /**
     * Created lazily and added to the palette layer, above the distributions in the default layer.
     * Later calls return the cached button for the same model.
     */
    public JButton getHeader(AxisModel model) {
        if (!axisHeaders.containsKey(model)) {
            AxisHeaderView header = createAxisHeaderView(model);
            interactiveComponent.getNativeComponent().add(header, JLayeredPane.PALETTE_LAYER);

            axisHeaders.put(model, header);
        }
        return axisHeaders.get(model);
    }

    /**
     * Also used with a dummy model to measure headerHeight, so an override changes both the
     * headers and the strip's height.
     */
    protected AxisHeaderView createAxisHeaderView(AxisModel model) {
        return new AxisHeaderView(model);
    }

    public DistributionDimension<Row, Value, Bin> getClosestDistribution(int x, int y) {
        // Only points inside the distributions component count; the rest, including the header
        // strip, give null. The point is shifted by the component's origin, so (100, 50) under a
        // 24-pixel strip becomes (100, 26).
        Rectangle bounds = distributionsComponent.getNativeComponent().getBounds();
        if (bounds.contains(x, y)) {
            return distributionsComponent.getClosestDistribution(x - bounds.x, y - bounds.y);
        } else {
            return null;
        }
    }

    public Bin getClosestBin(int x, int y) {
        Rectangle bounds = distributionsComponent.getNativeComponent().getBounds();
        if (bounds.contains(x, y)) {
            return (Bin) distributionsComponent.getClosestBin(x - bounds.x, y - bounds.y);
        } else {
            return null;
        }
    }

    public List<Bin> getBins(Rectangle2D rectangle) {
        Rectangle bounds = distributionsComponent.getNativeComponent().getBounds();
        // Only the rectangle's top-left corner is tested; the rectangle is moved into component
        // coordinates and keeps its size.
        if (bounds.contains(rectangle.getX(), rectangle.getY())) {
            return (List<Bin>) distributionsComponent.getBins(new Rectangle2D.Double(
                    rectangle.getX() - bounds.getX(), rectangle.getY() - bounds.getY(),
                    rectangle.getWidth(), rectangle.getHeight()));
        } else {
            return null;
        }
    }

    public Row getClosestRow(int x, int y) {
        Rectangle bounds = distributionsComponent.getNativeComponent().getBounds();
        if (bounds.contains(x, y)) {
            return (Row) distributionsComponent.getClosestRow(x - bounds.x, y - bounds.y);
        } else {
            return null;
        }
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        // Any existing watermark and its resize listener are removed first, so repeated calls
        // never stack overlays; a valid model leaves the view without one.
        if (licensePanel != null) {
            interactiveComponent.getNativeComponent().removeComponentListener(licenseListener);
            interactiveComponent.getNativeComponent().remove(licensePanel);

            licensePanel = null;
            licenseListener = null;
        }

        if (licenseModel == null || licenseModel.verify() != LicenseModel.State.Valid) {
            EnhancedJLabel label = new EnhancedJLabel();
            label.setEffect(EnhancedJLabel.Effect.Outline);
            // Shows the verification state's text for a model that is not valid, or a fixed text
            // when there is no model.
            label.setText((licenseModel == null ? "Unregistered version" : licenseModel.verify().toString()));
            // An alpha of 63 out of 255 keeps the large outlined text faint over the plot.
            label.setForeground(new Color(0, 0, 0, 63));
            label.setBackground(new Color(255, 255, 255));
            label.setEffectOpacity(0.2f);

            licensePanel = new JPanel() {
                @Override
                public void paint(Graphics g) {
                    Graphics2D g2d = ((Graphics2D) g);
                    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                    super.paint(g2d);
                }
            };
            licensePanel.setOpaque(false);

            licensePanel.setLayout(new OverlayLayout(licensePanel));
            licensePanel.add(label);

            label.setFont(label.getFont().deriveFont(Font.BOLD, 32));

            // Index 0 places the panel in front of anything else in the modal layer.
            interactiveComponent.getNativeComponent().add(licensePanel, JLayeredPane.MODAL_LAYER, 0);

            licenseListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent event) {
                    SwingHelper.centerBottom(interactiveComponent.getNativeComponent(), licensePanel);
                }
            };
            interactiveComponent.getNativeComponent().addComponentListener(licenseListener);
        }
    }

    private class DistributionsLayeredPane extends JLayeredPane {
        public DistributionsLayeredPane() {
            super();
        }

        @Override
        public void paint(Graphics g) {
            // Timestamp taken before painting the children, so the figure shown covers the whole
            // pane paint.
            long startTime = System.currentTimeMillis();

            Graphics2D g2d = ((Graphics2D) g);

            // Set default text antialiasing
            Object renderingHint = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            // Keeps an existing text antialiasing hint and falls back to the default only when
            // none is set.
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    renderingHint != null ? renderingHint : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

            super.paint(g);

            if (getShowTiming().getValue()) {
                g.setColor(java.awt.Color.red);
                // Drawn after the children, 25 pixels above the bottom edge, so it sits on top of
                // the plot.
                g.drawString(String.valueOf(System.currentTimeMillis() - startTime) + " milliseconds", 5, getSize().height - 25);
            }
        }

        @Override
        public void updateUI() {
            super.updateUI();

            // Runs on every look-and-feel or colour theme update, so the header height follows the
            // current font and UI.
            headerHeight = createAxisHeaderView(new DummyAxisModel("T")).getPreferredSize().height;
        }

        /**
         * A zero minimum and unbounded maximum let the enclosing layout stretch or shrink the pane
         * freely, while the preferred width still comes from the axis count.
         */
        public Dimension getMinimumSize() {
            return new Dimension(0, 0);
        }

        @Override
        public Dimension getPreferredSize() {
            return distributionsComponent.getPreferredSize();
        }

        @Override
        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

    private final PropertiesListener<DistributionsView.PropertyType> propertiesListener = new PropertiesListener<DistributionsView.PropertyType>() {
        public void propertyChanged(DistributionsView.PropertyType propertyType, PropertyEvent event) {
            // A new colour theme reruns updateUI on the pane, which remeasures headerHeight, and
            // then repaints it.
            if (propertyType == DistributionsView.PropertyType.ColorTheme) {
                interactiveComponent.getNativeComponent().updateUI();
                interactiveComponent.getNativeComponent().repaint();
            }
        }
    };
}
