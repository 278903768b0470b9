package com.daltevex.high_d.axis;

import javax.swing.JButton;

/**
 * The header button of an axis, showing its name.
 */
public class AxisHeaderView extends JButton {
    private final AxisModel axisModel;

    public AxisHeaderView(AxisModel axisModel) {
        super(axisModel.getName());
        this.axisModel = axisModel;
        setToolTipText(axisModel.getName());
        setFocusable(true);
    }

    public AxisModel getAxisModel() {
        return axisModel;
    }
}
