/*
 * Shows a scatter plot in Swing by stacking the cross-platform canvas's native component and a
 * ScatterPlotPanel in one JLayeredPane, with an optional notice panel in front of both. The panel
 * draws grid lines, an optional least-squares regression line and timing figures over the canvas.
 * Listeners on the pane pass its size to the screen transform, and show, resize and hierarchy
 * changes trigger updates or a canvas refresh. The regression coefficients are cached in
 * olsRegression, filled in lazily during painting, and cleared by model, axis selection and filter
 * changes. setModel moves those listeners from the outgoing model to the incoming one before
 * handing the model to the superclass.
 */
package com.daltevex.high_d.scatterplot.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.scatterplot.AbstractScatterPlotView;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.swing.SwingITiming;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.license.LicenseModel;
import com.daltevex.plot.guide.DateAxis;
import com.daltevex.plot.guide.Guide;
import com.daltevex.plot.guide.NumberAxis;
import com.daltevex.plot.guide.XNumberOneDScreenTransformAxisGuide;
import com.daltevex.plot.guide.YNumberOneDScreenTransformAxisGuide;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.RangesScreenTransformCoordinator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.Line2D;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

/**
 * A scatter plot view based on Swing.
 */
public class SwingScatterPlotView<Row, C> extends AbstractScatterPlotView<JComponent, Color, Row, C> {

    /**
     * Root component returned by getNativeComponent; every size, showing and repaint query of this
     * view goes through it.
     */
    private final JComponent layeredPane;

    /**
     * Measures the panel's first paint step; its figure is drawn at offset 10 when showTiming is
     * on.
     */
    private SwingITiming paintTiming = new SwingITiming("Paint");
    private boolean showTiming = false;

    /**
     * Used for profiling.
     */
    private final SwingITiming prepareTiming = new SwingITiming("Prepare");
    private final SwingITiming renderTiming = new SwingITiming("Render");

    private final Guide xGuide;
    private final Guide yGuide;

    /**
     * Non-null only while a notice is displayed; the layout override and the resize listener both
     * read it.
     */
    private JPanel licensePanel;

    private ComponentAdapter licenseResizeListener;

    /**
     * Cached fit as {intercept, slope}; null means it must be recomputed before the next
     * regression line is drawn.
     */
    private double[] olsRegression;

    /**
     * Does nothing while the pane is hidden; the componentShown listener in the constructor
     * catches up once the pane appears.
     */
    protected void scheduleUpdate() {
        if (layeredPane.isShowing()) {
            timer.restart();
            layeredPane.repaint();
        }
    }

    /**
     * Picks a DateAxis only when the selected dimension's type is exactly Date.class, because ==
     * is used, and a NumberAxis otherwise; an inactive axis keeps whatever axis its guide already
     * has.
     */
    protected void updateAxisType() {
        if (model.getX().isActive()) {
            if (model.getX().getSelected().getType() == Date.class) {
                this.xGuide.setAxis(new DateAxis());
            } else {
                this.xGuide.setAxis(new NumberAxis());
            }
        }
        if (model.getY().isActive()) {
            if (model.getY().getSelected().getType() == Date.class) {
                this.yGuide.setAxis(new DateAxis());
            } else {
                this.yGuide.setAxis(new NumberAxis());
            }
        }
    }

    /**
     * Clears the cached fit so the next paint recomputes it from the newly selected dimensions.
     */
    private final SingleSelectionListener<AxisModel> axisSelectionListener = new SingleSelectionListener<AxisModel>() {
        public void selectionChanged(SingleSelectionEvent<AxisModel> event) {
            olsRegression = null;
        }
    };

    /**
     * A filter change alters the visible rows the fit is computed from, so the cache is dropped
     * and the timer restarted.
     */
    private final FilterListener<Row> filterChangeListener = new FilterListener<Row>() {
        public void filterChanged(FilterEvent<Row> event) {
            olsRegression = null;
            timer.restart();
        }
    };

