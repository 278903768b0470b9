// Small replacement of the com.daltevex.slider support library, written from its callers.

package com.daltevex.slider.swing;

import com.daltevex.slider.RangeSliderModel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Mouse control of a {@link JRangeSlider}: drag the min handle, the max handle, or (when the
 * selection is narrowed) the whole selected range. With {@code jumpOnTrack}, a press on the track
 * outside the selection first centres the selection on the pressed value, then drags it. The
 * events it uses (left-button press on a handle or the range, the following drags and the release)
 * are consumed; the others are left to the slider's other listeners.
 */
public class SimpleRangeSliderController {
    /**
     * Without painted handles, a press this close to an end of the selection grabs that end.
     */
    private static final int GRAB = 3;

    private enum Drag { NONE, MIN, MAX, RANGE }

    private final JRangeSlider slider;
    private final boolean jumpOnTrack;

    private Drag drag = Drag.NONE;
    private int pressPixel;
    private int pressOffset;
    private double pressLow;
    private double pressHigh;

    /**
     * A controller that does not jump on track presses.
     */
    public SimpleRangeSliderController(JRangeSlider slider) {
        this(slider, false);
    }

    /**
     * Installs itself as mouse and mouse motion listener of the slider.
     *
     * @param slider      the slider to control
     * @param jumpOnTrack whether a press on the track outside the selection moves the selection there
     */
    public SimpleRangeSliderController(JRangeSlider slider, boolean jumpOnTrack) {
        this.slider = slider;
        this.jumpOnTrack = jumpOnTrack;
        MouseAdapter listener = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pressed(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                dragged(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                released(e);
            }
        };
        slider.addMouseListener(listener);
        slider.addMouseMotionListener(listener);
    }

    private void pressed(MouseEvent e) {
        drag = Drag.NONE;
        RangeSliderModel model = slider.getRangeSliderModel();
        if (model == null || !slider.isEnabled() || e.isConsumed() || e.isPopupTrigger()
                || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        Point point = e.getPoint();
        int p = pixel(e);
        int lowPixel = slider.valueToPixel(model.getLow());
        int highPixel = slider.valueToPixel(model.getHigh());
        Rectangle minRectangle = slider.getMinRectangle();
        Rectangle maxRectangle = slider.getMaxRectangle();
        boolean handles = slider.isPaintHandles();

        // The min end is tried first, so it wins where both ends are in reach. Without painted
        // handles, a press within GRAB pixels of an end grabs it.
        if ((handles && minRectangle.contains(point)) || (!handles && Math.abs(p - lowPixel) <= GRAB)) {
            drag = Drag.MIN;
            // The offset keeps the handle where it was against the pointer, so it does not jump.
            pressOffset = lowPixel - p;
        } else if ((handles && maxRectangle.contains(point)) || (!handles && Math.abs(p - highPixel) <= GRAB)) {
            drag = Drag.MAX;
            pressOffset = highPixel - p;
        } else if (p > Math.min(lowPixel, highPixel) && p < Math.max(lowPixel, highPixel)) {
            // A selection covering the whole scale has nowhere to move, so it starts no drag.
            if (!model.isFullRange()) {
                drag = Drag.RANGE;
            }
        } else if (jumpOnTrack && slider.getTrackBounds().contains(point) && !model.isFullRange()) {
            // Centres the selection on the pressed value, kept inside the scale, and goes on as a
            // range drag. half is negative for an inverted selection, which stays inverted.
            double half = (model.getHigh() - model.getLow()) / 2;
            double centre = clampCentre(model, slider.pixelToValue(p), half);
            model.setValues(slider, centre - half, centre + half);
            drag = Drag.RANGE;
        }
        // Only a press that starts a drag is consumed; its values are the base of a range drag.
        if (drag != Drag.NONE) {
            pressPixel = p;
            pressLow = model.getLow();
            pressHigh = model.getHigh();
            e.consume();
        }
    }

    private void dragged(MouseEvent e) {
        RangeSliderModel model = slider.getRangeSliderModel();
        if (drag == Drag.NONE || model == null) {
            return;
        }
        int p = pixel(e);
        // The scale's bounds in rising order, as the scale may run backwards.
        double lo = Math.min(model.getMinimum(), model.getMaximum());
        double hi = Math.max(model.getMinimum(), model.getMaximum());
        switch (drag) {
            case MIN:
                model.setValues(slider, clamp(slider.pixelToValue(p + pressOffset), lo, hi), model.getHigh());
                break;
            case MAX:
                model.setValues(slider, model.getLow(), clamp(slider.pixelToValue(p + pressOffset), lo, hi));
                break;
            default:
                // Shifts both ends by the value moved since the press, as far as the scale allows.
                double delta = slider.pixelToValue(p) - slider.pixelToValue(pressPixel);
                delta = clamp(delta, lo - Math.min(pressLow, pressHigh), hi - Math.max(pressLow, pressHigh));
                model.setValues(slider, pressLow + delta, pressHigh + delta);
                break;
        }
        e.consume();
    }

    private void released(MouseEvent e) {
        if (drag != Drag.NONE) {
            drag = Drag.NONE;
            e.consume();
        }
    }

    private int pixel(MouseEvent e) {
        return slider.getOrientation() == SwingConstants.VERTICAL ? e.getY() : e.getX();
    }

    /**
     * Keeps a selection of half-width {@code half} around {@code centre} inside the scale.
     */
    private static double clampCentre(RangeSliderModel model, double centre, double half) {
        double lo = Math.min(model.getMinimum(), model.getMaximum()) + Math.abs(half);
        double hi = Math.max(model.getMinimum(), model.getMaximum()) - Math.abs(half);
        // A selection wider than the scale fits around no centre, so it is centred on the middle.
        return lo > hi ? (lo + hi) / 2 : clamp(centre, lo, hi);
    }

    private static double clamp(double value, double lo, double hi) {
        return value < lo ? lo : (value > hi ? hi : value);
    }
}
