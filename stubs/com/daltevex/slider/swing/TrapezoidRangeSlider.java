// Small replacement of the com.daltevex.slider support library, written from its callers.

package com.daltevex.slider.swing;

import com.daltevex.slider.RangeSliderEvent;
import com.daltevex.slider.RangeSliderListener;
import com.daltevex.slider.RangeSliderModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A strip placed beside a {@link JRangeSlider} (below a horizontal one, left of a vertical one)
 * that draws, in its foreground colour, a trapezoid linking the slider's selected range on the
 * slider side to the full extent of the track on the other side: it shows how the selection is
 * stretched over the whole view. It repaints when the slider's model or bounds change.
 */
public class TrapezoidRangeSlider extends JComponent {
    private static final long serialVersionUID = 1L;

    private static final int THICKNESS = 12;

    private final JRangeSlider slider;
    private RangeSliderModel model;

    private final transient RangeSliderListener modelListener = new RangeSliderListener() {
        public void sliderChanged(RangeSliderEvent e) {
            repaint();
        }

        public void sliderScaleChanged(RangeSliderEvent e) {
            repaint();
        }
    };

    /**
     * @param slider the slider whose selection is shown
     */
    public TrapezoidRangeSlider(JRangeSlider slider) {
        this.slider = slider;
        listenTo(slider.getRangeSliderModel());
        slider.addPropertyChangeListener("rangeSliderModel", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                listenTo((RangeSliderModel) evt.getNewValue());
                repaint();
            }
        });
        // The trapezoid follows the slider's pixels, so moving or resizing the slider repaints it.
        slider.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                repaint();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                repaint();
            }
        });
    }

    private void listenTo(RangeSliderModel newModel) {
        if (model != null) {
            model.removeSliderListener(modelListener);
        }
        model = newModel;
        if (model != null) {
            model.addSliderListener(modelListener);
        }
    }

    private boolean isVertical() {
        return slider.getOrientation() == SwingConstants.VERTICAL;
    }

    private int thickness() {
        // A set minimum size can make the strip thicker than THICKNESS, never thinner.
        if (isMinimumSizeSet()) {
            Dimension minimum = getMinimumSize();
            return Math.max(THICKNESS, isVertical() ? minimum.width : minimum.height);
        }
        return THICKNESS;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Dimension size = slider.getPreferredSize();
        return isVertical() ? new Dimension(thickness(), size.height) : new Dimension(size.width, thickness());
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if (isOpaque()) {
                g2.setColor(getBackground() != null ? getBackground() : Color.white);
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            RangeSliderModel m = slider.getRangeSliderModel();
            if (m == null) {
                return;
            }
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            boolean vertical = isVertical();
            // slider pixels along its length, moved into this component's coordinates
            int shift = vertical
                    ? SwingUtilities.convertPoint(slider, 0, 0, this).y
                    : SwingUtilities.convertPoint(slider, 0, 0, this).x;
            int a = slider.valueToPixel(m.getLow()) + shift;
            int b = slider.valueToPixel(m.getHigh()) + shift;
            int c = slider.valueToPixel(m.getMinimum()) + shift;
            int d = slider.valueToPixel(m.getMaximum()) + shift;
            // One past the larger end pixel, so the end pixels are covered, as the thumb does.
            int selFrom = Math.min(a, b);
            int selTo = Math.max(a, b) + 1;
            int fullFrom = Math.min(c, d);
            int fullTo = Math.max(c, d) + 1;

            // which side of this strip the slider is on
            Point sliderCentre = SwingUtilities.convertPoint(slider, slider.getWidth() / 2, slider.getHeight() / 2, this);
            int[] xs;
            int[] ys;
            // Corners: selection ends on the slider side, then track ends on the far side.
            if (vertical) {
                int sliderSide = sliderCentre.x >= getWidth() / 2 ? getWidth() : 0;
                int farSide = getWidth() - sliderSide;
                xs = new int[] {sliderSide, sliderSide, farSide, farSide};
                ys = new int[] {selFrom, selTo, fullTo, fullFrom};
            } else {
                int sliderSide = sliderCentre.y <= getHeight() / 2 ? 0 : getHeight();
                int farSide = getHeight() - sliderSide;
                xs = new int[] {selFrom, selTo, fullTo, fullFrom};
                ys = new int[] {sliderSide, sliderSide, farSide, farSide};
            }
            g2.setColor(getForeground() != null ? getForeground() : Color.lightGray);
            g2.fillPolygon(xs, ys, 4);
            g2.setColor(g2.getColor().darker());
            g2.drawPolygon(xs, ys, 4);
        } finally {
            g2.dispose();
        }
    }
}
