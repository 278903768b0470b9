/*
 * Shows one axis as a vertical range slider that paints neither its thumb nor its track, backed by
 * an AxisModel. setModel wraps the model's interval in a slider adapter and listens to the axis,
 * so any change repaints the view. getLocation maps a row's value on that axis to a pixel position
 * inside the track bounds. The preferred width is cached on each look-and-feel update.
 */
package com.daltevex.high_d.axis.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class SwingAxisView<Row, C> extends JRangeSlider implements AxisView<JComponent> {
    private int preferredWidth;
    private AxisModel<Row, C> axisModel;

    /**
     * Kept across model swaps so setModel can detach exactly the listener it attached earlier.
     */
    private final AxisListener axisListener = new AxisListener() {
        public void axisChanged() {
            repaint();
        }
    };

    public SwingAxisView() {
        super(SwingConstants.VERTICAL);

        setOpaque(false);
        // Caches preferredWidth for the slider as configured here.
        updateUI();
    }

    public SwingAxisView(AxisModel model) {
        this();
        setModel(model);
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    @Override
    public JComponent getNativeComponent() {
        return this;
    }

    @Override
    public void updateUI() {
        super.updateUI();

        preferredWidth = getPreferredSize().width;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    @Override
    public AxisModel getModel() {
        return axisModel;
    }

    /**
     * The model must not be null, since its interval is read. The old model's listener is removed
     * first so a replaced axis no longer triggers repaints here. The interval adapter goes to the
     * slider's own setModel overload.
     */
    public void setModel(AxisModel<Row, C> axisModel) {
        if (this.axisModel != null) {
            this.axisModel.removeAxisListener(axisListener);
        }
        this.axisModel = axisModel;
        setModel(new BoundedIntervalRangeSliderAdapter(axisModel.getInterval()));
        axisModel.addAxisListener(axisListener);
    }

    public boolean isPaintThumb() {
        return false;
    }

    public boolean isPaintTrack() {
        return false;
    }

    @Override
    public int getBeforeTrackGap() {
        // Leaves 16 pixels at each end of the track, but only when handles are painted.
        return isPaintHandles() ? 16 : 0;
    }

    @Override
    public int getAfterTrackGap() {
        return isPaintHandles() ? 16 : 0;
    }

    /**
     * Returns the location in pixels corresponding to the specified row.
     *
     * @param o row
     * @return the location or <tt>null</tt> if the location can not be determined
     */
    public Integer getLocation(Row o) {
        Number value = axisModel.getValue(o);
        if (value != null) {
            if (getOrientation() == SwingConstants.VERTICAL) {
                // Three pixels come off the track length and one is added back as an offset, so
                // values land inside the track. Vertical maps the maximum to the top. With track y
                // 10, height 103, range 0 to 50 and value 10, trackHeight is 100 and the result is
                // 1 + 10 + round(100 * 40 / 50) = 91.
                double trackHeight = getTrackBounds().height - 1 - 1 - 1;
                double valueRange = axisModel.getMaximum() - axisModel.getMinimum();
                return 1 + getTrackBounds().y + (int) Math.round(trackHeight * (valueRange - (value.doubleValue() - axisModel.getMinimum())) / valueRange);
            } else {
                double trackWidth = getTrackBounds().width - 1 - 1 - 1;
                double valueRange = axisModel.getMaximum() - axisModel.getMinimum();
                return 1 + getTrackBounds().x + (int) Math.round(trackWidth * (value.doubleValue() - axisModel.getMinimum()) / valueRange);
            }
        } else {
            return null;
        }
    }
}
