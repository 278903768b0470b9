/*
 * Builds one filter widget per data-frame column and writes their verdicts into a shared
 * MutableFilter. setModel must come first: it stores the frame and filter, rebuilds the panels,
 * re-runs applyFilters on every frame change, and applies once at once. applyFilters asks each
 * panel about every row's value in that panel's column and records the result with the panel as
 * its source, so resetFilters can clear one panel's entries separately. The column-indexed setters
 * forward to the panel at that position and do nothing where no matching panel exists.
 */
package com.daltevex.high_d.filters;

import com.daltevex.filter.MutableFilter;
import com.daltevex.layoutmanager.MinimumProportionalConstraint;
import com.daltevex.layoutmanager.PreferredProportionalConstraint;
import com.daltevex.layoutmanager.VerticalProportionalLayoutManager;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.utils.TypeUtils;
import com.vividsolutions.jts.geom.Geometry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class FiltersPanel<Row, Column> extends JPanel {

    /**
     * Holds one entry per column, null where no panel was built, so a list index is also a column
     * index.
     */
    private final List<FilterPanel> filterPanels = new ArrayList<FilterPanel>();
    private DataFrame<Row, Column, ?> dataFrame;
    private MutableFilter<Row> filter;

    public FiltersPanel() {
        super();

        setLayout(new VerticalProportionalLayoutManager());
    }

    public void setModel(DataFrame<Row, Column, ?> dataFrame, MutableFilter<Row> filter) {
        this.dataFrame = dataFrame;
        this.filter = filter;
        buildFilterPanels(dataFrame);
        dataFrame.addDataFrameListener(new DataFrameListener<Row, Column>() {
            public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
                applyFilters();
            }
        });

        applyFilters();
    }

    public void resetFilters() {
        for (int i = 0; i < filterPanels.size(); i++) {
            FilterPanel filterPanel = filterPanels.get(i);
            if (filterPanel != null) {
                filterPanel.reset();
                // Resetting the widget alone is not enough: the entries this panel recorded in the
                // filter are removed before all panels are reapplied.
                filter.clearFilter(filterPanel);
            }
        }
        applyFilters();
    }

    /**
     * Build one filter panel per column.
     *
     * Numeric columns with a known minimum and maximum get a range slider.
     * Other comparable columns that are neither arrays, temporal nor geometries get a list.
     * All remaining columns get no panel (a null entry).
     */
    private void buildFilterPanels(DataFrame<Row, Column, ?> dataFrame) {
        removeAll();
        filterPanels.clear();
        for (int i = 0; i < dataFrame.getColumnCount(); i++) {
            Column column = dataFrame.getColumnKey(i);
            Class clazz = dataFrame.getColumnClass(column);
            // A range slider needs both bounds, because RangeSliderFilterPanel dereferences the
            // maximum and minimum when it is built.
            if (TypeUtils.isNumericType(clazz) && dataFrame.getMax(column).getValue() != null && dataFrame.getMin(column).getValue() != null) {
                RangeSliderFilterPanel rangeSliderFilterPanel = new RangeSliderFilterPanel<Row, Column>(this, dataFrame, column);
                add(rangeSliderFilterPanel, new MinimumProportionalConstraint(0, 0, 6, 0));
                filterPanels.add(rangeSliderFilterPanel);
            } else if (!clazz.isArray() && !TypeUtils.isTemporalType(clazz) && Comparable.class.isAssignableFrom(clazz) && !Geometry.class.isAssignableFrom(clazz)) {
                CategoricalFilterPanel categoricalFilterPanel = new CategoricalFilterPanel<Row, Column>(this, dataFrame, column);
                add(categoricalFilterPanel, new PreferredProportionalConstraint(0, 0, 6, 0));
                filterPanels.add(categoricalFilterPanel);
            } else {
                // The placeholder keeps every later column at its own index in filterPanels.
                filterPanels.add(null);
            }
        }
    }

    public void applyFilters() {
        // Calls before setModel are ignored, since there is no frame to evaluate yet.
        if (dataFrame != null) {
            for (int i = 0; i < filterPanels.size(); i++) {
                FilterPanel filterPanel = filterPanels.get(i);
                if (filterPanel != null) {
                    for (Row row : dataFrame.rows()) {
                        Boolean filtered = filterPanel.applyFilters(dataFrame.getValueAt(row, dataFrame.getColumnKey(i)));
                        // A null verdict makes no setFiltered call for that row and panel.
                        if (filtered != null) {
                            filter.setFiltered(row, filtered, filterPanel);
                        }
                    }
                }
            }
        }
    }

    public void setFilterVisible(int column, boolean visible) {
        FilterPanel filterPanel = filterPanels.get(column);
        if (filterPanel != null) {
            filterPanel.setVisible(visible);
        }
    }

    public void setCategoricalFilter(int column, Object[] objects) {
        FilterPanel filterPanel = filterPanels.get(column);
        if (filterPanel != null && filterPanel instanceof CategoricalFilterPanel) {
            ((CategoricalFilterPanel) filterPanel).setFilter(objects);
        }
    }

    public void setNumericalFilter(int column, double low, double high) {
        FilterPanel filterPanel = filterPanels.get(column);
        if (filterPanel != null && filterPanel instanceof RangeSliderFilterPanel) {
            ((RangeSliderFilterPanel) filterPanel).setFilter(low, high);
        }
    }
}
