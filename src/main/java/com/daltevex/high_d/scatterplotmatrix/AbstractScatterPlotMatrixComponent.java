package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ScatterPlotMatrixComponent;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Overplot;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.properties.Property;
import com.daltevex.rubberband.RubberBandEvent;
import com.daltevex.rubberband.RubberBandListener;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a scatter-plot matrix on a canvas: the cell in column c and row r of the visible axes
 * plots axis c across and axis r upwards, and the diagonal is left to the axis headers. The
 * unfiltered rows are drawn once into an overplot; the selected and probed rows and the rubber
 * band go on top.
 */
public abstract class AbstractScatterPlotMatrixComponent<N, Color, Row, Column> implements ScatterPlotMatrixComponent {
    private static final int PADDING = 4;
    private static final int PICK_DISTANCE = 8;

    protected final ScatterPlotMatrixView<N, Color, Row, Column> view;
    protected final CPCanvas canvas;
    protected final CPFactory factory;
    protected ScatterPlotMatrixModel<Color, Row, Column> model;
    private Overplot overplot;
    private int overplotWidth;
    private int overplotHeight;
    private final Listener listener = new Listener();

    /**
     * Repaints on a new selection, probing or band; draws the rows again on a new filter or axis.
     */
    private class Listener implements SelectionListener<Row>, SingleSelectionListener<Row>, RubberBandListener, FilterListener<Row>, AxisListener {
        public void selectionChanged(SelectionEvent<Row> event) {
            repaint();
        }

        public void selectionChanged(SingleSelectionEvent<Row> event) {
            repaint();
        }

        public void rubberBandChanged(RubberBandEvent event) {
            repaint();
        }

        public void filterChanged(FilterEvent<Row> event) {
            axisChanged();
        }

        public void axisChanged() {
            createOverplots();
            repaint();
        }
    }

    public AbstractScatterPlotMatrixComponent(final ScatterPlotMatrixView<N, Color, Row, Column> view, CPCanvas canvas, CPFactory factory) {
        this.view = view;
        this.canvas = canvas;
        this.factory = factory;
        canvas.addLayer(new IDrawing() {
            public void draw(IGraphics g, double width, double height) {
                drawRows(g, (int) width, (int) height);
            }
        });
        canvas.addLayer(new RubberbandDrawing(factory, view.getRubberBand()) {
            @Override
            protected Property<? extends ColorTheme<?>> getColorTheme() {
                return (Property) view.getColorTheme();
            }
        });
        view.getRubberBand().addRubberBandListener(listener);
    }

    public abstract N getNativeComponent();

    protected abstract void repaint();

    protected abstract int getWidth();

    protected abstract int getHeight();

    /**
     * Applies the colour theme and draws the canvas again.
     */
    protected void refresh() {
        canvas.refresh();
    }

    public void setModel(ScatterPlotMatrixModel model) {
        if (this.model != null) {
            Visual<Color, Row, Column> visual = this.model.getVisual();
            visual.getSelection().removeSelectionListener(listener);
            visual.getProbing().removeSingleSelectionListener(listener);
            visual.getFilter().removeFilterListener(listener);
            this.model.getAxisGroupModel().removeAxisListener(listener);
        }
        this.model = model;
        if (model != null) {
            Visual<Color, Row, Column> visual = this.model.getVisual();
            visual.getSelection().addSelectionListener(listener);
            visual.getProbing().addSingleSelectionListener(listener);
            visual.getFilter().addFilterListener(listener);
            this.model.getAxisGroupModel().addAxisListener(listener);
        }
        createOverplots();
    }

    /**
     * Drops the drawn rows, so that the next paint draws them again.
     */
    public synchronized void createOverplots() {
        overplot = null;
    }

    /**
     * The visible axes, and along each side of an area where their cells start, then its end.
     */
    private class Cells {
        final List<AxisModel<Row, Column>> axes = new ArrayList<AxisModel<Row, Column>>();
        final int[] xs;
        final int[] ys;

        Cells(int width, int height) {
            if (model != null) {
                for (AxisModel<Row, Column> axisModel : model.getAxisGroupModel().getAxisOrder()) {
                    axes.add(axisModel);
                }
            }
            xs = getEdges(width);
            ys = getEdges(height);
        }

        private int[] getEdges(int length) {
            int[] edges = new int[axes.size() + 1];
            for (int k = 0; k < axes.size(); k++) {
                Double location = model.getLocation(axes.get(k));
                // A cell starts at its axis' location as a fraction of the side, or at 0 when the
                // axis has none; the closing edge is the full length.
                edges[k] = location == null ? 0 : (int) (location * length);
            }
            edges[axes.size()] = length;
            return edges;
        }

        /**
         * Where the row lies on each axis, from its minimum (0) to its maximum (1), or NaN.
         */
        double[] getFractions(Row row) {
            double[] fractions = new double[axes.size()];
            for (int k = 0; k < fractions.length; k++) {
                AxisModel<Row, Column> axis = axes.get(k);
                Number value = axis.getValue(row);
                double range = axis.getMaximum() - axis.getMinimum();
                // An axis of a single value puts every row in the middle. NaN, for a row without a
                // value, keeps the row out of that axis' cells: it is neither drawn nor hit there.
                fractions[k] = value == null ? Double.NaN : range == 0 ? 0.5 : (value.doubleValue() - axis.getMinimum()) / range;
            }
            return fractions;
        }

