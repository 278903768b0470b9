package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Holds the model, view and controller of a parallel-coordinates plot and keeps the view on the
 * current model and licence, and the controller on the current view.
 */
public abstract class AbstractParallelCoordinates<N, Color, Row, Column> implements ParallelCoordinates<N, Color, Row, Column> {
    /**
     * The licence every new plot hands to its view.
     */
    protected static LicenseModel licenseModel;

    protected ParallelCoordinatesView<N, Color, Row, Column> view;
    protected ParallelCoordinatesController controller;
    private ParallelCoordinatesModel<Color, Row, Column> model;

    public static void setLicenseKey(String owner, String key) {
        // Only plots whose view is set after this call get the new licence; views already set keep
        // theirs.
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGH_D_API_V1, owner, key);
    }

    @Override
    public ParallelCoordinatesModel<Color, Row, Column> getModel() {
        return model;
    }

    public void setModel(ParallelCoordinatesModel<Color, Row, Column> model) {
        this.model = model;
        if (view != null) {
            view.setModel(model);
        }
    }

    @Override
    public ParallelCoordinatesView<N, Color, Row, Column> getView() {
        return view;
    }

    public void setView(ParallelCoordinatesView<N, Color, Row, Column> view) {
        this.view = view;
        if (controller != null) {
            controller.setView(view);
        }
        if (view != null) {
            view.setLicenseModel(licenseModel);
        }
        // With no model yet the view is left as it is rather than handed a null model.
        if (view != null && model != null) {
            view.setModel(model);
        }
    }

    public void load(DataFrame dataFrame) {
        setModel(createModel(dataFrame));
    }

    protected abstract ParallelCoordinatesModel<Color, Row, Column> createModel(DataFrame dataFrame);

    protected abstract ParallelCoordinatesView<N, Color, Row, Column> createView();

    protected abstract ParallelCoordinatesController createController(ParallelCoordinatesView view);
}
