/*
 * Lays out the rows of a data frame in two dimensions by multidimensional scaling and serves the
 * result as a scatter plot model. The constructor exposes the axes of an axis group as a table of
 * doubles, and every MDS model and engine is built from that table. Changing the algorithm
 * selection rebuilds the MDS model. start() builds a matching engine and runs it, and on each
 * iteration the shared bounds minX to maxY are recomputed and read back by the two synthetic X and
 * Y axis models. stop() detaches the listener and drops the engine; a finished engine triggers
 * stop() itself.
 */
package com.daltevex.high_d.mds.swing;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.NormalizedMatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.data.matrix.stat.StatMatrixModel;
import com.daltevex.data.table.AbstractTableModel;
import com.daltevex.data.writer.TableModelDataModel;
import com.daltevex.filter.Filter;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AbstractAxisModel;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.scatterplot.AbstractScatterPlotModel;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.mds.MDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.MutableMDSModel;
import com.daltevex.mds.distance.CacheDistanceMatrixModel;
import com.daltevex.mds.distance.CalibratedDistanceMatrixModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;
import com.daltevex.mds.sammon.SammonMDSEngine;
import com.daltevex.mds.sammon.SimpleSammonModel;
import com.daltevex.mds.spring.FastNeighbouringSamplingSpringMDSEngine;
import com.daltevex.mds.spring.SimpleSpringModel;
import com.daltevex.mds.tsne.SimpleTSNEModel;
import com.daltevex.mds.tsne.TSNEMDSEngine;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.properties.MutableProperty;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.Selection;
import com.daltevex.selection.SingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SimpleSingleSelection;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;
import com.daltevex.visual.VisualObjects;

import java.util.Iterator;

/**
 * Acts both as the scatter plot model and as the list of plotted objects, where object i is the
 * frame row key at index i.
 */
public class MDSScatterPlotModel<Color, Row, C> extends AbstractScatterPlotModel<Color, Row, C> implements VisualObjects<Row> {
    /**
     * The three layout algorithms offered by the selection; only TSNE overrides toString, so it
     * displays as "t-SNE" while the others show their constant names.
     */
    public enum Algorithm {
        Sammon, Spring, TSNE {
            @Override
            public String toString() {
                return "t-SNE";
            }
        }
    }

    /**
     * Columns are read live from the axis order of the axis group on each call, so adding or
     * reordering axes changes the data seen by the next model or engine built.
     */
    private final TableModelDataModel dataModel;

    private final Visual<Color, Row, C> visual;

    /**
     * Starts on Spring; the listener added in the constructor rebuilds mdsModel on every change,
     * but a running engine keeps its old model until stop() and start().
     */
    private final MutableSingleSelection<Algorithm> algorithm = new SimpleSingleSelection<>(Algorithm.Spring);

    private final DataFrame<Row, C, ?> frame;

    /**
     * Replaced as a whole by updateModel; the axis models dereference it on every call, so they
     * always read the current model.
     */
    MDSModel mdsModel;

    /**
     * Passed as the length argument to the Sammon and Spring engines only; the TSNE engine does
     * not receive it.
     */
    private int length = 100000;
    private final AxisModel xAxisModel;
    private final AxisModel yAxisModel;

    /**
     * Overwritten during construction because updateModel runs updateBounds, and afterwards
     * rewritten from the engine listener on each iteration; the axis models report them as their
     * range.
     */
    double minX = -1;
    double minY = -1;
    double maxX = 1;
    double maxY = 1;
    private final boolean enabled = true;
    /**
     * Null whenever no layout is running; start() only acts while it is null.
     */
    private MDSEngine engine;
    /**
     * Hold the axis models plotted on X and Y; the constructor selects the fixed X and Y axes
     * here.
     */
    private final MutableSingleSelection<AxisModel> xSelection = new SimpleSingleSelection<>();
    private final MutableSingleSelection<AxisModel> ySelection = new SimpleSingleSelection<>();