        double getX(int c, double fraction) {
            // Maps 0 to 1 across the cell inside a PADDING margin; the cell's last pixel column is
            // left to its border.
            return xs[c] + PADDING + fraction * (xs[c + 1] - xs[c] - 1 - 2 * PADDING);
        }

        double getY(int r, double fraction) {
            // Upwards: 0 lies PADDING above the cell's bottom pixel row, 1 PADDING below its top.
            return ys[r + 1] - 1 - PADDING - fraction * (ys[r + 1] - ys[r] - 1 - 2 * PADDING);
        }

        /**
         * Draws a square of the given size at the row's point in every cell off the diagonal.
         */
        void draw(IGraphics g, Row row, int size) {
            double[] fractions = getFractions(row);
            for (int c = 0; c < fractions.length; c++) {
                for (int r = 0; r < fractions.length; r++) {
                    if (c != r && !Double.isNaN(fractions[c] + fractions[r])) {
                        g.fillRect(getX(c, fractions[c]) - size / 2, getY(r, fractions[r]) - size / 2, size, size);
                    }
                }
            }
        }
    }

    /**
     * The cell along a side that holds the pixel, or -1.
     */
    private static int getCell(int[] edges, int pixel) {
        for (int k = 0; k + 1 < edges.length; k++) {
            if (pixel >= edges[k] && pixel < edges[k + 1]) {
                return k;
            }
        }
        return -1;
    }

    private synchronized void drawRows(IGraphics g, int width, int height) {
        if (model == null || width <= 0 || height <= 0) {
            return;
        }
        Cells cells = new Cells(width, height);
        ColorTheme theme = view.getColorTheme().getValue();
        Visual<Color, Row, Column> visual = model.getVisual();
        // The cell borders (foreground at alpha 64) and the visible rows are drawn anew only after
        // createOverplots or at a new size; the highlights below are drawn over the copy each time.
        if (overplot == null || overplotWidth != width || overplotHeight != height) {
            overplot = factory.createOverplot(width, height, CPCanvas.Rendering.Standard);
            overplotWidth = width;
            overplotHeight = height;
            IGraphics graphics = overplot.getGraphics();
            CPColor foreground = theme.getForeground();
            graphics.setColor(factory.createColor(foreground.getRed(), foreground.getGreen(), foreground.getBlue(), 64));
            for (int c = 0; c < cells.axes.size(); c++) {
                for (int r = 0; r < cells.axes.size(); r++) {
                    graphics.drawRect(cells.xs[c], cells.ys[r], cells.xs[c + 1] - cells.xs[c] - 1, cells.ys[r + 1] - cells.ys[r] - 1);
                }
            }
            for (Row row : visual.getVisible()) {
                Object color = visual.getColor(row);
                graphics.setColor(color != null ? factory.createColor(color) : foreground);
                cells.draw(graphics, row, 2);
            }
        }
        overplot.drawTo(g, 0, 0);
        g.setColor(theme.getSelection());
        // Filtered selected rows get no highlight; the probed row goes last, the largest, on top.
        for (Row row : visual.getSelection()) {
            if (!visual.getFilter().isFiltered(row)) {
                cells.draw(g, row, 4);
            }
        }
        if (visual.getProbing().getSelected() != null) {
            g.setColor(theme.getProbing());
            cells.draw(g, visual.getProbing().getSelected(), 6);
        }
    }

    /**
     * The unfiltered row whose point in the cell under (x, y) is nearest, within the pick distance.
     */
    public Row getClosestRow(int x, int y) {
        Cells cells = new Cells(getWidth(), getHeight());
        int c = getCell(cells.xs, x);
        int r = getCell(cells.ys, y);
        Row closest = null;
        // Only cells off the diagonal hold points. Squared distances spare the root; on a tie the
        // later row wins.
        if (c >= 0 && r >= 0 && c != r) {
            double nearest = PICK_DISTANCE * PICK_DISTANCE;
            for (Row row : model.getVisual().getVisible()) {
                double[] fractions = cells.getFractions(row);
                double dx = cells.getX(c, fractions[c]) - x;
                double dy = cells.getY(r, fractions[r]) - y;
                if (dx * dx + dy * dy <= nearest) {
                    nearest = dx * dx + dy * dy;
                    closest = row;
                }
            }
        }
        return closest;
    }

    /**
     * The unfiltered rows whose point lies inside the area in any cell off the diagonal.
     */
    public List<Row> getRows(Rectangle2D area) {
        Cells cells = new Cells(getWidth(), getHeight());
        List<Row> rows = new ArrayList<Row>();
        if (model != null) {
            rows:
            for (Row row : model.getVisual().getVisible()) {
                double[] fractions = cells.getFractions(row);
                for (int c = 0; c < fractions.length; c++) {
                    for (int r = 0; r < fractions.length; r++) {
                        if (c != r && area.contains(cells.getX(c, fractions[c]), cells.getY(r, fractions[r]))) {
                            rows.add(row);
                            // A row is taken once, at the first cell where its point is inside.
                            continue rows;
                        }
                    }
                }
            }
        }
        return rows;
    }
}
