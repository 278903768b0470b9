/*
 * Shows a DataFrame in a sortable Swing JTable inside a fixed scroll pane, and ties its rows to a
 * Visual's probing, selection and filter models. Mouse moves, presses and drags over rows are
 * turned into row keys and written into those models. The listeners on those models and on the
 * axis group repaint the affected rows or the whole table, and a newly selected row is scrolled
 * into view. While painting, each cell's colours come from the key's probing, selection and filter
 * state, and a per-column FormattedRenderer formats the value and can draw a bar scaled to an axis
 * range or to the column maximum. The table and renderers are built by setModel, so the
 * no-argument constructor leaves them unset until setModel is called.
 */
package com.daltevex.high_d.table.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.format.CPFormat;
import com.daltevex.helper.ColorHelper;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.table.AbstractTable;
import com.daltevex.high_d.table.ShowFilteredDataFrame;
import com.daltevex.high_d.table.Table;
import com.daltevex.molap.aggregates.cube.UnivariateStatistics;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.swing.DataFrameTableModel;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * R is the row key type, C the column key type and V the value type. The listeners, the inner
 * table and the renderers all read the shared filteredFrame, visual, axisGroupModel and anchorKey
 * fields.
 */
public class SwingTable<R, C, V> extends AbstractTable<JScrollPane, Color, Format, R, C, V> {

    /**
     * Final and handed out by getNativeComponent; setModel only swaps its viewport view, so a
     * reference a caller already holds stays the one on screen.
     */
    private final JScrollPane scrollPane;
    /**
     * Rebuilt on every setModel call that changes the frame or the visual; the listeners and
     * renderers always use the current one.
     */
    private RollOverTable rollOverTable;
    private Visual<Color, R, C> visual;
    private AxisGroupModel<R, C> axisGroupModel;
    /**
     * Used as the JTable's own selection background; the visual's selection is drawn by
     * prepareRenderer with theme colours instead.
     */
    private final Color tableSelectionBackground = new Color(255, 0, 0);
    /**
     * Background for a row that is both probed and selected.
     */
    private final Color selectedRowBackground = new Color(255, 100, 0);
    private ShowFilteredDataFrame<R, C, V> filteredFrame;
    /**
     * Filled by setModel with one renderer per column, so after setModel every column goes through
     * the custom branch of prepareRenderer.
     */
    private Map<C, TableCellRenderer> cellRenderers = new HashMap<C, TableCellRenderer>();
    /**
     * Fixed end of a shift-click range; selectionListener replaces it only when it is null or no
     * longer selected.
     */
    private R anchorKey;


    /**
     * The vertical scrollbar is always shown. propertiesListener is a field initializer, so it
     * already exists when registered here, before any table exists.
     */
    public SwingTable() {
        super(SwingFactory.getInstance());
        scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        properties.addPropertiesListener(propertiesListener);
    }

    /**
     * Uses the same frame as both the shown frame and the complete frame.
     */
    public SwingTable(final DataFrame<R, C, V> dataFrame, final Visual<Color, R, C> visual) {
        this(dataFrame, dataFrame, visual);
    }

    /**
     * Passes no axis group, so distribution bars are scaled from the column statistics of the
     * complete frame.
     */
    public SwingTable(final DataFrame<R, C, V> frame, final DataFrame<R, C, V> completeDataFrame, final Visual<Color, R, C> visual) {
        this();
        setModel(new ShowFilteredDataFrame<R, C, V>(frame, completeDataFrame), visual, null);
    }

    @Override
    public DataFrame<R, C, V> getSortedDataFrame() {
        System.err.println("getSortedDataFrame() not fully implemented");
        return filteredFrame;
    }

    @Override
    public void setStyleClass(String... names) {
        AbstractSwingComponent.setStyleClass(this, names);
    }