    public MDSScatterPlotModel(final DataFrame<Row, C, ?> frame) {
        // Uses a visual built over the frame with the Swing color map factory.
        this(frame, new SimpleVisual<>(new SimpleVisualObjects<>(frame), new SimpleColorMapping<>(SwingColorMapFactory.getInstance(), frame)));
    }

    public MDSScatterPlotModel(final DataFrame<Row, C, ?> frame, final Visual<Color, Row, C> visual) {
        // Builds a root axis group over the frame that shares the visual's probing, selection and
        // filter.
        this(frame, visual, new DefaultAxisGroupModel<>(SwingFactory.getInstance(), "Root", frame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()));
    }

    public MDSScatterPlotModel(final DataFrame<Row, C, ?> frame, final Visual<Color, Row, C> visual, final AxisGroupModel<Row, C> axisGroupModel) {
        this.frame = frame;
        this.visual = visual;

        // Presents the axis group as a table: every column is typed Double, row index i is turned
        // into a row key through the frame, and the cell is that row's value on the axis at
        // position column in the axis order.
        final AbstractTableModel tableModel = new AbstractTableModel() {
            @Override
            public Class<?> getColumnClass(int column) {
                return Double.class;
            }

            @Override
            public String getColumnName(int column) {
                return axisGroupModel.getAxisOrder().get(column).getName();
            }

            @Override
            public int getRowCount() {
                return frame.getRowCount();
            }

            @Override
            public int getColumnCount() {
                return axisGroupModel.getAxisOrder().size();
            }

            @Override
            public Object getValueAt(int row, int column) {
                Row rowKey = frame.getRowKey(row);
                Number value = axisGroupModel.getAxisOrder().get(column).getValue(rowKey);
                if (value != null) {
                    return value;
                } else {
                    return null;
                }
            }
        };
        dataModel = new TableModelDataModel(tableModel);

        // Registered before the first updateModel call, and that call is needed so mdsModel is
        // non-null before the axis models or start() read it.
        algorithm.addSingleSelectionListener(new SingleSelectionListener<Algorithm>() {
            @Override
            public void selectionChanged(SingleSelectionEvent<Algorithm> event) {
                updateModel();
            }
        });
        updateModel();

        // X coordinate of each row comes from mdsModel at the row's frame address; the range is
        // the shared minX and maxX, and the axis is degenerate when both are equal, as with a
        // single available point, where the computed range and margin are both 0.
        xAxisModel = new MapAxisModel() {

            @Override
            public String getName() {
                return "X";
            }

            @Override
            public Class getType() {
                return Double.class;
            }

            @Override
            public Iterator iterator() {
                return frame.rows().iterator();
            }

            @Override
            public Number getValue(Object row) {
                return mdsModel.getX(frame.getRowAddress(row));
            }

            // Only index 0 exists on this axis; any other index yields null.
            @Override
            public Number getValue(int index, Object row) {
                if(index == 0) {
                    return getValue(row);
                } else {
                    return null;
                }
            }

            // Delegates to getFormattedValue(Row), which returns null in MapAxisModel, so every
            // index ends up null.
            public String getFormattedValue(int index, Object row) {
                if(index == 0) {
                    return getFormattedValue((Row) row);
                } else {
                    return  null;
                }
            }

            @Override
            public double getMinimum() {
                return minX;
            }

            @Override
            public double getMaximum() {
                return maxX;
            }

            @Override
            public boolean isDegenerate() {
                return minX == maxX;
            }
        };
        // Mirrors the X axis, reading getY and the shared minY and maxY.
        yAxisModel = new MapAxisModel() {

            @Override
            public String getName() {
                return "Y";
            }

            @Override
            public Class getType() {
                return Double.class;
            }

            @Override
            public Iterator iterator() {
                return frame.rows().iterator();
            }

            @Override
            public Number getValue(Object row) {
                return mdsModel.getY(frame.getRowAddress(row));
            }

            @Override
            public Number getValue(int index, Object row) {
                if(index == 0) {
                    return getValue(row);
                } else {
                    return null;
                }
            }

            public String getFormattedValue(int index, Object row) {
                if(index == 0) {
                    return getFormattedValue((Row) row);
                } else {
                    return  null;
                }
            }

            @Override
            public double getMinimum() {
                return minY;
            }

            @Override
            public double getMaximum() {
                return maxY;
            }

            @Override
            public boolean isDegenerate() {
                return minY == maxY;
            }
        };

        // Selecting these axes makes them the plotted coordinates.
        getX().setSelected(xAxisModel);
        getY().setSelected(yAxisModel);
    }

