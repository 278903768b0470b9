package com.daltevex.high_d.axis.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.AxisGroupView;

import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Toggle button that shows one axis group by its name and serves as its own native component.
 */
public class SwingAxisGroupView extends JToggleButton implements AxisGroupView<JComponent> {
	private final AxisGroupModel axisGroupModel;

	public SwingAxisGroupView(AxisGroupModel axisGroupModel) {
		super();

		this.axisGroupModel = axisGroupModel;

		setText(axisGroupModel.getName());
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public void updateUI() {
		super.updateUI();

		// Runs again on every look-and-feel change, so the segment position follows the current
		// UI: only Aqua honours it, so it is set to "middle" there and cleared for any other UI.
		if (getUI() instanceof BasicToggleButtonUI || !getUI().getClass().getSimpleName().startsWith("Aqua")) {
			putClientProperty("JButton.segmentPosition", null);
		} else {
			putClientProperty("JButton.segmentPosition", "middle");
		}
	}

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

	@Override
	public JComponent getNativeComponent() {
		return this;
	}

	public AxisGroupModel getAxisGroupModel() {
		return axisGroupModel;
	}
}
