/*
 * Hosts a SwingAxisView in a component laid out with OverlayLayout and passes each new model
 * through to that view. Its AxisController gets no header button and no parallel view, so no
 * header handling is installed and no view events are forwarded.
 */
package com.daltevex.high_d.axis;

import com.daltevex.high_d.axis.swing.SwingAxisView;

import javax.swing.JComponent;
import javax.swing.OverlayLayout;

class Axis extends JComponent {

    private final SwingAxisView view;
    private final AxisController controller;
    private AxisModel model;

    private Axis() {
        init();

        view = new SwingAxisView();
        controller = new AxisController(view, null, null);
        add(view);

        validate();
    }

    public Axis(AxisModel axisModel) {
        this();
        setModel(axisModel);
    }

    void setModel(AxisModel model) {
        if (this.model != model) {
            this.model = model;

            if (view != null) {
                view.setModel(model);
            }
        }
    }

    private void init() {
        setLayout(new OverlayLayout(this));
    }

    public SwingAxisView getView() {
        return view;
    }
}
