/*
 * Holds one model, view and controller, and keeps the view showing the current model. setModel
 * stores the model and passes it on to any view. setView gives the view the shared licence and the
 * current model, then hands that view to the controller. load builds a model from a data frame
 * through the subclass's createModel and installs it with setModel.
 */
package com.daltevex.high_d.scatterplot;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Holds the model, view and controller of a scatter plot and keeps the view on the current model.
 */
public abstract class AbstractScatterPlot<N, Color, Row, Column> implements ScatterPlot<N, Color, Row, Column> {
    /**
     * Shared by every instance; setView reads it when called, so a key set later reaches only
     * views set after it.
     */
    protected static LicenseModel licenseModel;

    protected ScatterPlotView<N, Color, Row, Column> view;
    protected ScatterPlotController<N, Row, Column> controller;
    private ScatterPlotModel<Color, Row, Column> model;

    public static void setLicenseKey(String owner, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGH_D_API_V1, owner, key);
    }

    public ScatterPlotModel<Color, Row, Column> getModel() {
        return model;
    }

    public void setModel(ScatterPlotModel<Color, Row, Column> model) {
        this.model = model;
        // With no view yet, the model is only kept; setView hands it over later.
        if (view != null) {
            view.setModel(model);
        }
    }

    public ScatterPlotView<N, Color, Row, Column> getView() {
        return view;
    }

    /**
     * Gives the view the licence and the model, and the controller the view.
     */
    public void setView(ScatterPlotView<N, Color, Row, Column> view) {
        this.view = view;
        if (view != null) {
            // The licence goes in before the model, so the view has it when the model arrives.
            view.setLicenseModel(licenseModel);
            view.setModel(model);
        }
        // The controller is told even when the view is null, so it stops handling the old view.
        if (controller != null) {
            controller.setView(view);
        }
    }

    public void load(DataFrame<Row, Column, ?> dataFrame) {
        setModel(createModel(dataFrame));
    }

    protected abstract ScatterPlotModel<Color, Row, Column> createModel(DataFrame<Row, Column, ?> dataFrame);

    protected abstract ScatterPlotView<N, Color, Row, Column> createView();

    protected abstract ScatterPlotController<N, Row, Column> createController(ScatterPlotView<N, ?, Row, Column> view);
}
