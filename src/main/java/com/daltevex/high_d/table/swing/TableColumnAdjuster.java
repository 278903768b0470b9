package com.daltevex.high_d.table.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets each column of a table as wide as its widest cell, and its header too if included. With
 * dynamic adjustment the widths are set again whenever the table's data change.
 */
public class TableColumnAdjuster {
    private static final int SPACING = 6;
    private final JTable table;
    private boolean columnHeaderIncluded = true;

    public TableColumnAdjuster(JTable table) {
        this.table = table;
    }

    public void setColumnHeaderIncluded(boolean columnHeaderIncluded) {
        this.columnHeaderIncluded = columnHeaderIncluded;
    }

    public void setDynamicAdjustment(boolean dynamicAdjustment) {
        // Turning it off adds no listener, but one added before stays.
        if (dynamicAdjustment) {
            table.getModel().addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    // After the table has taken the change (a structure change rebuilds its columns).
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            adjustColumns();
                        }
                    });
                }
            });
        }
    }

    public void adjustColumns() {
        for (int column = 0; column < table.getColumnCount(); column++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            int width = 0;
            if (columnHeaderIncluded && table.getTableHeader() != null) {
                TableCellRenderer renderer = tableColumn.getHeaderRenderer() != null ? tableColumn.getHeaderRenderer()
                        : table.getTableHeader().getDefaultRenderer();
                // Row -1 asks the renderer for the header cell.
                width = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column)
                        .getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                width = Math.max(width, cell.getPreferredSize().width);
            }
            tableColumn.setPreferredWidth(width + SPACING);
            tableColumn.setWidth(width + SPACING);
        }
    }
}
