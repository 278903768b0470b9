// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;

/**
 * A toggle button model whose selected state is a boolean property, bound both ways.
 */
public class BooleanPropertyButtonModel extends PropertyButtonModel<Boolean> {

    public BooleanPropertyButtonModel(MutableProperty<Boolean> property) {
        super(property, Boolean.TRUE, Boolean.FALSE);
    }
}
