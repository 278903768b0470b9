package com.daltevex.high_d.axis;

import javax.swing.JButton;

/**
 * The header button of an axis, showing its name.
 */
public class AxisHeaderView extends JButton {
    public AxisHeaderView(AxisModel axisModel) {
        super(axisModel.getName());
        setToolTipText(axisModel.getName());
        setFocusable(true);
    }
}
