package com.daltevex.molap.subset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SubsetDataFrameTest {

    static String counts(DistributionDimension dimension, boolean inSubset) {
        List<Double> counts = new ArrayList<Double>();
        for (Object bin : dimension.getBins()) {
            counts.add(dimension.getValue(bin, null, inSubset));
        }
        return counts.toString();
    }

    @Test
    public void binsAndTheirCountsAfterTheFiltersOfTheOtherDimensions() {
        DefaultTableModel model = new DefaultTableModel(new Object[]{"N", "K"}, 0);
        for (int i = 0; i < 30; i++) {
            model.addRow(new Object[]{(double) i, i % 3});
        }
        SubsetDataFrame<Integer, String, Object> subset = new SubsetDataFrame<Integer, String, Object>(new DefaultDataFrame<Integer, String, Object>(model));
        CategoricalDimension k = subset.getCategoricalDimension("K");
        OrdinalDimension n = subset.getOrdinalDimension("N");

        assertSame(n, subset.getDistributionDimension("N"));
        assertSame(k, subset.getDistributionDimension("K"));
        assertEquals("[0, 1, 2]", k.getBins().toString());
        assertEquals(20, n.getBins().size());
        assertEquals("[0.0, 1.45, 2.9]", n.getBins().subList(0, 3).toString());
        assertEquals(Arrays.asList(27.55, 1.45), Arrays.asList(n.getBin(29), n.getBin(2)));

        k.filterExact(Arrays.asList(0));
        assertEquals(10, subset.getRowCount());
        assertEquals("[10.0, 10.0, 10.0]", counts(k, false));
        assertEquals("[10.0, 0.0, 0.0]", counts(k, true));
        assertEquals("0 + 3 + ... + 27", 135.0, k.getValue(0, new Reducer<Integer, Object>() {
            public double reduce(Collection<Integer> rows) {
                double sum = 0;
                for (Integer row : rows) {
                    sum += row;
                }
                return sum;
            }
        }, true), 0);
        n.filterRange(9, 0);
        assertEquals(4, subset.getRowCount());
        assertEquals("[4.0, 3.0, 3.0]", counts(k, false));
        n.filterAll();
        k.filterAll();
        assertEquals(30, subset.getRowCount());
    }
}
