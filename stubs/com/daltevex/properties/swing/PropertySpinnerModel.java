// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner model bound both ways to a number property. The spinner counts in doubles; a value
 * written back is converted to the number class that the property holds (Integer, Long, Float,
 * Short, Byte or Double).
 */
public class PropertySpinnerModel extends SpinnerNumberModel {

    private final MutableProperty<? extends Number> property;

    public PropertySpinnerModel(MutableProperty<? extends Number> property, double stepSize, double minimum, double maximum) {
        // The start value is clipped, as SpinnerNumberModel refuses a value outside its bounds.
        super(Double.valueOf(clamp(read(property), minimum, maximum)), Double.valueOf(minimum), Double.valueOf(maximum), Double.valueOf(stepSize));
        this.property = property;
        // Raw types: a property of ? extends Number takes neither a typed listener nor a value.
        ((MutableProperty) property).addPropertyListener(new PropertyListener() {
            public void propertyChanged(PropertyEvent event) {
                update();
            }
        });
    }

    /**
     * Writes the value, clipped to the spinner's bounds, into the property.
     */
    @Override
    public void setValue(Object value) {
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException("not a number: " + value);
        }
        final Object before = getValue();
        final double min = ((Number) getMinimum()).doubleValue();
        final double max = ((Number) getMaximum()).doubleValue();
        final double v = clamp(((Number) value).doubleValue(), min, max);
        // The property's current value picks the number class, so an Integer stays an Integer.
        ((MutableProperty) property).setValue(convert(v, property.getValue()));
        update();
        if (before.equals(getValue())) {
            // The property kept its value: tell the editor to show it again.
            fireStateChanged();
        }
    }

    private void update() {
        final Double value = Double.valueOf(read(property));
        if (!value.equals(getValue())) {
            // super.setValue: the value comes from the property and is not written back to it.
            super.setValue(value);
        }
    }

    private static double read(MutableProperty<? extends Number> property) {
        final Number value = property.getValue();
        // An empty property reads as 0.
        return value == null ? 0 : value.doubleValue();
    }

    private static double clamp(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * The value as an object of the same number class as the current one.
     */
    private static Number convert(double value, Number current) {
        // Whole-number classes round to the nearest integer, a Float stays a Float, and any other
        // class or null gives a Double.
        if (current instanceof Integer) {
            return Integer.valueOf((int) Math.round(value));
        } else if (current instanceof Long) {
            return Long.valueOf(Math.round(value));
        } else if (current instanceof Float) {
            return Float.valueOf((float) value);
        } else if (current instanceof Short) {
            return Short.valueOf((short) Math.round(value));
        } else if (current instanceof Byte) {
            return Byte.valueOf((byte) Math.round(value));
        }
        return Double.valueOf(value);
    }
}
