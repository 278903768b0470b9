// Small replacement of the com.daltevex.selection support library, written from its callers.

package com.daltevex.selection.swing;

import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A combo box model over a fixed list of items whose selected item is a single selection,
 * bound both ways: choosing in the combo box selects the item, and a change of the selection
 * shows in the combo box.
 */
public class SingleSelectionComboBoxModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {

    private final MutableSingleSelection<T> selection;
    private final T[] items;

    public SingleSelectionComboBoxModel(MutableSingleSelection<T> selection, T[] items) {
        this.selection = selection;
        this.items = items.clone();
        selection.addSingleSelectionListener(new SingleSelectionListener<T>() {
            public void selectionChanged(SingleSelectionEvent<T> event) {
                // Index -1 tells a JComboBox that the selected item changed.
                fireContentsChanged(SingleSelectionComboBoxModel.this, -1, -1);
            }
        });
    }

    public int getSize() {
        return items.length;
    }

    public T getElementAt(int index) {
        return items[index];
    }

    /**
     * Selects the item; null clears the selection, and an object that is not one of the items is refused.
     */
    public void setSelectedItem(Object item) {
        if (item == null) {
            selection.clearSelection();
            return;
        }
        // Selects the item of the list, not the given object, which may only be equal to it.
        for (T candidate : items) {
            if (item.equals(candidate)) {
                selection.setSelected(candidate);
                return;
            }
        }
        // Not an item: the combo box shows the selection again.
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selection.getSelected();
    }
}
