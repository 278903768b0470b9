package com.daltevex.high_d.distributions;

import com.daltevex.license.LicenseModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * Holds the model, view and controller of a distributions view and keeps the view on the current
 * model and the controller on the current view.
 */
public abstract class AbstractDistributions<N, Col, Row, Column, Value, Bin> implements Distributions<N, Col, Row, Column, Value, Bin> {
    /**
     * The licence every new view gets.
     */
    protected static LicenseModel licenseModel;

    protected DistributionsView<N, Col, Row, Column, Value, Bin> view;
    protected DistributionsController controller;
    private DistributionsModel model;

    public DistributionsModel getModel() {
        return model;
    }

    public void setModel(DistributionsModel model) {
        this.model = model;
        if (view != null) {
            view.setModel(model);
        }
    }

    public DistributionsView<N, Col, Row, Column, Value, Bin> getView() {
        return view;
    }

    public void setView(DistributionsView<N, Col, Row, Column, Value, Bin> view) {
        this.view = view;
        if (controller != null) {
            controller.setView(view);
        }
        if (view != null && model != null) {
            view.setModel(model);
        }
    }

    public void load(DataFrame frame) {
        setModel(createModel(frame));
    }

    protected abstract DistributionsModel createModel(DataFrame frame);

    protected abstract DistributionsView<N, Col, Row, Column, Value, Bin> createView();

    protected abstract DistributionsController createController(DistributionsView view);

    public abstract N getNativeComponent();
}
