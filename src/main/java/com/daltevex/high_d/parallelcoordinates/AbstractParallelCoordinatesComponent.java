package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.GeneralPath;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Overplot;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.visual.Visual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Draws the rows across the axes of one level of a parallel-coordinates view on a canvas: every
 * row into an overplot with the view's rendering (filtered rows first, in the theme's filtered
 * colour, while show filtered is on), then the selected rows and the probed row on top.
 */
public abstract class AbstractParallelCoordinatesComponent<N, Color, Row, Column> implements ParallelCoordinatesComponent<N, Color, Row, Column> {
    /**
     * Points of a curve between two axes.
     */
    private static final int CURVE_STEPS = 8;

    protected final ParallelCoordinatesView<?, Color, Row, Column> view;
    protected final CPCanvas canvas;
    protected final CPFactory factory;
    protected final int level;
    protected ParallelCoordinatesModel<Color, Row, Column> model;
    /**
     * Redraws once changes have stopped for a moment.
     */
    protected final javax.swing.Timer timer;
    private Overplot filteredOverplot;
    private Overplot overplot;
    private int overplotWidth;
    private int overplotHeight;

    private final SelectionListener<Row> selectionListener = new SelectionListener<Row>() {
        public void selectionChanged(SelectionEvent<Row> event) {
            canvas.repaint();
        }
    };

    private final SingleSelectionListener<Row> probingListener = new SingleSelectionListener<Row>() {
        public void selectionChanged(SingleSelectionEvent<Row> event) {
            canvas.repaint();
        }
    };

    private final FilterListener<Row> filterListener = new FilterListener<Row>() {
        public void filterChanged(FilterEvent<Row> event) {
            // A filter change moves rows between the two overplots, so they are drawn again;
            // selection and probing only repaint over them.
            clearCache();
            canvas.repaint();
        }
    };

    public AbstractParallelCoordinatesComponent(ParallelCoordinatesView<?, Color, Row, Column> view, CPCanvas canvas, CPFactory factory, int level) {
        this.view = view;
        this.canvas = canvas;
        this.factory = factory;
        this.level = level;
        timer = new javax.swing.Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        // One shot: scheduleUpdate restarts it, so after a burst of changes refresh() runs once
        // more, 200 ms after the last.
        timer.setRepeats(false);
        // Rows on the first layer, selection and probe on the second, so highlights change without
        // the cached overplots being drawn again.
        canvas.addLayer(new IDrawing() {
            public void draw(IGraphics g, double width, double height) {
                drawRows(g, (int) width, (int) height);
            }
        });
        canvas.addLayer(new IDrawing() {
            public void draw(IGraphics g, double width, double height) {
                drawHighlights(g);
            }
        });
    }

    /**
     * Redraws the canvas.
     */
    protected abstract void refresh();

    public void setModel(ParallelCoordinatesModel model) {
        if (this.model != null) {
            Visual<Color, Row, Column> visual = this.model.getVisual();
            visual.getSelection().removeSelectionListener(selectionListener);
            visual.getProbing().removeSingleSelectionListener(probingListener);
            visual.getFilter().removeFilterListener(filterListener);
        }
        this.model = model;
        if (model != null) {
            Visual<Color, Row, Column> visual = this.model.getVisual();
            visual.getSelection().addSelectionListener(selectionListener);
            visual.getProbing().addSingleSelectionListener(probingListener);
            visual.getFilter().addFilterListener(filterListener);
        }
        clearCache();
    }

    public synchronized void clearCache() {
        overplot = null;
    }

    public void createOverplots() {
        // The next paint draws the overplots afresh, so dropping the cached ones is enough here.
        clearCache();
    }

