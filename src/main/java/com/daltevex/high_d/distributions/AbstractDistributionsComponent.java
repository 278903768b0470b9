package com.daltevex.high_d.distributions;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Overplot;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.visual.Visual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws one distribution per visible axis, in the axis' column from its location to the next
 * axis: a row per bin, from top to bottom, with a bar as long as the bin's count among the rows
 * passing the other dimensions' filters (in the filtered colour) and, over it, the count of those
 * in the subset. The bars go into an overplot with the view's rendering; the selected rows of each
 * bin and the bin of the probed row are drawn on top.
 */
public abstract class AbstractDistributionsComponent<N, Col, Row, Column, Value, Bin> implements DistributionsComponent {
    private static final int GAP = 2;

    protected final DistributionsView<?, Col, Row, Column, Value, Bin> view;
    protected final CPCanvas canvas;
    protected final CPFactory factory;
    protected DistributionsModel model;
    /**
     * Redraws once changes have stopped for a moment.
     */
    protected final javax.swing.Timer timer;
    private Overplot overplot;
    private Object overplotKey;

    private final DataFrameListener subsetListener = new DataFrameListener() {
        public void dataFrameChanged(DataFrameEvent event) {
            // Drops the cached bars and repaints now; the timer redraws once the changes settle.
            clearCache();
            canvas.repaint();
            scheduleUpdate();
        }
    };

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

    public AbstractDistributionsComponent(DistributionsView<?, Col, Row, Column, Value, Bin> view, CPCanvas canvas, CPFactory factory) {
        this.view = view;
        this.canvas = canvas;
        this.factory = factory;
        // A one-shot timer: each scheduleUpdate restarts it, so a burst of changes redraws once.
        timer = new javax.swing.Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        timer.setRepeats(false);
        // The cached bars are drawn first; selection, labels and probing go fresh on top of them.
        canvas.addLayer(new IDrawing() {
            public void draw(IGraphics g, double width, double height) {
                drawBars(g, (int) width, (int) height);
            }
        });
        canvas.addLayer(new IDrawing() {
            public void draw(IGraphics g, double width, double height) {
                drawHighlights(g, (int) width, (int) height);
            }
        });
    }

    public void setModel(DistributionsModel model) {
        if (this.model != null) {
            this.model.getSubsetDataFrame().removeDataFrameListener(subsetListener);
            getVisual().getSelection().removeSelectionListener(selectionListener);
            getVisual().getProbing().removeSingleSelectionListener(probingListener);
        }
        this.model = model;
        if (model != null) {
            model.getSubsetDataFrame().addDataFrameListener(subsetListener);
            getVisual().getSelection().addSelectionListener(selectionListener);
            getVisual().getProbing().addSingleSelectionListener(probingListener);
        }
        clearCache();
        scheduleUpdate();
    }

    private Visual<Col, Row, Column> getVisual() {
        return model.getVisual();
    }

    /**
     * Draws the bars anew.
     */
    protected void refresh() {
        clearCache();
    }

    public synchronized void clearCache() {
        overplot = null;
    }

    /**
     * The column of a visible axis, from its location to the next axis' one, with a row per bin.
     */
    private class Slot {
        DistributionDimension<Row, Value, Bin> dimension;
        List<Bin> bins;
        double left;
        double right;
        double binHeight;
        /**
         * The largest bar, at least 1.
         */
        double max = 1;

        /**
         * Fills the row of the i-th bin as far as the value goes towards the largest, or outlines it.
         */
        void bar(IGraphics g, int i, double value, boolean fill) {
            // Bars grow from the left inside a GAP margin on each side, scaled so that max fills
            // the width; each row starts 1 pixel below the bin's top and is at least 1 pixel high.
            double length = (right - left - 2 * GAP) * value / max;
            double barHeight = Math.max(1, binHeight - GAP);
            if (fill) {
                g.fillRect(left + GAP, i * binHeight + 1, length, barHeight);
            } else {
                g.drawRect(left + GAP, i * binHeight + 1, length, barHeight);
            }
        }
    }

    private List<Slot> getSlots(double width, double height) {
        List<Slot> slots = new ArrayList<Slot>();
        if (model != null) {
            // Slots follow the axis order. Each one reaches to the left edge of the next; the last
            // one reaches to the full width.
            for (Object axis : model.getAxisGroupModel().getAxisOrder()) {
                Double left = model.getLocation((AxisModel) axis);
                if (left != null) {
                    Slot slot = new Slot();
                    slot.dimension = (DistributionDimension<Row, Value, Bin>) model.getDimension((AxisModel) axis);
                    slot.bins = slot.dimension.getBins();
                    slot.left = left * width;
                    slot.right = width;
                    // The bins share the height evenly; the bar scale is the largest count of rows
                    // passing the other filters, so the subset bars never outgrow it.
                    slot.binHeight = height / Math.max(1, slot.bins.size());
                    for (Bin bin : slot.bins) {
                        slot.max = Math.max(slot.max, slot.dimension.getValue(bin, null, false));
                    }
                    if (!slots.isEmpty()) {
                        slots.get(slots.size() - 1).right = slot.left;
                    }
                    slots.add(slot);
                }
            }
        }
        return slots;
    }

