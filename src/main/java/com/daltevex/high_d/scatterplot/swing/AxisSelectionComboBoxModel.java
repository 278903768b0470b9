/*
 * Combo box model that lists the axes of an axis group's visible order and keeps a single-axis
 * selection in sync in both directions. Elements are read live from the order rather than stored
 * in the DefaultComboBoxModel list, so every order event fires contentsChanged over the whole
 * range. An optional leading null entry takes index 0 and shifts each axis up by one. A selection
 * listener copies selection changes into the combo. A list data listener writes the combo's
 * selected item back on every contentsChanged, which includes selection changes and order events.
 */
package com.daltevex.high_d.scatterplot.swing;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.order.VisibleOrder;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AxisSelectionComboBoxModel extends DefaultComboBoxModel {

    /**
     * The live order that backs getSize and getElementAt.
     */
    private final VisibleOrder axisOrder;
    /**
     * When true, index 0 is a null entry ahead of the axes.
     */
    private final boolean leadingNull;

    public AxisSelectionComboBoxModel(final MutableSingleSelection<AxisModel> selection, final AxisGroupModel<?, ?> axisGroupModel) {
        this(selection, axisGroupModel, false);
    }

    public AxisSelectionComboBoxModel(final MutableSingleSelection<AxisModel> selection, final AxisGroupModel<?, ?> axisGroupModel, final boolean leadingNull) {
        this.axisOrder = axisGroupModel.getAxisOrder();
        this.leadingNull = leadingNull;
        this.axisOrder.addOrderListener(new OrderListener() {

            public void orderChanged(OrderEvent orderEvent) {
                // Every kind of order event is reported as a change covering indices 0 to the
                // current size.
                fireContentsChanged(this, 0, getSize());
            }

            public void orderVisibility(OrderEvent orderEvent) {
                fireContentsChanged(this, 0, getSize());
            }

            public void orderAdded(OrderEvent orderEvent) {
                fireContentsChanged(this, 0, getSize());
            }

            public void orderRemoved(OrderEvent orderEvent) {
                fireContentsChanged(this, 0, getSize());
            }
            
        });

        bindSelection(selection);
    }

    private void bindSelection(final MutableSingleSelection<AxisModel> selection) {
        selection.addSingleSelectionListener(new SingleSelectionListener<AxisModel>() {

            public void selectionChanged(SingleSelectionEvent<AxisModel> event) {
                setSelectedItem(event.getCurrentSelection());
            }
        });

        // The initial selection is copied before the list data listener exists, so this setup step
        // does not write back into the selection.
        setSelectedItem(selection.getSelected());

        addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
                // DefaultComboBoxModel fires contentsChanged only when the selected item actually
                // changes, which ends the round trip between selection and combo.
                selection.setSelected((AxisModel)getSelectedItem());
            }
        });
    }

    public int getSize() {
        // For example, 5 visible axes give a size of 6 with the leading null entry and 5 without
        // it.
        return leadingNull ? axisOrder.size() + 1 : axisOrder.size();
    }

    public int getIndexOf(Object anObject) {
        // Null maps to index 0 only when the leading entry exists; otherwise the loop below
        // searches for it.
        if (leadingNull && anObject == null) {
            return 0;
        }

        // getElementAt already accounts for the leading null entry
        for (int i = 0; i < getSize(); i++) {
            // Items are matched by identity, not equals; a match that is not found returns -1.
            if (anObject == getElementAt(i)) {
                return i;
            }
        }
        return -1;
    }

    public Object getElementAt(final int index) {
        if (leadingNull && index == 0) {
            return null;
        }

        // With the leading null entry, index 3 reads axisOrder.get(2).
        return axisOrder.get(leadingNull ? index - 1 : index);
    }
}
