/*
 * Offers a column's distinct non-null values in a multi-select list and marks a row filtered when
 * a selection exists that leaves out the row's value. The constructor reads the column once into
 * the list model and sends every selection or model change to updateSelection. updateSelection
 * copies the selection into selectedValues and asks the owning FiltersPanel to re-evaluate all
 * filters. applyFilters reads only selectedValues, so it reflects the list as of the last
 * selection event.
 */
package com.daltevex.high_d.filters;

import com.daltevex.molap.dataframe.DataFrame;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CategoricalFilterPanel<Row, Column> extends FilterPanel {
    private DefaultListModel listModel;
    private JList list;

    private Set selectedValues;
    private final DataFrame<Row, Column, ?> dataFrame;
    private FiltersPanel filtersPanel;

    public CategoricalFilterPanel(FiltersPanel filtersPanel, final DataFrame<Row, Column, ?> dataFrame, Column column) {
        this.filtersPanel = filtersPanel;
        this.dataFrame = dataFrame;

        selectedValues = new HashSet();

        String columnName = dataFrame.getColumnName(column);
        // A zero minimum size lets the layout shrink the label below its text width, while the
        // tooltip still shows the full column name.
        JLabel label = new JLabel(columnName) {
            @Override
            public Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        label.setToolTipText(columnName);
        label.setHorizontalAlignment(SwingConstants.CENTER);

        listModel = new DefaultListModel();
        // A TreeSet drops duplicates and sorts, so each value is listed once in natural order;
        // this needs the column values to be mutually comparable.
        Set values = new TreeSet();
        for (Row row : dataFrame.rows()) {
            if (dataFrame.getValueAt(row, column) != null) {
                values.add(dataFrame.getValueAt(row, column));
            }
        }
        for (Object value : values) {
            listModel.addElement(value);
        }
        list = new JList();
        list.setModel(listModel);

        configureList(list, column);

        // This runs before the selection listener is registered, so it cannot call back into
        // filtersPanel while the panels are still being built.
        list.getSelectionModel().clearSelection();

        listModel.addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent e) {
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
                updateSelection();
            }
        });
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateSelection();
            }
        });

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(label);
        add(list);
    }

    private void updateSelection() {
        Object[] objects = list.getSelectedValues();
        selectedValues.clear();
        for (Object object : objects) {
            selectedValues.add(object);
        }

        filtersPanel.applyFilters();
    }

    void configureList(JList list, Column column) {
    }

    public void setFilter(Object[] values) {
        list.clearSelection();
        for (Object value : values) {
            list.addSelectionInterval(listModel.indexOf(value), listModel.indexOf(value));
        }
        updateSelection();
    }

    @Override
    public Boolean applyFilters(Object value) {
        // An empty selection keeps every row; otherwise a value is filtered (true) unless
        // selected, so null is filtered once anything is chosen. With selection {A, C}, A is kept
        // and B is filtered.
        return selectedValues.size() > 0 && !selectedValues.contains(value);
    }

    @Override
    public void reset() {
        list.clearSelection();
    }
}