    /**
     * Acts only when the frame or the visual differs by identity; a call that changes only the
     * axis group model is ignored. Listeners are removed from the old visual and axis group before
     * the fields change, so no old model keeps notifying this table.
     */
    public void setModel(ShowFilteredDataFrame<R, C, V> filteredFrame, final Visual<Color, R, C> visual,
                         AxisGroupModel<R, C> axisGroupModel) {
        if (this.filteredFrame != filteredFrame || this.visual != visual) {
            if (this.visual != null) {
                this.visual.getProbing().removeSelectionListener(probingListener);
                this.visual.getSelection().removeSelectionListener(selectionListener);
                this.visual.getFilter().removeFilterListener(filterListener);
            }

            if (this.axisGroupModel != null) {
                this.axisGroupModel.removeAxisListener(axisListener);
            }

            this.filteredFrame = filteredFrame;
            this.visual = visual;
            this.axisGroupModel = axisGroupModel;

            if (this.filteredFrame != null) {
                // Pushes the current ShowFiltered value into the new frame before the table model
                // is built on it.
                this.filteredFrame.setShowFiltered(getShowFiltered().getValue());
            }

            if (this.visual != null) {
                // The listeners are fields of this table, so they stay reachable as long as the
                // table itself does, whatever the visual keeps.
                this.visual.getProbing().addWeakSelectionListener(probingListener);
                this.visual.getSelection().addWeakSelectionListener(selectionListener);
                this.visual.getFilter().addWeakFilterListener(filterListener);
            }

            if (this.axisGroupModel != null) {
                this.axisGroupModel.addAxisListener(axisListener);
            }

            // A new JTable each time; the automatic row sorter makes view and model row indices
            // differ, which is why every handler converts between them.
            rollOverTable = new RollOverTable(new DataFrameTableModel(this.filteredFrame));
            rollOverTable.setAutoCreateRowSorter(true);
            rollOverTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            rollOverTable.setAutoscrolls(true);
            rollOverTable.setFillsViewportHeight(true);
            rollOverTable.setShowHorizontalLines(false);
            rollOverTable.setShowVerticalLines(false);
            rollOverTable.setSelectionBackground(tableSelectionBackground);
            rollOverTable.setIntercellSpacing(new Dimension(0, 0));

            // Installs a FormattedRenderer with no format for each column; this must follow the
            // assignment of rollOverTable, because setFormat repaints it.
            for (C column : this.filteredFrame.columns()) {
                setFormat(column, null);
            }

            // The JTable keeps at most one selected row; multi-row selection lives in the visual's
            // selection model and shows only through prepareRenderer.
            rollOverTable.setCellSelectionEnabled(false);
            rollOverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            scrollPane.setViewportView(rollOverTable);
        }
    }

    @Override
    public JScrollPane getNativeComponent() {
        return scrollPane;
    }

    public JTable getJTable() {
        return rollOverTable;
    }

    @Override
    public void adjustColumns(boolean columnHeaderIncluded, boolean dynamicAdjustment) {
        // A new adjuster is made per call, applying the two flags to the current table.
        TableColumnAdjuster adjuster = new TableColumnAdjuster(rollOverTable);
        adjuster.setColumnHeaderIncluded(columnHeaderIncluded);
        adjuster.setDynamicAdjustment(dynamicAdjustment);
        adjuster.adjustColumns();
    }

    @Override
    public void setColumnVisible(final C columnKey, final boolean visible) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setHidable(final C columnKey, final boolean hidable) {
        throw new UnsupportedOperationException();
    }

