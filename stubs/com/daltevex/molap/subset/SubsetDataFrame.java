// Small replacement of the com.daltevex.molap.subset support library, written from its callers.

package com.daltevex.molap.subset;

import com.daltevex.molap.dataframe.AbstractDataFrame;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.implementation.SimpleSelection;
import com.daltevex.utils.TypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The rows of a frame that pass the filters of all its dimensions, as a data frame of its own
 * (the columns and values are the frame's). Each column has at most one categorical and one
 * ordinal dimension. A change of any filter, or of the frame, fires a data frame event and tells
 * every dimension's listeners.
 */
public class SubsetDataFrame<R, C, V> extends AbstractDataFrame<R, C, V> {
    /**
     * The number of bins of an ordinal dimension.
     */
    private static final int BINS = 20;

    private final DataFrame<R, C, V> frame;
    private final List<Dim<?>> dimensions = new ArrayList<Dim<?>>();
    private final Map<C, Dim<Object>> categorical = new HashMap<C, Dim<Object>>();
    private final Map<C, Ordinal> ordinal = new HashMap<C, Ordinal>();
    private final Map<C, DistributionDimension<R, V, ?>> distributions = new HashMap<C, DistributionDimension<R, V, ?>>();
    /**
     * Per row address of the frame: how many dimensions filter the row out.
     */
    private int[] fails;
    /**
     * The frame addresses of the rows in the subset, and per frame address its index here or -1.
     */
    private int[] rows;
    private int[] positions;
    private int version;

    public SubsetDataFrame(DataFrame<R, C, V> frame) {
        this.frame = frame;
        update();
        frame.addDataFrameListener(new DataFrameListener<R, C>() {
            public void dataFrameChanged(DataFrameEvent<R, C> event) {
                // The frame changed: every dimension bins its rows again and each column's choice
                // of distribution dimension is made again, then the subset is recounted.
                for (Dim<?> dimension : dimensions) {
                    dimension.bin();
                }
                distributions.clear();
                update();
            }
        });
    }

    /**
     * The dimension whose bins are the distinct values of the column.
     */
    public CategoricalDimension<R, C, V, Object> getCategoricalDimension(final C column) {
        Dim<Object> dimension = categorical.get(column);
        if (dimension == null) {
            dimension = new Dim<Object>(column, new BinningDimension.BinningStrategy<R, Object>() {
                public Object getBin(R row) {
                    return frame.getValueAt(row, column);
                }
            });
            categorical.put(column, dimension);
        }
        return dimension;
    }

    /**
     * The dimension of the column in equal intervals from its minimum to its maximum.
     */
    public OrdinalDimension<R, C, V, Double> getOrdinalDimension(C column) {
        Ordinal dimension = ordinal.get(column);
        if (dimension == null) {
            dimension = new Ordinal(column);
            ordinal.put(column, dimension);
        }
        return dimension;
    }

    /**
     * The ordinal dimension of a numeric column with more distinct values than bins, else the categorical one.
     */
    public DistributionDimension<R, V, ?> getDistributionDimension(C column) {
        DistributionDimension<R, V, ?> dimension = distributions.get(column);
        if (dimension == null) {
            Set<Object> values = new HashSet<Object>();
            // A numeric column is ordinal once more than BINS distinct values are seen; any other
            // column is categorical.
            for (R row : frame.rows()) {
                if (TypeUtils.isNumericType(frame.getColumnClass(column)) && values.add(frame.getValueAt(row, column)) && values.size() > BINS) {
                    dimension = getOrdinalDimension(column);
                    break;
                }
            }
            distributions.put(column, dimension = dimension != null ? dimension : getCategoricalDimension(column));
        }
        return dimension;
    }

    /**
     * Recounts the filters of every row and tells the listeners.
     */
    private void update() {
        int count = frame.getRowCount();
        int before = rows == null ? -1 : rows.length;
        fails = new int[count];
        // fails counts per row the dimensions that drop it; pass keeps each filtering dimension's
        // own verdict, so that its counts can leave its own filter out.
        for (Dim<?> dimension : dimensions) {
            dimension.pass = null;
            if (dimension.isFiltering()) {
                dimension.pass = new boolean[count];
                for (int i = 0; i < count; i++) {
                    dimension.pass[i] = dimension.accepts(i);
                    fails[i] += dimension.pass[i] ? 0 : 1;
                }
            }
        }
        // positions numbers the rows that no dimension drops, in frame order; rows is the inverse.
        positions = new int[count];
        int size = 0;
        for (int i = 0; i < count; i++) {
            positions[i] = fails[i] == 0 ? size++ : -1;
        }
        rows = new int[size];
        for (int i = 0; i < count; i++) {
            if (positions[i] >= 0) {
                rows[positions[i]] = i;
            }
        }
        // A new version makes every dimension regroup its rows on its next getRows.
        version++;
        fireDataFrameChanged();
        // The subset's own listeners are told first, then each dimension's, over a copy of its weak
        // set; selectedCountChanged follows only when the subset's size changed.
        for (Dim<?> dimension : dimensions) {
            DimensionEvent event = new DimensionEvent(dimension);
            for (DimensionListener listener : new ArrayList<DimensionListener>(dimension.listeners)) {
                listener.dimensionChanged(event);
                if (rows.length != before) {
                    listener.selectedCountChanged();
                }
            }
        }
    }

    public int getRowCount() {
        return rows.length;
    }

    public R getRowKey(int index) {
        return frame.getRowKey(rows[index]);
    }

    public int getRowAddress(Object row) {
        int address = frame.getRowAddress(row);
        // The row's index in the subset, -1 when a filter drops it or the frame lacks it.
        return address < 0 || address >= positions.length ? -1 : positions[address];
    }

    public int getColumnCount() {
        return frame.getColumnCount();
    }

    public C getColumnKey(int index) {
        return frame.getColumnKey(index);
    }

    public int getColumnAddress(Object column) {
        return frame.getColumnAddress(column);
    }

    public String getColumnName(C column) {
        return frame.getColumnName(column);
    }

    public Class getColumnClass(C column) {
        return frame.getColumnClass(column);
    }

    public V getValueAt(R row, C column) {
        return frame.getValueAt(row, column);
    }

    private class Dim<B> implements CategoricalDimension<R, C, V, B> {
        final C column;
        private final BinningStrategy<R, B> strategy;
        List<B> bins;
        private Map<B, Integer> indices;
        /**
         * Per frame address the index of the row's bin, or -1.
         */
        private int[] binOf;
        /**
         * Per frame address whether this dimension's filter keeps the row; null keeps all.
         */
        boolean[] pass;
        private final MutableSelection<B> exact = new SimpleSelection<B>();
        final Set<DimensionListener> listeners = Collections.newSetFromMap(new WeakHashMap<DimensionListener, Boolean>());
        /**
         * The rows of each bin passing the other filters ([0]) and in the subset ([1]), for one version.
         */
        private List<R>[][] groups;
        private int groupsVersion;

        Dim(C column, BinningStrategy<R, B> strategy) {
            this.column = column;
            this.strategy = strategy;
            // Any change of the exact filter recounts the subset.
            exact.addSelectionListener(new SelectionListener<B>() {
                public void selectionChanged(SelectionEvent<B> event) {
                    update();
                }
            });
            bin();
            dimensions.add(this);
        }

        /**
         * The distinct bins of the rows, sorted when they are comparable.
         */
        List<B> createBins() {
            Set<B> distinct = new HashSet<B>();
            for (R row : frame.rows()) {
                distinct.add(strategy.getBin(row));
            }
            // Rows without a bin are left out; bins are sorted when the first one is Comparable.
            distinct.remove(null);
            List<B> result = new ArrayList<B>(distinct);
            if (!result.isEmpty() && result.get(0) instanceof Comparable) {
                Collections.sort((List) result);
            }
            return result;
        }

        /**
         * The index of the bin of the row at this frame address, or -1.
         */
        int binIndex(int address) {
            Integer index = indices.get(strategy.getBin(frame.getRowKey(address)));
            return index == null ? -1 : index;
        }

        void bin() {
            bins = Collections.unmodifiableList(createBins());
            indices = new HashMap<B, Integer>();
            for (int i = 0; i < bins.size(); i++) {
                indices.put(bins.get(i), i);
            }
            binOf = new int[frame.getRowCount()];
            for (int i = 0; i < binOf.length; i++) {
                binOf[i] = binIndex(i);
            }
            groupsVersion = -1;
        }

        boolean isFiltering() {
            return exact.isActive();
        }

        boolean accepts(int address) {
            // Under an active exact filter, a row without a bin is dropped.
            return !exact.isActive() || binOf[address] >= 0 && exact.isSelected(bins.get(binOf[address]));
        }

        public String getName() {
            return frame.getColumnName(column);
        }

        public B getBin(R row) {
            int address = frame.getRowAddress(row);
            // Null for a row unknown to the frame, added since the last binning, or without a bin.
            return address < 0 || address >= binOf.length || binOf[address] < 0 ? null : bins.get(binOf[address]);
        }

        public List<B> getBins() {
            return bins;
        }

        public List<B> getActiveBins() {
            List<B> active = new ArrayList<B>();
            for (B bin : bins) {
                if (!getRows(bin, false).isEmpty()) {
                    active.add(bin);
                }
            }
            return active;
        }

        public List<R> getRows(B bin, boolean inSubset) {
            // Regrouped once per version. [0] holds the rows no other dimension drops (fails is 0,
            // or 1 when only this one drops the row); [1] those that this one keeps too.
            if (groupsVersion != version) {
                groups = new List[2][bins.size()];
                for (List<R>[] group : groups) {
                    for (int b = 0; b < group.length; b++) {
                        group[b] = new ArrayList<R>();
                    }
                }
                for (int i = 0; i < binOf.length; i++) {
                    boolean own = pass == null || pass[i];
                    if (binOf[i] >= 0 && fails[i] == (own ? 0 : 1)) {
                        R row = frame.getRowKey(i);
                        groups[0][binOf[i]].add(row);
                        if (own) {
                            groups[1][binOf[i]].add(row);
                        }
                    }
                }
                groupsVersion = version;
            }
            Integer index = indices.get(bin);
            return index == null ? Collections.<R>emptyList() : Collections.unmodifiableList(groups[inSubset ? 1 : 0][index]);
        }

        public double getValue(B bin, Reducer<R, ?> reducer, boolean inSubset) {
            List<R> binRows = getRows(bin, inSubset);
            return reducer == null ? binRows.size() : reducer.reduce(binRows);
        }

        public void filterExact(Collection<? extends B> chosen) {
            exact.setSelectedElements(chosen);
        }

        public void filterAll() {
            // Clearing an empty selection fires nothing, so then the subset is recounted here (an
            // ordinal range may just have been cleared).
            if (exact.isActive()) {
                exact.clearSelection();
            } else {
                update();
            }
        }

        public MutableSelection<B> getFilterExact() {
            return exact;
        }

        public void addWeakDimensionListener(DimensionListener listener) {
            listeners.add(listener);
        }
    }

    private class Ordinal extends Dim<Double> implements OrdinalDimension<R, C, V, Double> {
        private double minimum;
        private double width;
        private double[] range;

        Ordinal(C column) {
            // No strategy: this class bins by value in createBins and binIndex, already called by
            // Dim's constructor; minimum and width have no initialisers, so what they set stays.
            super(column, null);
        }

        private Number value(int address) {
            Object value = frame.getValueAt(frame.getRowKey(address), column);
            return value instanceof Number ? (Number) value : null;
        }

        /**
         * BINS lower bounds, rounded to a hundredth of the bin width.
         */
        @Override
        List<Double> createBins() {
            Number min = frame.getMin(column).getValue();
            Number max = frame.getMax(column).getValue();
            // Without a spread (or numbers) the bins are 1 wide from the minimum (0 when none).
            minimum = min == null ? 0 : min.doubleValue();
            width = max == null || max.doubleValue() <= minimum ? 1 : (max.doubleValue() - minimum) / BINS;
            // Bounds are rounded to a step of 10^(e - 2) for a width of order 10^e, never coarser
            // than 1; binIndex still uses the exact minimum and width.
            double scale = Math.pow(10, Math.max(0, 2 - (int) Math.floor(Math.log10(width))));
            List<Double> result = new ArrayList<Double>();
            for (int i = 0; i < BINS; i++) {
                result.add(Math.round((minimum + i * width) * scale) / scale);
            }
            return result;
        }

        @Override
        int binIndex(int address) {
            Number value = value(address);
            // The maximum, and values beyond either end, are clamped into the end bins.
            return value == null ? -1 : Math.max(0, Math.min(BINS - 1, (int) ((value.doubleValue() - minimum) / width)));
        }

        @Override
        boolean isFiltering() {
            return super.isFiltering() || range != null;
        }

        @Override
        boolean accepts(int address) {
            Number value = value(address);
            // A row without a number is dropped by any range.
            return super.accepts(address) && (range == null
                    || value != null && value.doubleValue() >= range[0] && value.doubleValue() <= range[1]);
        }

        public void filterRange(double from, double to) {
            range = new double[]{Math.min(from, to), Math.max(from, to)};
            update();
        }

        @Override
        public void filterAll() {
            // The range goes first, so the recount that super.filterAll causes sees no range.
            range = null;
            super.filterAll();
        }
    }
}
