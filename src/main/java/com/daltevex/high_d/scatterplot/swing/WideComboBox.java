/*
 * Widens the size a combo box reports to at least its minimum width while stretchToFit is on,
 * except during its own doLayout. There the real size is used, so its children are laid out within
 * the actual bounds. Turning stretchToFit off restores plain JComboBox sizing.
 */
package com.daltevex.high_d.scatterplot.swing;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box that can stretch its width to accommodate the widest item.
 */
public class WideComboBox<E> extends JComboBox<E> {

    private boolean stretchToFit = true;
    /**
     * True only while super.doLayout runs; the finally block resets it even if layout throws.
     */
    private boolean inLayout = false;

    public WideComboBox() {
        super();
    }

    public WideComboBox(Vector<E> items) {
        super(items);
    }

    public WideComboBox(E[] items) {
        super(items);
    }

    public WideComboBox(ComboBoxModel<E> dataModel) {
        super(dataModel);
    }

    /**
     * Causes no revalidation or repaint; the flag takes effect on the next getSize or doLayout
     * call.
     */
    public void setStretchToFit(boolean b) {
        this.stretchToFit = b;
    }

    @Override
    public void doLayout() {
        if (stretchToFit) {
            try {
                inLayout = true;
                super.doLayout();
            } finally {
                inLayout = false;
            }
        } else {
            super.doLayout();
        }
    }

    @Override
    public Dimension getSize() {
        // Outside layout, a size of 80 wide with a minimum of 120 is reported as 120 wide; the
        // height is never changed.
        if (stretchToFit) {
            final Dimension size = super.getSize();
            if (!inLayout) {
                size.width = Math.max(size.width, getMinimumSize().width);
            }
            return size;
        }
        return super.getSize();
    }

}
