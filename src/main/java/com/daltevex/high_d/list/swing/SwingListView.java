/*
 * A list view that passes its list model to the shared base class; it supplies no Swing component
 * and ignores style classes.
 */
package com.daltevex.high_d.list.swing;

import com.daltevex.high_d.list.AbstractListView;
import com.daltevex.high_d.list.ListModel;

public class SwingListView extends AbstractListView {

    public SwingListView(ListModel datasetModel) {
        super(datasetModel);
    }

    @Override
    public void setStyleClass(String... styleClass) {
    }

    @Override
    public Object getNativeComponent() {
        return null;
    }
}