    /**
     * The line of a row across the axes of this level, in this component's coordinates; null
     * when the row has no value on any axis.
     *
     * @param index which value of the row each axis gives (0 for the first)
     */
    public Shape getShape(int index, Row row, int level) {
        ParallelCoordinatesLayout layout = view.getParallelCoordinatesLayout();
        if (layout == null || layout.getLevelBounds(level) == null) {
            return null;
        }
        Rectangle2D levelBounds = layout.getLevelBounds(level);
        boolean curves = view.getGeometry().getValue() == Geometry.Polycurves;
        GeneralPath path = new GeneralPath();
        boolean empty = true;
        double lastX = 0;
        double lastY = 0;
        boolean connected = false;
        for (AxisGroupModel group : layout.getAxisGroups(level)) {
            for (Object axis : group.getAxisOrder()) {
                AxisModel axisModel = (AxisModel) axis;
                Rectangle2D track = layout.getTrackBounds(group, axisModel);
                Number value = track == null ? null : axisModel.getValue(index, row);
                // A row with no value on an axis (or an axis without a track) breaks its line; the
                // next value starts a new piece.
                if (value == null) {
                    connected = false;
                    continue;
                }
                // Coordinates are relative to the level's bounds, which this component covers.
                double x = track.getCenterX() - levelBounds.getX();
                double range = axisModel.getMaximum() - axisModel.getMinimum();
                // 0 at the axis maximum (top), 1 at its minimum (bottom); a degenerate axis puts
                // every row in the middle.
                double fraction = range == 0 ? 0.5 : (axisModel.getMaximum() - value.doubleValue()) / range;
                // The track is inset 1 px at the top and 2 px at the bottom.
                double y = track.getY() - levelBounds.getY() + 1 + (track.getHeight() - 3) * fraction;
                if (!connected) {
                    path.moveTo(x, y);
                } else if (curves) {
                    // A cubic Bezier with control points half-way across at each end's height, so
                    // the line leaves and meets each axis horizontally; drawn in CURVE_STEPS steps.
                    double dx = (x - lastX) / 2;
                    for (int step = 1; step <= CURVE_STEPS; step++) {
                        double t = (double) step / CURVE_STEPS;
                        double u = 1 - t;
                        double cx = u * u * u * lastX + 3 * u * u * t * (lastX + dx) + 3 * u * t * t * (x - dx) + t * t * t * x;
                        double cy = u * u * u * lastY + 3 * u * u * t * lastY + 3 * u * t * t * y + t * t * t * y;
                        path.lineTo(cx, cy);
                    }
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
                connected = true;
                empty = false;
            }
        }
        return empty ? null : path;
    }

    private ColorTheme getTheme() {
        return view.getColorTheme().getValue();
    }

    private CPColor getRowColor(Row row, ColorTheme theme) {
        Object color = model.getVisual().getColor(row);
        // Rows that the colour mapping leaves uncoloured are drawn in the theme's foreground.
        return color != null ? factory.createColor(color) : theme.getForeground();
    }

    private synchronized void drawRows(IGraphics g, int width, int height) {
        if (model == null || width <= 0 || height <= 0) {
            return;
        }
        // The overplots are drawn again only after clearCache or a resize; otherwise the cached
        // images are copied.
        if (overplot == null || overplotWidth != width || overplotHeight != height) {
            // Filtered rows get an overplot of their own below the others.
            CPCanvas.Rendering rendering = view.getRendering().getValue();
            filteredOverplot = factory.createOverplot(width, height, rendering);
            overplot = factory.createOverplot(width, height, rendering);
            overplotWidth = width;
            overplotHeight = height;
            boolean antialiasing = Boolean.TRUE.equals(view.getAntialiasing().getValue());
            boolean showFiltered = Boolean.TRUE.equals(view.getShowFiltered().getValue());
            IGraphics filteredGraphics = filteredOverplot.getGraphics();
            filteredGraphics.setAntialiasing(antialiasing);
            IGraphics graphics = overplot.getGraphics();
            graphics.setAntialiasing(antialiasing);
            ColorTheme theme = getTheme();
            filteredGraphics.setColor(theme.getFiltered());
            for (int i = 0; i < model.getObjectCount(); i++) {
                Row row = model.getObject(i);
                if (!model.getFilter().isFiltered(row)) {
                    graphics.setColor(getRowColor(row, theme));
                    draw(graphics, row);
                } else if (showFiltered) {
                    draw(filteredGraphics, row);
                }
            }
        }
        filteredOverplot.drawTo(g, 0, 0);
        overplot.drawTo(g, 0, 0);
    }

    private void draw(IGraphics g, Row row) {
        Shape shape = getShape(0, row, level);
        if (shape != null) {
            g.draw(shape);
        }
    }

    private void drawHighlights(IGraphics g) {
        if (model == null) {
            return;
        }
        ColorTheme theme = getTheme();
        g.setAntialiasing(Boolean.TRUE.equals(view.getAntialiasing().getValue()));
        g.setLineWidth(2);
        Visual<Color, Row, Column> visual = model.getVisual();
        g.setColor(theme.getSelection());
        for (Row row : visual.getSelection()) {
            if (!model.getFilter().isFiltered(row)) {
                draw(g, row);
            }
        }
        // Selected rows that are filtered stay hidden, but the probed row is drawn even when
        // filtered, last so it is on top.
        Row probed = visual.getProbing().getSelected();
        if (probed != null) {
            g.setColor(theme.getProbing());
            draw(g, probed);
        }
        g.setLineWidth(1);
    }
}
