// Small replacement of the com.daltevex.colormap support library, written from its callers.

package com.daltevex.colormap;

import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Colour map factory that builds its maps from one ramp (dark violet through blue and green to
 * yellow, for numbers) and one palette of ten distinct colours (for categories). A subclass only
 * creates native colours.
 */
public abstract class AbstractColorMapFactory<Col> implements ColorMapFactory<Col> {

    /**
     * Integer columns with at most this many distinct values are coloured as categories.
     */
    public static final int MAX_INTEGER_CATEGORIES = 12;

    private static final int RAMP_SIZE = 256;
    private static final int[][] RAMP_ANCHORS = {
            {68, 1, 84}, {59, 82, 139}, {33, 145, 140}, {94, 201, 98}, {253, 231, 37}};
    private static final int[][] PALETTE = {
            {31, 119, 180}, {255, 127, 14}, {44, 160, 44}, {214, 39, 40}, {148, 103, 189},
            {140, 86, 75}, {227, 119, 194}, {127, 127, 127}, {188, 189, 34}, {23, 190, 207}};

    private List<Col> ramp;
    private List<Col> palette;

    /**
     * Creates the native colour of the given red, green and blue (0..255).
     */
    protected abstract Col createColor(int red, int green, int blue);

    /**
     * The colours of continuous maps, from low to high.
     */
    protected synchronized List<Col> getRamp() {
        if (ramp == null) {
            List<Col> colors = new ArrayList<Col>(RAMP_SIZE);
            for (int i = 0; i < RAMP_SIZE; i++) {
                // Entry i is interpolated linearly between the two anchors around it; the min()
                // keeps the last entry, exactly on the last anchor, in the last segment.
                double position = (double) i / (RAMP_SIZE - 1) * (RAMP_ANCHORS.length - 1);
                int low = Math.min((int) position, RAMP_ANCHORS.length - 2);
                double t = position - low;
                int[] a = RAMP_ANCHORS[low];
                int[] b = RAMP_ANCHORS[low + 1];
                colors.add(createColor(mix(a[0], b[0], t), mix(a[1], b[1], t), mix(a[2], b[2], t)));
            }
            ramp = Collections.unmodifiableList(colors);
        }
        return ramp;
    }

    /**
     * The colours of categorical maps, in order.
     */
    protected synchronized List<Col> getPalette() {
        if (palette == null) {
            List<Col> colors = new ArrayList<Col>(PALETTE.length);
            for (int[] rgb : PALETTE) {
                colors.add(createColor(rgb[0], rgb[1], rgb[2]));
            }
            palette = Collections.unmodifiableList(colors);
        }
        return palette;
    }

    private static int mix(int a, int b, double t) {
        return (int) Math.round(a + (b - a) * t);
    }

    @Override
    public <C> MutableColorMap<Col> createColorMap(DataFrame<?, C, ?> frame, C column) {
        if (frame == null) {
            throw new IllegalArgumentException("The data frame must not be null");
        }
        Class type = frame.getColumnClass(column);
        if (type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
            // Collecting one value past the limit is enough to tell whether the column has too many
            // values to be coloured as categories.
            List<Object> values = distinctValues(frame, column, MAX_INTEGER_CATEGORIES + 1);
            if (values.size() <= MAX_INTEGER_CATEGORIES) {
                return createCategoricalColorMap(values);
            }
        }
        DataFrameHelper.ColumnStatistics statistics = DataFrameHelper.getColumnStatistics(frame, column);
        if (statistics.isNumerical()) {
            if (statistics.getMin() == null || statistics.getMax() == null) {
                // A numerical column without values has no range, so 0..1 stands in.
                return createContinuousColorMap(0, 1);
            }
            return createContinuousColorMap(statistics.getMin().doubleValue(), statistics.getMax().doubleValue());
        }
        // Anything else is coloured by category, over all its distinct values.
        return createCategoricalColorMap(distinctValues(frame, column, Integer.MAX_VALUE));
    }

    @Override
    public MutableColorMap<Col> createContinuousColorMap(double minimum, double maximum) {
        return new ContinuousColorMap<Col>(minimum, maximum, getRamp());
    }

    @Override
    public MutableColorMap<Col> createCategoricalColorMap(List<?> values) {
        return new CategoricalColorMap<Col>(values, getPalette());
    }

    /**
     * The distinct non-null values of a column, sorted when they are comparable; at most limit of them.
     */
    private static <R, C> List<Object> distinctValues(DataFrame<R, C, ?> frame, C column, int limit) {
        Set<Object> distinct = new LinkedHashSet<Object>();
        for (R row : frame.rows()) {
            Object value = frame.getValueAt(row, column);
            if (value != null && distinct.add(value) && distinct.size() >= limit) {
                break;
            }
        }
        List<Object> values = new ArrayList<Object>(distinct);
        try {
            Collections.sort((List) values);
        } catch (ClassCastException e) {
            // Not mutually comparable: the values keep the order in which they first appear.
        }
        return values;
    }
}