    /**
     * Does nothing while an engine exists; the listener is added before the engine starts so the
     * first iteration is not missed, and lastIterationTime is set so the first delta is measured
     * from this call.
     */
    public void start() {
        if(engine == null) {
            createEngine();
            engine.addEngineListener(engineListener);
            lastIterationTime = System.currentTimeMillis();
            runEngine(engine);
        }
    }

    /**
     * True only while an engine exists and reports itself alive; a finished engine is cleared by
     * stop(), so this then turns false.
     */
    public boolean isRunning() {
        return engine != null && engine.isAlive();
    }

    /**
     * Builds a fresh model from the table for the selected algorithm, then recomputes bounds and
     * notifies listeners; the default branch throws if a constant is added to Algorithm without a
     * case here.
     */
    private void updateModel() {
        switch (algorithm.getSelected()) {
            case Sammon:
                mdsModel = new SimpleSammonModel(dataModel);
                break;
            case Spring:

                mdsModel = new SimpleSpringModel(dataModel);
                break;
            case TSNE:
                mdsModel = new SimpleTSNEModel(dataModel);
                break;
            default:
                throw new UnsupportedOperationException(algorithm.getSelected().name());
        }
        updateBounds();
        firedScatterPlotChanged();
    }

    /**
     * Each branch reads the table into a matrix and normalizes it with statistics taken from that
     * same matrix; the casts rely on mdsModel having been built for the current selection, which
     * the selection listener ensures.
     */
    private void createEngine() {
        switch (algorithm.getSelected()) {
            case Sammon: {
                SimpleMatrixModel model = new SimpleMatrixModel(dataModel);
                MatrixModel normalizedDataMatrix = new NormalizedMatrixModel(model, new StatMatrixModel(model));
                MatrixModel distMatrixModel = new MatrixDistanceMatrixModel(normalizedDataMatrix, normalizedDataMatrix, new EuclideanDistanceStrategy());
                try {
                    // If the cache cannot be allocated the assignment is skipped, so the engine
                    // gets the uncached distance matrix and the stack trace is printed.
                    distMatrixModel = new CacheDistanceMatrixModel(distMatrixModel);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                engine = new SammonMDSEngine((MutableMDSModel) mdsModel, distMatrixModel, length);
                break;
            }
            case Spring: {
                SimpleMatrixModel model = new SimpleMatrixModel(dataModel);
                MatrixModel normalizedDataMatrix = new NormalizedMatrixModel(model, new StatMatrixModel(model));
                MatrixDistanceMatrixModel distMatrixModel = new MatrixDistanceMatrixModel(normalizedDataMatrix, normalizedDataMatrix, new EuclideanDistanceStrategy());
                // Sammon uses raw Euclidean distances, whereas Spring first passes them through a
                // calibrated distance model with these two parameters.
                MatrixModel scaledDistanceMatrixModel = new CalibratedDistanceMatrixModel(distMatrixModel, 0.167, 100);
                try {
                    scaledDistanceMatrixModel = new CacheDistanceMatrixModel(scaledDistanceMatrixModel);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                engine = new FastNeighbouringSamplingSpringMDSEngine((SimpleSpringModel) mdsModel, scaledDistanceMatrixModel, length);
                break;
            }
            case TSNE: {
                SimpleMatrixModel model = new SimpleMatrixModel(dataModel);
                MatrixModel normalizedDataMatrix = new NormalizedMatrixModel(model, new StatMatrixModel(model));
                try {
                    normalizedDataMatrix = new CacheMatrixModel(normalizedDataMatrix);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                // TSNE takes the normalized data itself rather than a distance matrix, and no
                // length.
                engine = new TSNEMDSEngine((MutableMDSModel) mdsModel, normalizedDataMatrix);
                break;
            }
            default:
                throw new UnsupportedOperationException(algorithm.getSelected().name());
        }
    }

    /**
     * First pass takes the extents over every row, available or not; second pass averages only
     * available rows. Example: X values 0, 2, 10 and Y all 0 give mean 4 and 0, half-width max(4,
     * 6, 0, 0) = 6, so X spans -2 to 10 and Y -6 to 6, then the margin of 0.6 widens them to
     * -2.6..10.6 and -6.6..6.6.
     */
    final void updateBounds() {
        double newMinX = Double.MAX_VALUE;
        double newMinY = Double.MAX_VALUE;
        double newMaxX = -Double.MAX_VALUE;
        double newMaxY = -Double.MAX_VALUE;
        for (int i = 0; i < mdsModel.getRowCount(); i++) {
            final double x = mdsModel.getX(i);
            final double y = mdsModel.getY(i);

            if (newMinX > x) {
                newMinX = x;
            }
            if (newMaxX < x) {
                newMaxX = x;
            }
            if (newMinY > y) {
                newMinY = y;
            }
            if (newMaxY < y) {
                newMaxY = y;
            }
        }

        double center_x = 0.0;
        double center_y = 0.0;
        int count = 0;
        for (int i = 0; i < mdsModel.getRowCount(); i++) {
            if (mdsModel.isAvailable(i)) {
                center_x += mdsModel.getX(i);
                center_y += mdsModel.getY(i);
                count++;
            }
        }
        // With no available rows count stays 0 and both centres become NaN, which carries into all
        // four bounds.
        center_x = center_x / count;
        center_y = center_y / count;

        final double range = Math.max(newMaxX - newMinX, newMaxY - newMinY);
        // Square bounds centred on the mean of the available points, wide enough to hold every point
        final double newRange = Math.max(Math.max(center_x - newMinX, newMaxX - center_x), Math.max(center_y - newMinY, newMaxY - center_y));

        maxX = center_x + newRange;
        minX = center_x - newRange;
        maxY = center_y + newRange;
        minY = center_y - newRange;
        // 5% margin on each side
        double deltaX = (maxX - minX) * 0.05;
        double deltaY = (maxY - minY) * 0.05;
        minX -= deltaX;
        maxX += deltaX;
        minY -= deltaY;
        maxY += deltaY;
    }

    private void runEngine(final MDSEngine engine) {
        // The engine is run at minimum thread priority, then views are notified that a layout is
        // running.
        engine.setPriority(Thread.MIN_PRIORITY);
        engine.startEngine();
        firedScatterPlotChanged();
    }

    /**
     * Removes the listener before stopping so no further iteration events reach this model; the
     * null check makes repeated calls, such as from engineFinished, harmless.
     */
    public void stop() {
        if (engine != null) {
            engine.removeEngineListener(engineListener);
            engine.stopEngine();
            engine = null;
            firedScatterPlotChanged();
        }
    }

    /**
     * Only read in createEngine, so a new value takes effect on the next start(), not on a running
     * engine.
     */
    public void setLength(final int length) {
        this.length = length;
    }

    public MutableSingleSelection<Algorithm> getAlgorithm() {
        return algorithm;
    }

    @Override
    public Visual<Color, Row, C> getVisual() {
        return visual;
    }

    @Override
    public AxisGroupModel getAxisGroupModel() {
        return null;
    }

    @Override
    public MutableSingleSelection<Row> getProbing() {
        return visual.getProbing();
    }

    @Override
    public MutableSelection<Row> getSelection() {
        return visual.getSelection();
    }

    @Override
    public Filter<Row> getFilter() {
        return visual.getFilter();
    }

    @Override
    public MutableColorMapping<Color, Row, C> getColorMapping() {
        return visual.getColorMapping();
    }

    @Override
    public MutableColoring<Color, Row> getColoring() {
        return visual.getColoring();
    }

    /**
     * Object indices follow frame row order, matching the row addresses the axis models pass to
     * mdsModel.
     */
    @Override
    public int getObjectCount() {
        return frame.getRowCount();
    }

    @Override
    public Row getObject(int i) {
        return frame.getRowKey(i);
    }

    @Override
    public AxisModel getXAxisModel() {
        return xAxisModel;
    }

    @Override
    public AxisModel getYAxisModel() {
        return yAxisModel;
    }

    @Override
    public AxisModel getSizeAxisModel() {
        return null;
    }

    @Override
    public DataFrame getDataFrame() {
        return frame;
    }

    @Override
    public DataFrame getAnnotationDataFrame() {
        return null;
    }

    /**
     * Starts at construction time, so the first throttled repaint can come at most 250 ms after
     * construction rather than after start().
     */
    long lastRepaintTime = System.currentTimeMillis();
    long lastIterationTime;
    /**
     * Invoked by the engine as it runs; bounds are refreshed on every iteration even when the
     * repaint is skipped, so a later repaint uses current bounds.
     */
    final MDSEngineListener engineListener = new MDSEngineListener() {
        @Override
        public void engineIterated(MDSEngineEvent event) {
            updateBounds();
            final long currentTimeMillis = System.currentTimeMillis();
            final long deltaT = (currentTimeMillis - lastIterationTime);
            lastIterationTime = System.currentTimeMillis();

            // Throttle repaints to at most one every 250 ms
            if (currentTimeMillis - lastRepaintTime > 250) {
                firedScatterPlotChanged();
                lastRepaintTime = currentTimeMillis;
            }
        }

        // Calling stop() clears the engine so that a later start() can build a new one.
        @Override
        public void engineFinished(MDSEngineEvent event) {
            stop();
            firedScatterPlotChanged();
        }
    };

    @Override
    public MutableSingleSelection<AxisModel> getX() {
        return xSelection;
    }

    @Override
    public MutableSingleSelection<AxisModel> getY() {
        return ySelection;
    }

    @Override
    public MutableSingleSelection<AxisModel> getSize() {
        // No size axis is offered, so size selection is null.
        return null;
    }

    /**
     * Shared base of the two synthetic axes: row count comes from mdsModel, rows map to frame row
     * keys through the enclosing model, and most other accessors return null.
     */
    abstract class MapAxisModel extends AbstractAxisModel<Row, C> {

        @Override
        public MutableProperty<Boolean> getButtonModel() {
            return null;
        }

        @Override
        public boolean isNumerical() {
            return true;
        }

        @Override
        public int getRowCount() {
            return mdsModel.getRowCount();
        }

        @Override
        public Row getRow(int i) {
            return MDSScatterPlotModel.this.getObject(i);
        }

        @Override
        public SingleSelection<Row> getProbing() {
            return null;
        }

        @Override
        public Selection<Row> getSelection() {
            return null;
        }

        @Override
        public MutableFilter<Row> getFilter() {
            return null;
        }

        /**
         * The range setters ignore their input; the axis range changes only through updateBounds.
         */
        @Override
        public void setMinimum(double minimum) {
        }

        @Override
        public void setMaximum(double maximum) {
        }

        @Override
        public void setMinMax(double minimum, double maximum) {
        }

        @Override
        public DataFrameHelper.ColumnStatistics getColumnStatistics() {
            return null;
        }

        @Override
        public MutableBoundedInterval getInterval() {
            return null;
        }

        @Override
        public C getColumn() {
            return null;
        }

        @Override
        public String getFormattedMinimum() {
            return null;
        }

        @Override
        public String getFormattedMaximum() {
            return null;
        }

        @Override
        public String getFormattedValue(Row row) {
            return null;
        }

        @Override
        public String getFormattedValue(double value) {
            return null;
        }

        @Override
        public Object getOriginalFloorValue(double value) {
            return null;
        }

        @Override
        public Object getOriginalCeilValue(double value) {
            return null;
        }

        @Override
        public OrdinalDimension getDimension() {
            return null;
        }

    }
}
