// Small replacement of the com.daltevex.properties support library, written from its callers.

package com.daltevex.properties.swing;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ItemEvent;
import javax.swing.JToggleButton;

/**
 * A toggle button model bound both ways to a property: the button is selected while the
 * property holds the selected value; selecting the button sets the selected value, and
 * deselecting it sets the unselected value.
 */
public class PropertyButtonModel<T> extends JToggleButton.ToggleButtonModel {

    private final MutableProperty<T> property;
    private final T selectedValue;
    private final T unselectedValue;

    public PropertyButtonModel(MutableProperty<T> property, T selectedValue, T unselectedValue) {
        this.property = property;
        this.selectedValue = selectedValue;
        this.unselectedValue = unselectedValue;
        // Each property change is told as a state change and then as an item event.
        property.addPropertyListener(new PropertyListener<T>() {
            public void propertyChanged(PropertyEvent<T> event) {
                fireStateChanged();
                fireItemStateChanged(new ItemEvent(PropertyButtonModel.this, ItemEvent.ITEM_STATE_CHANGED, PropertyButtonModel.this,
                        isSelected() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            }
        });
    }

    @Override
    public boolean isSelected() {
        final T value = property.getValue();
        return value == null ? selectedValue == null : value.equals(selectedValue);
    }

    @Override
    public void setSelected(boolean selected) {
        // Writes the property only on a real change, so re-setting the state fires nothing.
        if (selected != isSelected()) {
            property.setValue(selected ? selectedValue : unselectedValue);
        }
    }
}
