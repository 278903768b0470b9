package com.daltevex.high_d.axis;

import java.awt.Insets;

/**
 * An axis header that takes little room, for the cells of a matrix: a font two points smaller and
 * almost no margin. A transparent header paints no background, so the plot under it shows through.
 */
public class CompactAxisHeaderView extends AxisHeaderView {

    public CompactAxisHeaderView(AxisModel axisModel) {
        this(axisModel, false);
    }

    public CompactAxisHeaderView(AxisModel axisModel, boolean transparent) {
        super(axisModel);
        setFont(getFont().deriveFont(getFont().getSize2D() - 2));
        setMargin(new Insets(0, 2, 0, 2));
        // A button fills its content area apart from its opaque background, so both are turned off
        // for a transparent header.
        setContentAreaFilled(!transparent);
        setOpaque(!transparent);
    }
}