    /**
     * Constructor.
     */
    public SwingScatterPlotView() {
        super((CPCanvas) SwingFactory.getInstance().createCanvas(), (CPFactory) SwingFactory.getInstance());

        layeredPane = new JLayeredPane();
        layeredPane.setLayout(new OverlayLayout(layeredPane) {
            @Override
            public void layoutContainer(java.awt.Container target) {
                // The notice is placed by hand, so every layout puts it back at the bottom centre.
                super.layoutContainer(target);
                if (licensePanel != null) {
                    SwingHelper.centerBottom(layeredPane, licensePanel);
                }
            }
        });
        // The canvas sits on DEFAULT_LAYER and the ScatterPlotPanel on the higher MODAL_LAYER, so
        // grid and regression line are drawn over the points in the same area.
        layeredPane.add((Component) canvas.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);
        layeredPane.add(new ScatterPlotPanel(), JLayeredPane.MODAL_LAYER);
        layeredPane.setOpaque(true);
        layeredPane.updateUI();
        layeredPane.getSize();

        // Each guide is bound to one axis of the screen transform, so ticks and grid lines follow
        // the same world-to-screen mapping as the points.
        this.xGuide = new XNumberOneDScreenTransformAxisGuide(Guide.Type.Bottom, screenTransform.getX());
        this.yGuide = new YNumberOneDScreenTransformAxisGuide(Guide.Type.Left, screenTransform.getY());

        // Passes every new pane size to the screen transform so the mapping covers the whole pane.
        layeredPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                final Dimension size = layeredPane.getSize();
                screenTransform.setScreenSize(size.width, size.height);
            }
        });
        layeredPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent event) {
                scheduleUpdate();
            }

            @Override
            public void componentResized(ComponentEvent event) {
                scheduleUpdate();
            }
        });
        // Only changes to the showing state refresh the canvas; other hierarchy changes, such as a
        // new parent, are ignored.
        layeredPane.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent event) {
                if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    refresh();
                }

            }
        });

        // Of all property changes, only the colour theme is handled here.
        properties.addPropertiesListener(new PropertiesListener() {
            public void propertyChanged(Object sender, PropertyEvent event) {
                if (sender == ScatterPlotView.PropertyType.ColorTheme) {
                    // The pane has no UI delegate, so updateUI changes nothing. The repaint lets the
                    // canvas layers draw with the new theme's colours.
                    layeredPane.updateUI();
                    layeredPane.repaint();
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    protected int getWidth() {
        return layeredPane.getWidth();
    }

    /**
     * {@inheritDoc}
     */
    protected int getHeight() {
        return layeredPane.getHeight();
    }

    /**
     * {@inheritDoc}
     */
    protected void repaint() {
        layeredPane.repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent getNativeComponent() {
        return layeredPane;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setModel(ScatterPlotModel model) {
        // Listeners come off the old model first, so the old model can no longer clear this view's
        // cache or restart its timer; a null model is accepted and only detaches.
        if (this.model != null) {
            if (this.model.getX() != null) {
                this.model.getX().removeSingleSelectionListener(axisSelectionListener);
            }
            if (this.model.getY() != null) {
                this.model.getY().removeSingleSelectionListener(axisSelectionListener);
            }

            this.model.getVisual().getFilter().removeFilterListener(filterChangeListener);
        }

        this.model = model;
        // The cached regression was computed from the outgoing model's rows.
        olsRegression = null;

        // Runs after the field is swapped so the overplots are built from the incoming model.
        createOverplots();

        if (this.model != null) {
            if (this.model.getX() != null) {
                this.model.getX().addSingleSelectionListener(axisSelectionListener);
            }
            if (this.model.getY() != null) {
                this.model.getY().addSingleSelectionListener(axisSelectionListener);
            }
            this.model.getVisual().getFilter().addFilterListener(filterChangeListener);
        }

        // The superclass is told last, after the listeners are attached to the new model.
        super.setModel(model);
    }

    /**
     * {@inheritDoc}
     */
    public void setLicenseModel(final LicenseModel model) {
        // Any earlier notice and its resize listener are removed first, so repeated calls keep at
        // most one notice.
        if (licensePanel != null) {
            layeredPane.removeComponentListener(licenseResizeListener);

            layeredPane.remove(licensePanel);
            licensePanel = null;
            licenseResizeListener = null;
        }

        // A notice is shown when there is no license model or verify() reports anything but Valid;
        // the text is then the fixed message or the state's name.
        if (model == null || model.verify() != LicenseModel.State.Valid) {
            final EnhancedJLabel label = new EnhancedJLabel();
            label.setEffect(EnhancedJLabel.Effect.Outline);
            final String text;
            if (model == null) {
                text = "Unregistered version";
            } else {
                text = model.verify().toString();
            }
            label.setText(text);
            // Alpha 63 of 255 gives translucent black text with a faint outline, so the plot stays
            // visible behind it.
            label.setForeground(new Color(0, 0, 0, 63));
            label.setBackground(new Color(255, 255, 255));
            label.setEffectOpacity(0.2f);

            licensePanel = new JPanel() {
                @Override
                public void paint(Graphics graphics) {
                    Graphics2D g2D = (Graphics2D) graphics;
                    g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    super.paint(g2D);
                }
            };
            licensePanel.setOpaque(false);
            licensePanel.setLayout(new OverlayLayout(licensePanel));
            licensePanel.add(label);
            label.setFont(label.getFont().deriveFont(Font.BOLD, 32));
            // Position 0 puts the notice frontmost within MODAL_LAYER, above the ScatterPlotPanel.
            layeredPane.add(licensePanel, JLayeredPane.MODAL_LAYER, 0);

            // Recentres the notice whenever the pane is resized, in addition to the layout
            // override.
            licenseResizeListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent event) {
                    SwingHelper.centerBottom(getNativeComponent(), licensePanel);
                }
            };
            layeredPane.addComponentListener(licenseResizeListener);
        }
    }

    /**
     * Returns whether timing information is displayed.
     *
     * @return whether timing information is displayed
     */
    public boolean isShowTiming() {
        return showTiming;
    }

    @Override
    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
        // The repaint makes the timing figures appear or disappear straight away.
        layeredPane.repaint();
    }

    /**
     * {@inheritDoc}
     */
    public Guide getXGuide() {
        return xGuide;
    }

    /**
     * {@inheritDoc}
     */
    public Guide getYGuide() {
        return yGuide;
    }

    /**
     * Refresh the view by refreshing the canvas, if the view is showing.
     */
    protected void refresh() {
        // prepareTiming covers only canvas.refresh, not the repaint that follows.
        if (layeredPane.isShowing()) {
            prepareTiming.start();

            canvas.refresh();

            prepareTiming.end();
            layeredPane.repaint();
        }
    }

    /**
     * Sets whether the plot should maintain the aspect ratio for x- and y-
     * axis. If it is set to <code>true</code>, the scales of the axis are
     * changed such that the length of a unit interval in x is equal to
     * the length of a unit interval in y.
     *
     * @param maintainAspectRatio if the aspect ratio should be maintained
     */
    @Override
    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        // A coordinator is created only on the first enable and links the x and y range models; on
        // disable its ranges are set to null before it is dropped.
        if (maintainAspectRatio && this.rangesScreenTransformCoordinator == null) {
            this.rangesScreenTransformCoordinator = new RangesScreenTransformCoordinator<Double, Double, Integer, Integer>(getXRangeModel(), getYRangeModel());
        } else if (!maintainAspectRatio && this.rangesScreenTransformCoordinator != null) {
            this.rangesScreenTransformCoordinator.setRanges(null, null);
            this.rangesScreenTransformCoordinator = null;
        }

        screenTransform.setMaintainAspectRatio(maintainAspectRatio);
        // The transform tells no one, so the points and both guides are drawn again here.
        createOverplots();
        scheduleUpdate();
        xGuide.repaint();
        yGuide.repaint();
    }

    public boolean isMaintainAspectRatio() {
        // Reports from the coordinator's presence, not from the screen transform's flag.
        return rangesScreenTransformCoordinator != null;
    }

    public MutableProperties getProperties() {
        return properties;
    }

    private class ScatterPlotPanel extends JComponent {

        @Override
        public void paintComponent(Graphics graphics) {
            paintTiming.start();
            Graphics2D g2D = (Graphics2D) graphics;
            final Object textAntiAliasingHint = g2D.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            // Keeps the incoming text hint, or the default one if none is set, for the first paint
            // pass.
            g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntiAliasingHint != null ? textAntiAliasingHint : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
            super.paintComponent(g2D);
            paintTiming.end();

            if (isShowTiming()) {
                paintTiming.draw(g2D, getSize(), 10);
            }

            renderTiming.start();

            // With the antialiasing property on, quality hints are set before the second pass and
            // stay on for the grid and the regression line.
            if (getAntialiasing().getValue()) {
                g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntiAliasingHint != null ? textAntiAliasingHint : RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            }
            super.paintComponent(g2D);

            float gridThickness = getGridThickness().getValue();
            // The grid needs the show-grid property and a positive thickness; a null native colour
            // skips it entirely.
            if (getShowGrid().getValue() && gridThickness > 0) {
                Color color = (Color) getShowColor().getValue().getNativeColor();
                if (color != null) {
                    Rectangle bounds = getBounds();
                    // A child Graphics translated and clipped to the panel's bounds carries the
                    // stroke and colour, and disposing it keeps them out of g2D.
                    Graphics2D gridGraphics = (Graphics2D) g2D.create(bounds.x, bounds.y, bounds.width, bounds.height);
                    gridGraphics.setStroke(new BasicStroke(gridThickness));
                    gridGraphics.setColor(color);
                    gridGraphics.setRenderingHints(g2D.getRenderingHints());

                    getXGuide().drawGrid(gridGraphics, new Dimension(bounds.width, bounds.height));
                    getYGuide().drawGrid(gridGraphics, new Dimension(bounds.width, bounds.height));

                    gridGraphics.dispose();
                }
            }

            // Needs the regression property, a model, more than 2 active objects and both axis
            // models; the >2 test is stricter than the check inside computeOLSRegression.
            if (getRegression().getValue() && model != null && model.getVisual().getActive().getObjectCount() > 2 && model.getXAxisModel() != null && model.getYAxisModel() != null) {
                double[] coefficients = getOLSRegression();
                double lower = model.getXAxisModel().getMinimum();
                double upper = model.getXAxisModel().getMaximum();
                double intercept = coefficients[0];
                double slope = coefficients[1];
                // The line spans the x axis range: with intercept 0, slope 2 and an axis from 0 to
                // 10, the world endpoints are (0,0) and (10,20) before worldToScreen.
                Point.Double startPoint = new Point.Double(lower, intercept + slope * lower);
                Point.Double endPoint = new Point.Double(upper, intercept + slope * upper);
                // Translucent blue (alpha 100) at a 2 px stroke; the old stroke is restored
                // afterwards, but the colour is not.
                g2D.setColor(new Color(0, 0, 255, 100));
                final Stroke oldStroke = g2D.getStroke();
                g2D.setStroke(new BasicStroke(2.f));
                final Point.Integer start = screenTransform.worldToScreen(startPoint);
                final Point.Integer end = screenTransform.worldToScreen(endPoint);
                g2D.draw(new Line2D.Double(start.getX(), start.getY(), end.getX(), end.getY()));
                g2D.setStroke(oldStroke);
            }
            renderTiming.end();

            if (isShowTiming()) {
                // Prepare and render figures are drawn at offsets 40 and 25, beside the paint
                // figure at 10.
                prepareTiming.draw((Graphics2D) graphics, getSize(), 40);
                renderTiming.draw((Graphics2D) graphics, getSize(), 25);
            }
        }

        @Override
        public void updateUI() {
            // With no background of its own, getBackground falls back to the parent's colour; that
            // colour is copied into the theme, and the panel then takes both colours from the
            // theme.
            setBackground(null);
            super.updateUI();
            final ColorTheme colorTheme = getColorTheme().getValue();
            if (colorTheme != null) {
                final Color background = getBackground();
                colorTheme.setBackground(SwingFactory.getInstance().createColor(background.getRed(), background.getGreen(), background.getBlue(), background.getAlpha()));
                setBackground((Color) colorTheme.getBackground().getNativeColor());
                setForeground((Color) colorTheme.getForeground().getNativeColor());
            }
        }
    }

    /**
     * Cached until a model, axis selection or filter change sets the field back to null.
     */
    public double[] getOLSRegression() {
        if (olsRegression == null) {
            olsRegression = computeOLSRegression();
        }
        return olsRegression;
    }

    /**
     * Returns {intercept, slope} of a least-squares line through the visible rows, using value
     * index 0 of each axis model; it throws IllegalArgumentException when an axis model is missing
     * or fewer than 2 objects are active.
     */
    public double[] computeOLSRegression() {
        if (model.getXAxisModel() == null || model.getYAxisModel() == null) {
            throw new IllegalArgumentException("Not enough data.");
        }

        // n is first the active object count, then the count of visible rows with both an x and a
        // y, which every mean divides by.
        int n = model.getVisual().getActive().getObjectCount();
        if (n < 2) {
            throw new IllegalArgumentException("Not enough data.");
        }
        // From here n counts only rows actually used; rows with a null x or y are skipped.
        n = 0;

        // first pass: read in data, compute the sums
        double sumX = 0.0;
        double sumY = 0.0;
        double sumXX = 0.0;
        double sumXY = 0.0;

        for (Object t : model.getVisual().getVisible()) {
            Number xNumber = model.getXAxisModel().getValue(0, t);
            Number yNumber = model.getYAxisModel().getValue(0, t);
            if (xNumber == null || yNumber == null) {
                continue;
            }
            double x = xNumber.doubleValue();
            double y = yNumber.doubleValue();
            n++;
            sumX += x;
            sumY += y;
            sumXX += x * x;
            sumXY += x * y;
        }

        // Example with points (1,2), (2,4), (3,6): sumX=6, sumY=12, sumXX=14, sumXY=28. That gives
        // Sxx=14-36/3=2, Sxy=28-72/3=4, slope=2, xbar=2, ybar=4 and intercept=0.
        double Sxx = sumXX - sumX * sumX / n;
        double Sxy = sumXY - sumX * sumY / n;
        double xbar = sumX / n;
        double ybar = sumY / n;

        // model coeffs
        double[] beta = new double[2];
        beta[1] = Sxy / Sxx;
        // The intercept makes the line pass through the point of means (xbar, ybar).
        beta[0] = ybar - beta[1] * xbar;

        return beta;
    }
}
