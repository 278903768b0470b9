package com.daltevex.high_d.tablelens;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Overplot;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.order.VisibleOrder;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.visual.Visual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the rows of a TableLens, sharing the height in the model's order: a bar in the column of
 * each visible axis, its length the value's place between the axis bounds. The rows go into an
 * overplot with the view's rendering (filtered ones in the theme's filtered colour); selected and
 * probed rows are drawn on top.
 */
public abstract class AbstractTableLensComponent<N, Color, Row, C> implements TableLensComponent<N, Row, C> {
    protected final TableLensView<N, Color, Row, C> view;
    protected final CPCanvas<N> canvas;
    private final CPFactory factory;
    /**
     * Refreshes the canvas once changes have stopped for a moment.
     */
    protected final javax.swing.Timer timer;
    private TableLensModel<Color, Row, C> model;
    private Overplot overplot;
    private int overplotWidth;
    private int overplotHeight;

    /**
     * Repaints the selected and probed rows; draws the rows again when sorted, filtered or themed.
     */
    private final Updater updater = new Updater();

    private class Updater implements SelectionListener<Row>, FilterListener<Row>, PropertyListener {
        public void selectionChanged(SelectionEvent<Row> event) {
            repaint();
        }

        public void filterChanged(FilterEvent<Row> event) {
            propertyChanged(null);
        }

        public void propertyChanged(PropertyEvent event) {
            createOverplots();
            scheduleUpdate();
        }
    }

    public AbstractTableLensComponent(TableLensView<N, Color, Row, C> view, CPCanvas<N> canvas, CPFactory factory) {
        this.view = view;
        this.canvas = canvas;
        this.factory = factory;
        // A one-shot timer: scheduleUpdate restarts it, so a burst of changes refreshes once.
        timer = new javax.swing.Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        timer.setRepeats(false);
        view.getColorTheme().addPropertyListener(updater);
        canvas.addLayer(new IDrawing() {
            public void draw(IGraphics g, double width, double height) {
                drawRows(g, (int) width, (int) height);
            }
        });
    }

    protected abstract int getHeight();

    protected abstract void repaint();

    /**
     * Applies the colour theme to the canvas and redraws it.
     */
    protected abstract void refresh();

    public void setModel(TableLensModel model) {
        if (this.model != null) {
            Visual<Color, Row, C> visual = this.model.getVisual();
            visual.getSelection().removeSelectionListener(updater);
            visual.getProbing().removeSelectionListener(updater);
            visual.getFilter().removeFilterListener(updater);
            this.model.getOrder().removePropertyListener(updater);
        }
        this.model = model;
        if (model != null) {
            Visual<Color, Row, C> visual = this.model.getVisual();
            visual.getSelection().addSelectionListener(updater);
            visual.getProbing().addSelectionListener(updater);
            visual.getFilter().addFilterListener(updater);
            model.getOrder().addPropertyListener(updater);
        }
        createOverplots();
    }

    public synchronized void createOverplots() {
        overplot = null;
    }

    public void addMouseListener(CPCanvas.MouseListener mouseListener) {
        canvas.addMouseListener(mouseListener);
    }

    public void removeMouseListener(CPCanvas.MouseListener mouseListener) {
        canvas.removeMouseListener(mouseListener);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener) {
        canvas.addMouseMotionListener(mouseMotionListener);
    }

    public void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener) {
        canvas.removeMouseMotionListener(mouseMotionListener);
    }

    /**
     * The unfiltered row drawn at height y, or null.
     */
    public Row getClosestRow(int x, int y) {
        if (model == null || model.getObjectCount() == 0 || y < 0 || y >= getHeight()) {
            return null;
        }
        // The rows share the height evenly, so y maps to the index y * count / height; the long
        // product keeps large tables from overflowing.
        Row row = model.getObject((int) ((long) y * model.getObjectCount() / getHeight()));
        return model.getVisual().getFilter().isFiltered(row) ? null : row;
    }

    /**
     * The unfiltered rows whose band of height meets the area's, in the model's order.
     */
    public List<Row> getRows(Rectangle2D clip) {
        List<Row> rows = new ArrayList<Row>();
        if (model != null && getHeight() > 0) {
            int count = model.getObjectCount();
            // The same mapping as getClosestRow: from the row whose band holds the area's top to
            // the last one that starts above its bottom, clamped to the rows.
            int last = (int) Math.min(count - 1, Math.ceil(clip.getMaxY() * count / getHeight()) - 1);
            for (int i = (int) Math.max(0, Math.floor(clip.getMinY() * count / getHeight())); i <= last; i++) {
                Row row = model.getObject(i);
                if (!model.getVisual().getFilter().isFiltered(row)) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private synchronized void drawRows(IGraphics g, int width, int height) {
        if (model == null || width <= 0 || height <= 0) {
            return;
        }
        ColorTheme theme = view.getColorTheme().getValue();
        Visual<Color, Row, C> visual = model.getVisual();
        VisibleOrder<AxisModel> axes = model.getAxisGroupModel().getAxisOrder();
        // The rows are drawn anew only after createOverplots or at a new size; otherwise the
        // cached image is copied. The highlights below are drawn over it each time.
        if (overplot == null || overplotWidth != width || overplotHeight != height) {
            overplot = factory.createOverplot(width, height, view.getRendering().getValue());
            overplotWidth = width;
            overplotHeight = height;
            IGraphics graphics = overplot.getGraphics();
            for (int i = 0; i < model.getObjectCount(); i++) {
                Row row = model.getObject(i);
                Object color = visual.getColor(row);
                // Filtered rows take the theme's filtered colour; the others their mapped colour,
                // or the foreground when they have none.
                graphics.setColor(visual.getFilter().isFiltered(row) ? theme.getFiltered() : color != null ? factory.createColor(color) : theme.getForeground());
                drawRow(graphics, axes, i, row, width, height);
            }
        }
        overplot.drawTo(g, 0, 0);

        g.setColor(theme.getSelection());
        // Filtered selected rows get no highlight; the probed row goes last, on top.
        for (Row row : visual.getSelection()) {
            if (!visual.getFilter().isFiltered(row)) {
                drawRow(g, axes, model.getIndex(row), row, width, height);
            }
        }
        Row probed = visual.getProbing().getSelected();
        if (probed != null) {
            g.setColor(theme.getProbing());
            drawRow(g, axes, model.getIndex(probed), probed, width, height);
        }
    }

    private void drawRow(IGraphics g, VisibleOrder<AxisModel> axes, int index, Row row, int width, int height) {
        double rowHeight = (double) height / model.getObjectCount();
        // A negative index (a row not in the frame) draws nothing. Each axis' column runs from its
        // location to the next axis' location, the last one to the full width.
        for (int i = 0; index >= 0 && i < axes.size(); i++) {
            AxisModel axis = axes.get(i);
            Number value = axis.getValue(row);
            if (value != null) {
                double start = model.getLocation(axis) * width;
                double end = i + 1 < axes.size() ? model.getLocation(axes.get(i + 1)) * width : width;
                double range = axis.getMaximum() - axis.getMinimum();
                // The bar's length is the value's place between the axis bounds, clamped to 0..1
                // (full for an axis of a single value), within the column less 2 pixels; bars are
                // at least 1 pixel wide and high.
                double fraction = range == 0 ? 1 : Math.max(0, Math.min(1, (value.doubleValue() - axis.getMinimum()) / range));
                g.fillRect(start, index * rowHeight, Math.max(1, (end - start - 2) * fraction), Math.max(1, rowHeight));
            }
        }
    }
}
