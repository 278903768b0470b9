// Small replacement of the com.daltevex.slider support library, written from its callers.

package com.daltevex.slider;

import java.util.EventObject;

/**
 * Change of a {@link RangeSliderModel}. The source is whoever asked for the change, or the model
 * itself when the change came from elsewhere.
 */
public class RangeSliderEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient RangeSliderModel model;

    public RangeSliderEvent(RangeSliderModel model, Object source) {
        super(source != null ? source : model);
        this.model = model;
    }

    /**
     * @return the model that changed
     */
    public RangeSliderModel getModel() {
        return model;
    }
}