    /**
     * Sorts by one column, always descending, using the column's model address; null clears all
     * sort keys and restores model order.
     */
    @Override
    public void setSortKey(C column) {
        if (column != null) {
            rollOverTable.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(
                    filteredFrame.getColumnAddress(column), SortOrder.DESCENDING)));
        } else {
            rollOverTable.getRowSorter().setSortKeys(Collections.EMPTY_LIST);
        }
    }

    /**
     * ShowFiltered changes are copied into the frame and ColorTheme changes repaint the scroll
     * pane; any property change then repaints the table. The null check covers changes that arrive
     * before setModel has built a table.
     */
    final PropertiesListener propertiesListener = new PropertiesListener() {
        public void propertyChanged(final Object type, final PropertyEvent event) {
            if (type == Table.PropertyType.ShowFiltered) {
                if (filteredFrame != null) {
                    filteredFrame.setShowFiltered(getShowFiltered().getValue());
                }
            } else if (type == Table.PropertyType.ColorTheme) {
                scrollPane.repaint();
            }

            if (rollOverTable != null) {
                rollOverTable.repaint();
            }
        }
    };

    /**
     * Replaces the column's renderer. The renderer is given the complete frame, so its column name
     * and statistics come from all rows, not only the shown ones.
     */
    @Override
    public void setFormat(C columnKey, CPFormat format) {
        cellRenderers.put(columnKey, new FormattedRenderer<C>(format, filteredFrame.getCompleteDataFrame(), columnKey));
        rollOverTable.repaint();
    }

    @Override
    public void setFrozenColumnCount(int frozenColumnCount) {
        System.err.println(getClass().getSimpleName() + ".setFrozenColumnCount() not yet implemented");
    }

    @Override
    public void reset() {
        System.err.println(getClass().getSimpleName() + ".reset() not yet implemented");
    }

    @Override
    public void setShowFiltered(final MutableProperty<Boolean> property) {
        // The replaced ShowFiltered property is the one propertiesListener and the renderers read
        // through getShowFiltered.
        properties.replaceProperty(Table.PropertyType.ShowFiltered, property);
    }

    @Override
    public void setCellRenderer(final C columnKey, final Table.CellRenderer<JScrollPane, R, C, V> cellRenderer) {
        System.err.println(getClass().getSimpleName() + ".setCellRenderer() not yet implemented");
    }

    @Override
    public void setDetailsFactory(boolean enable, final Table.DetailsFactory<JScrollPane, R> detailsFactory) {
        System.err.println(getClass().getSimpleName() + ".setDetailsFactory() not yet implemented");
    }

    /**
     * Repaints only the rows of the affected keys, each spanning column 0 to the last column. Keys
     * with no row address are skipped; e.g. affected keys at view rows 3 and 7 give one rectangle
     * covering rows 3 to 7, and if none are found nothing is repainted.
     */
    private final SelectionListener<R> probingListener = new SelectionListener<R>() {
        public void selectionChanged(SelectionEvent<R> event) {
            Rectangle rectangle = null;

            for (R key : event.getAffected()) {
                int row = filteredFrame.getRowAddress(key);
                if (row >= 0) {
                    Rectangle rowRectangle = rollOverTable.getCellRect(rollOverTable.convertRowIndexToView(row), 0, true).union(
                            rollOverTable.getCellRect(rollOverTable.convertRowIndexToView(row), rollOverTable.getColumnCount() - 1, true));
                    if (rectangle == null) {
                        rectangle = rowRectangle;
                    } else {
                        rectangle = rectangle.union(rowRectangle);
                    }
                }
            }

            if (rectangle != null) {
                rollOverTable.repaint(rectangle);
            }
        }
    };

    /**
     * Finds the first affected key that is now selected, uses it as the anchor if the old anchor
     * is missing or deselected, and scrolls that row's first cell into view. The whole table is
     * repainted in every case, since deselected rows also change colour.
     */
    private final SelectionListener<R> selectionListener = new SelectionListener<R>() {
        @Override
        public void selectionChanged(SelectionEvent<R> event) {
            R affectedKey = null;
            for (R key : event.getAffected()) {
                if (event.getModel().isSelected(key)) {
                    affectedKey = key;
                    break;
                }
            }

            if (affectedKey != null) {
                int row = filteredFrame.getRowAddress(affectedKey);
                if (row >= 0) {
                    if (anchorKey == null || !visual.getSelection().isSelected(anchorKey)) {
                        anchorKey = affectedKey;
                    }
                    // Scroll to visible area
                    Rectangle rectangle = rollOverTable.getCellRect(rollOverTable.convertRowIndexToView(row), 0, true);
                    rollOverTable.scrollRectToVisible(rectangle);
                }
            }
            rollOverTable.repaint();
        }
    };

    /**
     * Filtered rows look different only when ShowFiltered is on (grey text), so a filter change
     * needs no repaint otherwise.
     */
    private final FilterListener<R> filterListener = new FilterListener<R>() {
        @Override
        public void filterChanged(FilterEvent<R> event) {
            if (getShowFiltered().getValue()) {
                rollOverTable.repaint();
            }
        }
    };

    /**
     * Axis ranges scale the distribution bars, so any axis change repaints the table.
     */
    private final AxisListener axisListener = new AxisListener() {
        @Override
        public void axisChanged() {
            rollOverTable.repaint();
        }
    };

    /**
     * JTable that writes mouse activity into the visual's models and colours each row from their
     * state.
     */
    public class RollOverTable extends JTable {

        public RollOverTable(TableModel tableModel) {
            super(tableModel);
            // One listener instance handles both button and motion events.
            RollOverListener mouseListener = new RollOverListener();
            addMouseMotionListener(mouseListener);
            addMouseListener(mouseListener);
        }

        private class RollOverListener extends MouseInputAdapter {
            /**
             * Leaving the table clears probing so no row stays highlighted.
             */
            public void mouseExited(MouseEvent mouseEvent) {
                visual.getProbing().clearSelection();
                repaint();
            }

            /**
             * Converts the row under the pointer from view to model index to a key. Filtered rows
             * and points below the last row clear probing instead of probing a row.
             */
            public void mouseMoved(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row >= 0) {
                    R key = filteredFrame.getRowKey(convertRowIndexToModel(row));
                    if (visual.getFilter().isFiltered(key)) {
                        visual.getProbing().clearSelection();
                    } else {
                        visual.getProbing().setSelected(key);
                    }
                } else {
                    visual.getProbing().clearSelection();
                }
            }

            /**
             * A press on a filtered row or outside any row clears probing and selection. A plain
             * press selects the row's key and records whether it ended up selected; shift with an
             * anchor selects the range between them; the multiple-selection key toggles the key.
             */
            public void mousePressed(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row >= 0) {
                    R key = filteredFrame.getRowKey(convertRowIndexToModel(row));
                    if (visual.getFilter().isFiltered(key)) {
                        visual.getProbing().clearSelection();
                        visual.getSelection().clearSelection();
                    } else {
                        if (!SwingHelper.isMultipleSelectionKey(e)) {
                            if (e.isShiftDown() && anchorKey != null && key != null) {
                                int anchorRow = filteredFrame.getRowAddress(anchorKey);
                                int keyRow = filteredFrame.getRowAddress(key);

                                if (anchorRow >= 0 && keyRow >= 0) {
                                    // The range is taken in view order so it follows the current
                                    // sort; e.g. anchor at view row 5 and click at view row 2 swap
                                    // to rows 2 to 5, whose four keys are read back through the
                                    // model index.
                                    int minRowView = rollOverTable.convertRowIndexToView(keyRow);
                                    int maxRowView = rollOverTable.convertRowIndexToView(anchorRow);

                                    if (minRowView > maxRowView) {
                                        int swap = minRowView;
                                        minRowView = maxRowView;
                                        maxRowView = swap;
                                    }
                                    List<R> selectedElements = new ArrayList<R>();
                                    for (int rr = minRowView; rr <= maxRowView; rr++) {
                                        int modelSelectedRow = rollOverTable.convertRowIndexToModel(rr);
                                        selectedElements.add(filteredFrame.getRowKey(modelSelectedRow));
                                    }
                                    // The whole range is passed in one call, so listeners get a
                                    // single event.
                                    visual.getSelection().setSelectedElements(selectedElements);
                                }
                            } else {
                                visual.getProbing().setSelected(key);
                                visual.getSelection().setSelected(key);
                                SwingTable.this.setSelectionMode(visual.getSelection().isSelected(key));
                            }
                        } else {
                            // The mode is set to the opposite of the key's current state, so the
                            // press removes a selected key or adds an unselected one; drags then
                            // reuse this mode.
                            SwingTable.this.setSelectionMode(!visual.getSelection().isSelected(key));
                            visual.getProbing().setSelected(key);
                            visual.getSelection().setSelected(isSelectionMode(), key);
                        }
                    }
                } else {
                    visual.getProbing().clearSelection();
                    visual.getSelection().clearSelection();
                }
            }

            /**
             * Follows the same rules as mousePressed but never changes the selection mode, so a
             * drag with the multiple-selection key keeps adding or removing rows as decided at the
             * press.
             */
            public void mouseDragged(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                if (row >= 0) {
                    R key = filteredFrame.getRowKey(convertRowIndexToModel(row));
                    if (visual.getFilter().isFiltered(key)) {
                        visual.getProbing().clearSelection();
                        visual.getSelection().clearSelection();
                    } else {
                        if (!SwingHelper.isMultipleSelectionKey(e)) {
                            if (e.isShiftDown() && anchorKey != null && key != null) {
                                int anchorRow = filteredFrame.getRowAddress(anchorKey);
                                int keyRow = filteredFrame.getRowAddress(key);

                                if (anchorRow >= 0 && keyRow >= 0) {
                                    int minRowView = rollOverTable.convertRowIndexToView(keyRow);
                                    int maxRowView = rollOverTable.convertRowIndexToView(anchorRow);

                                    if (minRowView > maxRowView) {
                                        int swap = minRowView;
                                        minRowView = maxRowView;
                                        maxRowView = swap;
                                    }
                                    List<R> selectedElements = new ArrayList<R>();
                                    for (int rr = minRowView; rr <= maxRowView; rr++) {
                                        int modelSelectedRow = rollOverTable.convertRowIndexToModel(rr);
                                        selectedElements.add(filteredFrame.getRowKey(modelSelectedRow));
                                    }
                                    visual.getSelection().setSelectedElements(selectedElements);
                                }
                            } else {
                                visual.getProbing().setSelected(key);
                                // A plain drag moves the selection to the row under the pointer.
                                visual.getSelection().setSelected(key);
                            }
                        } else {
                            visual.getProbing().setSelected(key);
                            visual.getSelection().setSelected(isSelectionMode(), key);
                        }
                    }
                } else {
                    visual.getProbing().clearSelection();
                    visual.getSelection().clearSelection();
                }
            }
        }


        /**
         * Columns without an entry in cellRenderers keep the default rendering. For the others,
         * the default component supplies border, opacity and base colours, the custom renderer
         * supplies the text, and then the row's key state decides the colours.
         */
        @Override
        public Component prepareRenderer(TableCellRenderer tableCellRenderer, int row, int column) {
            // The default JTable renderer returns a JLabel, which the cast relies on.
            JLabel component = (JLabel) super.prepareRenderer(tableCellRenderer, row, column);

            C columnKey = filteredFrame.getColumnKey(convertColumnIndexToModel(column));
            if (cellRenderers.containsKey(columnKey)) {
                TableCellRenderer cellRenderer = cellRenderers.get(columnKey);

                Object value = getValueAt(row, column);

                boolean selected = false;
                boolean hasFocus = false;

                // Only indicate the selection and focused cell if not printing
                if (!isPaintingForPrint()) {
                    selected = isCellSelected(row, column);

                    // Focus is shown only when this cell is the lead of both the row and column
                    // selection models and the table owns focus; nothing is marked when painting
                    // for print.
                    boolean rowSelected = selectionModel.getLeadSelectionIndex() == row;
                    boolean colSelected = columnModel.getSelectionModel().getLeadSelectionIndex() == column;

                    hasFocus = (rowSelected && colSelected) && isFocusOwner();
                }

                JLabel defaultComponent = component;
                component = (JLabel) cellRenderer.getTableCellRendererComponent(this, value,
                        selected, hasFocus, row, column);
                component.setName("Table.cellRenderer");

                component.setBorder(defaultComponent.getBorder());
                component.setOpaque(defaultComponent.isOpaque());
                component.setBackground(defaultComponent.getBackground());
                component.setForeground(defaultComponent.getForeground());
                component.setText(component.getText());


                // The row key comes from the model index, so colours follow the row when it is
                // re-sorted.
                R key = filteredFrame.getRowKey(convertRowIndexToModel(row));
                // Probed and selected gives selectedRowBackground, probed only the theme's probing
                // colour, selected only the theme's selection colour.
                if (visual.getProbing().isSelected(key)) {
                    if (visual.getSelection().isSelected(key)) {
                        component.setForeground(getSelectionForeground());
                        component.setBackground(selectedRowBackground);
                    } else {
                        component.setForeground(getSelectionForeground());
                        component.setBackground(getColorTheme().getValue().getProbing().getNativeColor());
                    }
                } else if (visual.getSelection().isSelected(key)) {
                    component.setForeground(getSelectionForeground());
                    component.setBackground(getColorTheme().getValue().getSelection().getNativeColor());
                } else {
                    // Filtered rows get grey text only when ShowFiltered is on; otherwise they
                    // look like any other row.
                    if (getShowFiltered().getValue() && visual.getFilter().isFiltered(key)) {
                        component.setForeground(Color.gray);
                    } else {
                        component.setForeground(getForeground());
                    }

                    Color bgColor;
                    // In Alternate style odd view rows are shaded by 0.93 through ColorHelper:
                    // darkened when the background's luminance exceeds that of grey, brightened
                    // otherwise. Using view rows keeps the stripes regular after sorting.
                    if (getStyle().getValue() == Table.Style.Alternate && row % 2 == 1) {
                        if (ColorHelper.lum(getBackground()) > ColorHelper.lum(Color.gray)) {
                            bgColor = ColorHelper.darker(getBackground(), .93d);
                        } else {
                            bgColor = ColorHelper.brighter(getBackground(), .93d);
                        }
                    } else {
                        bgColor = getBackground();
                    }
                    component.setBackground(bgColor);
                }
            }
            return component;
        }
    }

    /**
     * One instance per column is reused for every cell in it, so value holds only the cell
     * currently being painted; paintComponent reads it to draw the bar.
     */
    public class FormattedRenderer<C> extends JLabel implements TableCellRenderer {
        /**
         * Pixel margins that place the distribution bar inside the cell.
         */
        private final double leftMargin = 0d;
        private final double barWidthMargin = 4d;
        private final double topMargin = 2.5d;
        private final double bottomMargin = 1.5d;

        private CPFormat format;
        private DataFrame<R, C, ?> dataFrame;
        private C column;
        private Object value;

        public FormattedRenderer(CPFormat format, DataFrame<R, C, ?> dataFrame, C column) {
            this.dataFrame = dataFrame;
            this.column = column;
            this.format = format;
        }

        @Override
        public Component getTableCellRendererComponent(JTable jTable, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            this.value = value;

            setBorder(BorderFactory.createEmptyBorder());
            // Null and numeric values are right-aligned, everything else left-aligned.
            if (value == null || value instanceof Number) {
                setHorizontalAlignment(SwingConstants.RIGHT);
            } else {
                setHorizontalAlignment(SwingConstants.LEFT);
            }

            setFont(jTable.getFont());

            // A given format is used for every value; without one, numbers use the default-locale
            // NumberFormat, other values their toString, and null an empty string.
            if (format != null) {
                setText(format.format(value, true));
            } else {
                if (value != null && value instanceof Number) {
                    setText(NumberFormat.getInstance().format(value));
                } else {
                    setText((value != null) ? value.toString() : "");
                }
            }

            return this;
        }

        /**
         * Draws the text first, then a translucent bar when ShowDistribution is on and the value
         * is numeric. With an axis group the range is that column's axis minimum to maximum; a
         * missing axis gives min equal to max and no bar. Without one, the range is 0 to the
         * column maximum.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;

            if (getShowDistribution().getValue() && value != null && value instanceof Number) {
                double min;
                double max;
                double ratio;

                double value = ((Number) this.value).doubleValue();
                if (axisGroupModel != null) {
                    AxisModel axisModel = axisGroupModel.getAxisModel(dataFrame.getColumnName(column));
                    if (axisModel != null) {
                        min = axisModel.getMinimum();
                        max = axisModel.getMaximum();
                    } else {
                        min = 0;
                        max = 0;
                    }
                } else {
                    UnivariateStatistics statistics = dataFrame.getStatistics(column);
                    min = 0;
                    max = statistics.getMaximum().doubleValue() - min;
                }

                // Equal bounds would divide by zero, so no bar is drawn then.
                if (min != max) {
                    g.setColor(new Color(127, 127, 127, 63));

                    ratio = value - min;
                    // E.g. width 104, range 0 to 50, value 25: (104 - 0 - 4) * 25 / 50 = 50, so a
                    // 50 pixel bar, cut down to whole pixels, and 4 pixels shorter than the cell
                    // height.
                    double barWidth = (getWidth() - leftMargin - barWidthMargin) * ratio / (max - min);
                    barWidth = (int) barWidth;

                    Rectangle2D.Double rect = new Rectangle2D.Double(leftMargin, topMargin, barWidth,
                            getHeight() - topMargin - bottomMargin);
                    g2.fill(rect);
                    g2.draw(rect);
                }
            }

            if (getStyle().getValue() == Table.Style.Border) {
                g.setColor(new Color(127, 127, 127, 32));
                double y = getHeight() - 1.5d;
                g2.draw(new Line2D.Double(0, y, getWidth(), y));
            }
        }

        /**
         * Shows null as empty text and any other value by its toString.
         */
        protected void setValue(Object value) {
            setText((value == null) ? "" : value.toString());
        }
    }
}
