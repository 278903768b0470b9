package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.parallelcoordinates.AxisLocations;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesListener;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.properties.MutableProperty;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the matrix through one embedded parallel-coordinates plot with a level per matrix row.
 * Row r orders the n visible axes of the model as r, r+1, r-1, r+2, r-2, ... (modulo n rounded up
 * to even, leaving out the index n), so that every two axes stand side by side in some row.
 * Any change of the model's axis order builds the rows again.
 */
public abstract class AbstractParallelCoordinatesMatrixView<N, Col, Row, Column> implements ParallelCoordinatesMatrixView<N, Col> {
    protected final ParallelCoordinates<N, Col, Row, Column> parallelCoordinates;
    protected ParallelCoordinatesMatrixModel model;

    private final OrderListener orderListener = new OrderListener() {
        public void orderChanged(OrderEvent event) {
            refresh();
        }

        public void orderVisibility(OrderEvent event) {
            refresh();
        }

        public void orderAdded(OrderEvent event) {
            refresh();
        }

        public void orderRemoved(OrderEvent event) {
            refresh();
        }
    };

    public AbstractParallelCoordinatesMatrixView() {
        parallelCoordinates = createParallelCoordinates();
    }

    protected abstract ParallelCoordinates<N, Col, Row, Column> createParallelCoordinates();

    protected abstract CPFactory<N, ?, ?, Col> getFactory();

    /**
     * Builds the rows again now, or once the view can be seen.
     */
    protected abstract void refresh();

    public void setModel(ParallelCoordinatesMatrixModel model) {
        if (this.model != null) {
            this.model.getAxisGroupModel().getAxisOrder().removeOrderListener(orderListener);
        }
        this.model = model;
        if (model != null) {
            model.getAxisGroupModel().getAxisOrder().addOrderListener(orderListener);
        }
        refresh();
    }

    public MutableProperty<ColorTheme> getColorTheme() {
        return parallelCoordinates.getView().getColorTheme();
    }

    public void setShowTiming(boolean showTiming) {
        parallelCoordinates.getView().setShowTiming(showTiming);
    }

    public void setLicenseModel(LicenseModel licenseModel) {
        parallelCoordinates.getView().setLicenseModel(licenseModel);
    }

    /**
     * The number of rows that put every two of the axes side by side: half the axis count,
     * rounded up.
     */
    protected int getRowCount(int axisCount) {
        return (axisCount + 1) / 2;
    }

    protected void updateParallelCoordinatesModel() {
        AxisHierarchy<Row, Column> rows = null;
        if (model != null) {
            List<AxisModel<Row, Column>> axes = new ArrayList<AxisModel<Row, Column>>();
            for (Object axisModel : model.getAxisGroupModel().getAxisOrder()) {
                axes.add((AxisModel<Row, Column>) axisModel);
            }
            int count = axes.size();
            // The zigzag runs modulo the count rounded up to even; the extra index n of an odd
            // count is skipped.
            int even = count + count % 2;
            Visual<Col, Row, Column> visual = model.getVisual();
            AxisGroupModel<Row, Column> parent = null;
            for (int row = 0; row < getRowCount(count); row++) {
                List<Column> columns = new ArrayList<Column>();
                for (int k = 0; k < even; k++) {
                    // Position k of row r holds axis r, r+1, r-1, r+2, r-2, ... for k = 0, 1, 2, 3,
                    // 4, ..., wrapped into 0..even-1.
                    int index = ((row + (k % 2 == 1 ? (k + 1) / 2 : -k / 2)) % even + even) % even;
                    if (index < count) {
                        columns.add(axes.get(index).getColumn());
                    }
                }
                AxisGroupModel<Row, Column> group = new DefaultAxisGroupModel<Row, Column>(getFactory(), "Row " + (row + 1), model.getDataFrame(), columns, visual.getProbing(), visual.getSelection(), visual.getFilter());
                // Each row's group is the child of the previous row's, so the embedded plot shows
                // each row as a level of its own.
                if (parent == null) {
                    rows = new AxisHierarchy<Row, Column>(group);
                } else {
                    rows.addAxisGroup(parent, group);
                }
                parent = group;
            }
        }
        // With no model, or no visible axis, the embedded plot is left without a model.
        parallelCoordinates.getView().setModel(rows == null ? null : new RowsModel<Col, Row, Column>(model, rows));
    }

    /**
     * The matrix model with the rows as its axis hierarchy. Hiding an axis hides its column in the
     * matrix.
     */
    private static class RowsModel<Col, Row, Column> implements ParallelCoordinatesModel<Col, Row, Column> {
        private final ParallelCoordinatesMatrixModel<Col, Row, Column> matrix;
        private final AxisHierarchy<Row, Column> rows;
        private final Map<AxisGroupModel, AxisLocations> axisLocations = new HashMap<AxisGroupModel, AxisLocations>();

        RowsModel(ParallelCoordinatesMatrixModel<Col, Row, Column> matrix, AxisHierarchy<Row, Column> rows) {
            this.matrix = matrix;
            this.rows = rows;
        }

        public AxisHierarchy<Row, Column> getAxisHierarchy() {
            return rows;
        }

        public AxisLocations getAxisLocations(AxisGroupModel axisGroupModel) {
            if (!axisLocations.containsKey(axisGroupModel)) {
                axisLocations.put(axisGroupModel, new AxisLocations(axisGroupModel));
            }
            return axisLocations.get(axisGroupModel);
        }

        public Iterable<AxisModel<Row, Column>> getSelectedAxis() {
            return matrix.getSelectedAxis();
        }

        public void setHidden(AxisModel axisModel, boolean hidden) {
            // A row's axis is a copy made for that row, so the matrix's axis of the same name is
            // hidden, and the rows are built again without it.
            matrix.setHidden(matrix.getAxisGroupModel().getAxisModel(axisModel.getName()), hidden);
        }

        public void unhideAllAxis() {
            matrix.unhideAllAxis();
        }

        public int getObjectCount() {
            return matrix.getObjectCount();
        }

        public Row getObject(int index) {
            return matrix.getObject(index);
        }

        public MutableFilter<Row> getFilter() {
            return matrix.getFilter();
        }

        public Visual<Col, Row, Column> getVisual() {
            return matrix.getVisual();
        }

        public void addParallelCoordinatesListener(ParallelCoordinatesListener listener) {
            matrix.addParallelCoordinatesListener(listener);
        }

        public void removeParallelCoordinatesListener(ParallelCoordinatesListener listener) {
            matrix.removeParallelCoordinatesListener(listener);
        }
    }
}
