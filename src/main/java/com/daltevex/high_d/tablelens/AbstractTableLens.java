package com.daltevex.high_d.tablelens;

import com.daltevex.license.LicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Holds the model, view and controller of a TableLens and keeps the view on the current model.
 */
public abstract class AbstractTableLens<N, Color, Row, Column> implements TableLens<N, Color, Row, Column> {
    /**
     * The licence every new lens hands to its view.
     */
    protected static LicenseModel licenseModel;

    protected TableLensView<N, Color, Row, Column> view;
    protected TableLensController controller;
    private TableLensModel<Color, Row, Column> model;

    @Override
    public TableLensModel<Color, Row, Column> getModel() {
        return model;
    }

    public void setModel(TableLensModel<Color, Row, Column> model) {
        this.model = model;
        if (view != null) {
            view.setModel(model);
        }
    }

    @Override
    public TableLensView<N, Color, Row, Column> getView() {
        return view;
    }

    public void load(DataFrame<Row, Column, ?> dataFrame) {
        setModel(createModel(dataFrame));
    }

    protected abstract TableLensModel createModel(DataFrame frame);

    protected abstract TableLensView createView();

    protected abstract TableLensController createController(TableLensView view);
}
