package com.daltevex.high_d.scatterplot;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Overplot;
import com.daltevex.igraphics.Point;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.rubberband.RubberBandEvent;
import com.daltevex.rubberband.RubberBandListener;
import com.daltevex.rubberband.RubberBandModel;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.RangesScreenTransform;
import com.daltevex.transform.RangesScreenTransformCoordinator;
import com.daltevex.visual.Visual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view settings (properties under their PropertyType) and the X and Y ranges shown,
 * which follow the chosen axes, and draws on the canvas the theme background, every row as a
 * square marker in an overplot (filtered rows below, in the theme's filtered colour), the selected
 * and probed rows on top, and the rubber band.
 */
public abstract class AbstractScatterPlotView<N, Color, Row, C> implements ScatterPlotView<N, Color, Row, C> {
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    protected final CPCanvas canvas;
    protected final CPFactory factory;
    protected ScatterPlotModel<Color, Row, C> model;
    /**
     * Refreshes the view once changes stop for a moment.
     */
    protected final javax.swing.Timer timer;
    protected final RangesScreenTransform screenTransform;
    protected RangesScreenTransformCoordinator<Double, Double, Integer, Integer> rangesScreenTransformCoordinator;
    private final MutableBoundedInterval xRange = new SimpleBoundedInterval(0, 1);
    private final MutableBoundedInterval yRange = new SimpleBoundedInterval(0, 1);
    private final RubberBandModel rubberBand = new RubberBandModel();
    private final Updater updater = new Updater();
    private final Repainter repainter = new Repainter();
    private ScatterPlotModel<Color, Row, C> listened;
    private boolean selectionMode;
    private Overplot overplot;
    private int overplotWidth;
    private int overplotHeight;

    /**
     * A new X or Y axis: new guides, and the ranges show all of it.
     */
    private final SingleSelectionListener<AxisModel> axisListener = new SingleSelectionListener<AxisModel>() {
        public void selectionChanged(SingleSelectionEvent<AxisModel> event) {
            updateAxisType();
            updateRanges(true);
        }
    };

    public AbstractScatterPlotView(CPCanvas canvas, CPFactory factory) {
        this.canvas = canvas;
        this.factory = factory;
        // The first values, in the order of PropertyType.
        Object[] values = {new LightColorTheme(factory), true, 1f, factory.createColor(128, 128, 128, 64), false, 3, false, CPCanvas.Rendering.Standard, true};
        for (PropertyType type : PropertyType.values()) {
            properties.put(type, new SimpleProperty<Object>(values[type.ordinal()]));
        }
        properties.addPropertiesListener(updater);
        screenTransform = new RangesScreenTransform(xRange, yRange);
        xRange.addIntervalListener(updater);
        yRange.addIntervalListener(updater);
        rubberBand.addRubberBandListener(repainter);
        // A one-shot timer: scheduleUpdate restarts it, so a burst of changes refreshes once.
        timer = new javax.swing.Timer(40, new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                refresh();
            }
        });
        timer.setRepeats(false);
        canvas.addLayer(new IDrawing() {
            public void draw(IGraphics g, double width, double height) {
                drawRows(g, (int) width, (int) height);
                drawHighlights(g);
            }
        });
        canvas.addLayer(new RubberbandDrawing(factory, rubberBand) {
            @Override
            protected Property getColorTheme() {
                return AbstractScatterPlotView.this.getColorTheme();
            }
        });
    }

    /**
     * Draws the view again soon.
     */
    protected abstract void scheduleUpdate();

    /**
     * Gives the guides the kind (number or date) of the X and Y axes.
     */
    protected abstract void updateAxisType();

    protected abstract void refresh();

    protected abstract void repaint();

    public ScatterPlotModel getModel() {
        return model;
    }

    public void setModel(ScatterPlotModel model) {
        if (listened != null) {
            listened.removeScatterPlotListener(updater);
            listened.getX().removeSingleSelectionListener(axisListener);
            listened.getY().removeSingleSelectionListener(axisListener);
            if (listened.getSize() != null) {
                listened.getSize().removeSingleSelectionListener(updater);
            }
            listened.getVisual().getFilter().removeFilterListener(updater);
            listened.getVisual().getSelection().removeSelectionListener(repainter);
            listened.getVisual().getProbing().removeSelectionListener(repainter);
        }
        this.model = model;
        listened = model;
        if (model != null) {
            model.addScatterPlotListener(updater);
            model.getX().addSingleSelectionListener(axisListener);
            model.getY().addSingleSelectionListener(axisListener);
            if (model.getSize() != null) {
                model.getSize().addSingleSelectionListener(updater);
            }
            model.getVisual().getFilter().addFilterListener(updater);
            model.getVisual().getSelection().addSelectionListener(repainter);
            model.getVisual().getProbing().addSelectionListener(repainter);
            updateAxisType();
        }
        // A new model resets both ranges to show its axes in full.
        updateRanges(true);
    }

    /**
     * Gives the ranges the bounds of the axes; a range that showed all (or any, on reset) shows all.
     */
    private void updateRanges(boolean reset) {
        if (model != null) {
            fit(xRange, model.getXAxisModel(), reset);
            fit(yRange, model.getYAxisModel(), reset);
        }
        createOverplots();
        scheduleUpdate();
    }

    private static void fit(MutableBoundedInterval range, AxisModel axis, boolean reset) {
        if (axis != null) {
            // The bounds always follow the axis. The shown part is widened to all of it on reset,
            // when it showed all before, or when none of it lies within the new bounds (clamping
            // would leave it zero wide); else a zoom outlives a change of the data.
            final double low = Math.min(axis.getMinimum(), axis.getMaximum()), high = Math.max(axis.getMinimum(), axis.getMaximum());
            boolean full = reset || range.isFullRange() || !(Math.max(range.getStart(), range.getEnd()) > low && Math.min(range.getStart(), range.getEnd()) < high);
            range.setMinMax(axis.getMinimum(), axis.getMaximum());
            if (full) {
                range.setValue(axis.getMinimum(), axis.getMaximum() - axis.getMinimum());
            }
        }
    }

    /**
     * Drops the drawn rows, to be drawn again.
     */
    public synchronized void createOverplots() {
        overplot = null;
    }

    public MutableBoundedInterval getXRangeModel() {
        return xRange;
    }

    public MutableBoundedInterval getYRangeModel() {
        return yRange;
    }

    public RangesScreenTransform getScreenTransform() {
        return screenTransform;
    }

    public RubberBandModel getRubberBand() {
        return rubberBand;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean adding) {
        selectionMode = adding;
    }

    /**
     * Moves at once, animated or not.
     */
    public void zoom(boolean animate, double xStart, double xEnd, double yStart, double yEnd) {
        xRange.setValue(xStart, xEnd - xStart);
        yRange.setValue(yStart, yEnd - yStart);
    }

    private <T> MutableProperty<T> get(PropertyType type) {
        return properties.getProperty(type);
    }

    public MutableProperty<ColorTheme> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    public MutableProperty<Boolean> getShowGrid() {
        return get(PropertyType.ShowGrid);
    }

    public MutableProperty<Float> getGridThickness() {
        return get(PropertyType.GridThickness);
    }

    public MutableProperty<CPColor> getShowColor() {
        return get(PropertyType.ShowColor);
    }

    public MutableProperty<Boolean> getRegression() {
        return get(PropertyType.Regression);
    }

    public MutableProperty<Integer> getMarkerSize() {
        return get(PropertyType.MarkerSize);
    }

    public MutableProperty<Boolean> getAntialiasing() {
        return get(PropertyType.Antialiasing);
    }

    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return get(PropertyType.Rendering);
    }

    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        properties.replaceProperty(PropertyType.Antialiasing, antialiasing);
    }

    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        properties.replaceProperty(PropertyType.Rendering, rendering);
    }

    public void setColorTheme(MutableProperty<ColorTheme> colorTheme) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return get(PropertyType.ShowFiltered);
    }

    private boolean hasAxes() {
        return model != null && model.getXAxisModel() != null && model.getYAxisModel() != null;
    }

    /**
     * The screen point of a row, or null when it has no X or Y value.
     */
    private Point.Integer toScreen(Row row) {
        Number x = model.getXAxisModel().getValue(row);
        Number y = model.getYAxisModel().getValue(row);
        return x == null || y == null ? null : screenTransform.worldToScreen(new Point.Double(x.doubleValue(), y.doubleValue()));
    }

    /**
     * The marker size, times 0.5 to 1.5 by the row's place on the size axis.
     */
    private double getMarkerSize(Row row) {
        double size = getMarkerSize().getValue().doubleValue();
        AxisModel axis = model.getSizeAxisModel();
        Number value = axis == null ? null : axis.getValue(row);
        // Linear in the size value: the axis minimum gives half the marker size and the maximum
        // one and a half; a size axis of a single value leaves the size as it is.
        if (value != null && axis.getMaximum() != axis.getMinimum()) {
            size *= 0.5 + (value.doubleValue() - axis.getMinimum()) / (axis.getMaximum() - axis.getMinimum());
        }
        return Math.max(1, size);
    }

    private void drawMarker(IGraphics g, Row row, int grow) {
        Point.Integer point = toScreen(row);
        if (point != null) {
            double size = getMarkerSize(row) + grow;
            // A square centred on the point; highlights grow it so that they cover the marker.
            g.fillRect(point.getX() - size / 2, point.getY() - size / 2, size, size);
        }
    }

    public Row getClosestRow(int x, int y) {
        Row closest = null;
        double best = Double.MAX_VALUE;
        if (hasAxes()) {
            for (Row row : model.getVisual().getVisible()) {
                Point.Integer point = toScreen(row);
                if (point != null) {
                    double distance = Math.hypot(point.getX() - x, point.getY() - y);
                    // The nearest visible row whose marker is within 3 pixels of the point.
                    if (distance < best && distance <= getMarkerSize(row) / 2 + 3) {
                        best = distance;
                        closest = row;
                    }
                }
            }
        }
        return closest;
    }

    public List<Row> getRows(Rectangle2D screenArea) {
        List<Row> rows = new ArrayList<Row>();
        if (hasAxes()) {
            for (Row row : model.getVisual().getVisible()) {
                Point.Integer point = toScreen(row);
                if (point != null && screenArea.contains(point.getX(), point.getY())) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private synchronized void drawRows(IGraphics g, int width, int height) {
        ColorTheme theme = getColorTheme().getValue();
        g.setColor(theme.getBackground());
        g.fillRect(0, 0, width, height);
        if (hasAxes() && width > 0 && height > 0) {
            // A relayout paints before its resize event reaches the transform, so the transform
            // takes the size drawn here: points are then hit-tested where they are drawn.
            screenTransform.setScreenSize(width, height);
            // The rows are drawn anew only after createOverplots (a change of the model, filter,
            // ranges or settings) or at a new size; otherwise the cached image is copied.
            if (overplot == null || overplotWidth != width || overplotHeight != height) {
                overplot = factory.createOverplot(overplotWidth = width, overplotHeight = height, getRendering().getValue());
                IGraphics graphics = overplot.getGraphics();
                graphics.setAntialiasing(Boolean.TRUE.equals(getAntialiasing().getValue()));
                Visual<Color, Row, C> visual = model.getVisual();
                // Filtered rows first, below the others, while they are shown.
                for (int pass = Boolean.TRUE.equals(getShowFiltered().getValue()) ? 0 : 1; pass < 2; pass++) {
                    for (int i = 0; i < visual.getActive().getObjectCount(); i++) {
                        Row row = visual.getActive().getObject(i);
                        if (visual.getFilter().isFiltered(row) == (pass == 0)) {
                            // Rows without a mapped colour take the theme's foreground.
                            Color color = visual.getColor(row);
                            graphics.setColor(pass == 0 ? theme.getFiltered() : color != null ? factory.createColor(color) : theme.getForeground());
                            drawMarker(graphics, row, 0);
                        }
                    }
                }
            }
            overplot.drawTo(g, 0, 0);
        }
    }

    private void drawHighlights(IGraphics g) {
        if (!hasAxes()) {
            return;
        }
        ColorTheme theme = getColorTheme().getValue();
        Visual<Color, Row, C> visual = model.getVisual();
        g.setAntialiasing(Boolean.TRUE.equals(getAntialiasing().getValue()));
        g.setColor(theme.getSelection());
        // Filtered selected rows get no highlight; the probed row goes last, the largest, on top.
        for (Row row : visual.getSelection()) {
            if (!visual.getFilter().isFiltered(row)) {
                drawMarker(g, row, 2);
            }
        }
        Row probed = visual.getProbing().getSelected();
        if (probed != null) {
            g.setColor(theme.getProbing());
            drawMarker(g, probed, 4);
        }
    }

    /**
     * Redraws after a change of the model, filter, size axis, a range or a setting.
     */
    private class Updater implements ScatterPlotListener, FilterListener, SingleSelectionListener, IntervalListener, PropertiesListener {
        public void scatterPlotChanged() {
            updateRanges(false);
        }

        public void filterChanged(FilterEvent event) {
            updateRanges(false);
        }

        public void selectionChanged(SingleSelectionEvent event) {
            updateRanges(false);
        }

        public void intervalChanged(IntervalEvent event) {
            updateRanges(false);
        }

        public void propertyChanged(Object key, PropertyEvent event) {
            updateRanges(false);
        }
    }

    /**
     * Repaints after a change of the selection, the probing or the rubber band.
     */
    private class Repainter implements SelectionListener, RubberBandListener {
        public void selectionChanged(SelectionEvent event) {
            repaint();
        }

        public void rubberBandChanged(RubberBandEvent event) {
            repaint();
        }
    }
}
