package com.daltevex.high_d.scatterplotmatrix;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;

/**
 * Holds the model, view and controller of a scatter-plot matrix and keeps the view on the current
 * model.
 */
public abstract class AbstractScatterPlotMatrix<N, Color, R, C> implements ScatterPlotMatrix<N, Color, R, C> {
    /**
     * The licence every new matrix hands to its view.
     */
    protected static LicenseModel licenseModel;

    protected ScatterPlotMatrixView view;
    protected ScatterPlotMatrixController controller;
    private ScatterPlotMatrixModel model;

    public static void setLicenseKey(String owner, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGH_D_API_V1, owner, key);
    }

    public ScatterPlotMatrixModel getModel() {
        return model;
    }

    public void setModel(ScatterPlotMatrixModel model) {
        this.model = model;
        if (view != null) {
            view.setModel(model);
        }
    }

    public ScatterPlotMatrixView getView() {
        return view;
    }
}