    private ColorTheme getTheme() {
        return view.getColorTheme().getValue();
    }

    private synchronized void drawBars(IGraphics target, int width, int height) {
        if (model == null || width <= 0 || height <= 0) {
            return;
        }
        CPCanvas.Rendering rendering = view.getRendering().getValue();
        ColorTheme theme = getTheme();
        List<Object> key = Arrays.<Object>asList(width, height, rendering, theme);
        // The overplot is redrawn only after clearCache or when the size, rendering or theme
        // change; otherwise the cached image is copied as it is.
        if (overplot == null || !key.equals(overplotKey)) {
            overplot = factory.createOverplot(width, height, rendering);
            overplotKey = key;
            IGraphics g = overplot.getGraphics();
            CPColor foreground = theme.getForeground();
            CPColor bar = factory.createColor(foreground.getRed(), foreground.getGreen(), foreground.getBlue(), 110);
            for (Slot slot : getSlots(width, height)) {
                // Per bin: the rows passing the other filters in the filtered colour, and over that
                // the rows in the subset in the foreground at alpha 110.
                for (int i = 0; i < slot.bins.size(); i++) {
                    g.setColor(theme.getFiltered());
                    slot.bar(g, i, slot.dimension.getValue(slot.bins.get(i), null, false), true);
                    g.setColor(bar);
                    slot.bar(g, i, slot.dimension.getValue(slot.bins.get(i), null, true), true);
                }
            }
        }
        overplot.drawTo(target, 0, 0);
    }

    private void drawHighlights(IGraphics g, int width, int height) {
        if (model == null) {
            return;
        }
        Visual<Col, Row, Column> visual = getVisual();
        Row probed = visual.getProbing().getSelected();
        for (Slot slot : getSlots(width, height)) {
            for (int i = 0; i < slot.bins.size(); i++) {
                // The selected rows are counted among the bin's rows in the subset.
                if (visual.getSelection().isActive()) {
                    int selected = 0;
                    for (Row row : slot.dimension.getRows(slot.bins.get(i), true)) {
                        selected += visual.getSelection().isSelected(row) ? 1 : 0;
                    }
                    g.setColor(getTheme().getSelection());
                    slot.bar(g, i, selected, true);
                }
                // Bin labels only where a bin is at least 12 pixels high, about centred in its row.
                if (slot.binHeight >= 12) {
                    g.setColor(getTheme().getForeground());
                    g.drawString(String.valueOf(slot.bins.get(i)), slot.left + 2 * GAP, (i + 0.5) * slot.binHeight + 5);
                }
            }
            // The probed row's bin is outlined across the full bar length with a 2 pixel line; -1
            // means no row is probed or it has no bin here.
            int index = probed == null ? -1 : slot.bins.indexOf(slot.dimension.getBin(probed));
            if (index >= 0) {
                g.setColor(getTheme().getProbing());
                g.setLineWidth(2);
                slot.bar(g, index, slot.max, false);
                g.setLineWidth(1);
            }
        }
    }

    /**
     * The slot under x, or null.
     */
    private Slot getSlot(int x) {
        for (Slot slot : getSlots(canvas.getWidth(), canvas.getHeight())) {
            if (x >= slot.left && x < slot.right) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The index of the bin at y, clamped to the bins.
     */
    private int getBinIndex(Slot slot, double y) {
        return Math.max(0, Math.min(slot.bins.size() - 1, (int) (y / slot.binHeight)));
    }

    public DistributionDimension<Row, Value, Bin> getClosestDistribution(int x, int y) {
        Slot slot = getSlot(x);
        return slot == null ? null : slot.dimension;
    }

    public Object getClosestBin(int x, int y) {
        Slot slot = getSlot(x);
        return slot == null || slot.bins.isEmpty() ? null : slot.bins.get(getBinIndex(slot, y));
    }

    public List getBins(Rectangle2D rectangle) {
        Slot slot = getSlot((int) rectangle.getX());
        if (slot == null || slot.bins.isEmpty()) {
            return null;
        }
        // Only the slot under the rectangle's left edge counts: its bins from the rectangle's top
        // to its bottom, both included.
        return new ArrayList<Bin>(slot.bins.subList(getBinIndex(slot, rectangle.getMinY()), getBinIndex(slot, rectangle.getMaxY()) + 1));
    }

    public Object getClosestRow(int x, int y) {
        Slot slot = getSlot(x);
        // The first row in the subset of the bin under the point stands for the bin.
        List<Row> rows = slot == null || slot.bins.isEmpty() ? null : slot.dimension.getRows(slot.bins.get(getBinIndex(slot, y)), true);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }
}
