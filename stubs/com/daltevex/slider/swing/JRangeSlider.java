// Small replacement of the com.daltevex.slider support library, written from its callers.

package com.daltevex.slider.swing;

import com.daltevex.slider.RangeSliderEvent;
import com.daltevex.slider.RangeSliderListener;
import com.daltevex.slider.RangeSliderModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A slider with two handles selecting a range of a {@link RangeSliderModel}.
 * <p>
 * Along the slider there is a gap before the track, the track, and a gap after the track. The
 * handles sit in the gaps: the min handle just before the low value, the max handle just after the
 * high value. "Before" is the left of a horizontal slider and the top of a vertical one; a vertical
 * slider has its maximum at the top, so its max handle is above the high value.
 * <p>
 * A value maps to the pixel {@code track.start + 1 + round((track.length - 3) * f)}, where
 * {@code f = (value - minimum) / (maximum - minimum)} (reversed for a vertical slider).
 */
public class JRangeSlider extends JComponent {
    private static final long serialVersionUID = 1L;

    private static final int HANDLE_GAP = 8;
    private static final int THICKNESS = 14;
    private static final int LENGTH = 120;
    private static final int TRACK_THICKNESS = 6;

    private static final Color TRACK_FILL = new Color(226, 226, 226);
    private static final Color TRACK_BORDER = new Color(150, 150, 150);
    private static final Color THUMB_FILL = new Color(120, 150, 200);
    private static final Color HANDLE_FILL = new Color(90, 90, 90);

    private final int orientation;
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
     * Creates a slider with no model yet; it paints only its track until {@link #setModel} is called.
     *
     * @param orientation {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
     */
    public JRangeSlider(int orientation) {
        this(null, orientation);
    }

    /**
     * @param model       the model, may be null
     * @param orientation {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
     */
    public JRangeSlider(RangeSliderModel model, int orientation) {
        if (orientation != SwingConstants.HORIZONTAL && orientation != SwingConstants.VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL: " + orientation);
        }
        this.orientation = orientation;
        setModel(model);
        updateUI();
    }

    /**
     * Resets the look from the current look and feel. Subclasses may override it; it is called from
     * the constructor, so this implementation uses no subclass state.
     */
    @Override
    public void updateUI() {
        revalidate();
        repaint();
    }

    /**
     * @return the model, or null
     */
    public RangeSliderModel getRangeSliderModel() {
        return model;
    }

    /**
     * Replaces the model and repaints. Fires the property change "rangeSliderModel".
     */
    public void setModel(RangeSliderModel model) {
        RangeSliderModel old = this.model;
        if (old == model) {
            return;
        }
        if (old != null) {
            old.removeSliderListener(modelListener);
        }
        this.model = model;
        if (model != null) {
            model.addSliderListener(modelListener);
        }
        firePropertyChange("rangeSliderModel", old, model);
        repaint();
    }

    /**
     * @return {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * @return whether the two handles are painted (and take room before and after the track)
     */
    public boolean isPaintHandles() {
        return true;
    }

    /**
     * @return whether the selected range is painted over the track
     */
    public boolean isPaintThumb() {
        return true;
    }

    /**
     * @return whether the track is painted
     */
    public boolean isPaintTrack() {
        return true;
    }

    /**
     * @return the room before the track (left or top) where the handle sits
     */
    public int getBeforeTrackGap() {
        return isPaintHandles() ? HANDLE_GAP : 0;
    }

    /**
     * @return the room after the track (right or bottom) where the handle sits
     */
    public int getAfterTrackGap() {
        return isPaintHandles() ? HANDLE_GAP : 0;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Insets insets = getInsets();
        int length = getBeforeTrackGap() + LENGTH + getAfterTrackGap();
        if (orientation == SwingConstants.VERTICAL) {
            return new Dimension(THICKNESS + insets.left + insets.right, length + insets.top + insets.bottom);
        }
        return new Dimension(length + insets.left + insets.right, THICKNESS + insets.top + insets.bottom);
    }

    @Override
    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        }
        Insets insets = getInsets();
        // Three track pixels, the least for which valueToPixel's length - 3 is not negative.
        int length = getBeforeTrackGap() + getAfterTrackGap() + 3;
        if (orientation == SwingConstants.VERTICAL) {
            return new Dimension(insets.left + insets.right + 1, length + insets.top + insets.bottom);
        }
        return new Dimension(length + insets.left + insets.right, insets.top + insets.bottom + 1);
    }

    /**
     * @return the track: the full thickness of the slider, and its length less the gaps
     */
    public Rectangle getTrackBounds() {
        Insets insets = getInsets();
        int x = insets.left;
        int y = insets.top;
        int w = Math.max(0, getWidth() - insets.left - insets.right);
        int h = Math.max(0, getHeight() - insets.top - insets.bottom);
        if (orientation == SwingConstants.VERTICAL) {
            int before = getBeforeTrackGap();
            return new Rectangle(x, y + before, w, Math.max(0, h - before - getAfterTrackGap()));
        }
        int before = getBeforeTrackGap();
        return new Rectangle(x + before, y, Math.max(0, w - before - getAfterTrackGap()), h);
    }

    /**
     * @return the min handle: in the gap just before (horizontal) or just below (vertical) the low
     * value; empty when handles are not painted
     */
    public Rectangle getMinRectangle() {
        Rectangle track = getTrackBounds();
        if (model == null) {
            return new Rectangle(track.x, track.y, 0, 0);
        }
        int p = valueToPixel(model.getLow());
        if (orientation == SwingConstants.VERTICAL) {
            return new Rectangle(track.x, p + 1, track.width, getAfterTrackGap());
        }
        int gap = getBeforeTrackGap();
        return new Rectangle(p - gap, track.y, gap, track.height);
    }

    /**
     * @return the max handle: in the gap just after (horizontal) or just above (vertical) the high
     * value; empty when handles are not painted
     */
    public Rectangle getMaxRectangle() {
        Rectangle track = getTrackBounds();
        if (model == null) {
            return new Rectangle(track.x, track.y, 0, 0);
        }
        int p = valueToPixel(model.getHigh());
        if (orientation == SwingConstants.VERTICAL) {
            int gap = getBeforeTrackGap();
            return new Rectangle(track.x, p - gap, track.width, gap);
        }
        return new Rectangle(p + 1, track.y, getAfterTrackGap(), track.height);
    }

    /**
     * Pixel (x for horizontal, y for vertical) of a model value; out-of-scale values are not clipped.
     */
    int valueToPixel(double value) {
        Rectangle track = getTrackBounds();
        // Values span the track's pixels 1 to length - 2, one in from each end; vertically, f
        // counts up from the bottom.
        double f = fraction(value);
        if (orientation == SwingConstants.VERTICAL) {
            return track.y + 1 + (int) Math.round((track.height - 3) * (1.0 - f));
        }
        return track.x + 1 + (int) Math.round((track.width - 3) * f);
    }

    /**
     * Model value at a pixel (x for horizontal, y for vertical); not clipped to the scale.
     */
    double pixelToValue(int pixel) {
        if (model == null) {
            return 0.0;
        }
        // The inverse of valueToPixel; a track too short for a range reads as the minimum.
        Rectangle track = getTrackBounds();
        double f;
        if (orientation == SwingConstants.VERTICAL) {
            int length = track.height - 3;
            f = length <= 0 ? 0.0 : 1.0 - (pixel - track.y - 1) / (double) length;
        } else {
            int length = track.width - 3;
            f = length <= 0 ? 0.0 : (pixel - track.x - 1) / (double) length;
        }
        return model.getMinimum() + f * (model.getMaximum() - model.getMinimum());
    }

    private double fraction(double value) {
        if (model == null) {
            return 0.0;
        }
        double span = model.getMaximum() - model.getMinimum();
        // An empty or undefined scale, or a NaN value, puts the value at the minimum end.
        if (span == 0 || Double.isNaN(span) || Double.isInfinite(span) || Double.isNaN(value)) {
            return 0.0;
        }
        return (value - model.getMinimum()) / span;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (isOpaque()) {
                g2.setColor(getBackground() != null ? getBackground() : Color.white);
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            Rectangle track = getTrackBounds();
            Rectangle bar = trackBar(track);
            if (isPaintTrack() && bar.width > 0 && bar.height > 0) {
                g2.setColor(TRACK_FILL);
                g2.fillRect(bar.x, bar.y, bar.width, bar.height);
                g2.setColor(TRACK_BORDER);
                g2.drawRect(bar.x, bar.y, bar.width - 1, bar.height - 1);
            }
            if (model == null) {
                return;
            }
            if (isPaintThumb()) {
                int a = valueToPixel(model.getLow());
                int b = valueToPixel(model.getHigh());
                // Both end pixels included, so an inverted or one-value selection shows too.
                int from = Math.min(a, b);
                int to = Math.max(a, b);
                g2.setColor(isEnabled() ? THUMB_FILL : TRACK_BORDER);
                if (orientation == SwingConstants.VERTICAL) {
                    g2.fillRect(bar.x, from, bar.width, to - from + 1);
                } else {
                    g2.fillRect(from, bar.y, to - from + 1, bar.height);
                }
            }
            if (isPaintHandles()) {
                g2.setColor(isEnabled() ? HANDLE_FILL : TRACK_BORDER);
                paintHandle(g2, getMinRectangle(), false);
                paintHandle(g2, getMaxRectangle(), true);
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * The painted bar of the track: centred across the slider, TRACK_THICKNESS thick.
     */
    private Rectangle trackBar(Rectangle track) {
        if (orientation == SwingConstants.VERTICAL) {
            int w = Math.min(TRACK_THICKNESS, track.width);
            return new Rectangle(track.x + (track.width - w) / 2, track.y, w, track.height);
        }
        int h = Math.min(TRACK_THICKNESS, track.height);
        return new Rectangle(track.x, track.y + (track.height - h) / 2, track.width, h);
    }

    /**
     * A triangle whose flat side touches the selected range, pointing away from it.
     */
    private void paintHandle(Graphics2D g2, Rectangle r, boolean max) {
        if (r.width <= 0 || r.height <= 0) {
            return;
        }
        int[] xs;
        int[] ys;
        if (orientation == SwingConstants.VERTICAL) {
            int cx = r.x + r.width / 2;
            int half = Math.min(r.width / 2, r.height);
            if (max) {
                // above the high value, flat side at the bottom
                xs = new int[] {cx - half, cx + half, cx};
                ys = new int[] {r.y + r.height, r.y + r.height, r.y + r.height - half};
            } else {
                // below the low value, flat side at the top
                xs = new int[] {cx - half, cx + half, cx};
                ys = new int[] {r.y, r.y, r.y + half};
            }
        } else {
            int cy = r.y + r.height / 2;
            // max right of the high value, min left of the low value, flat sides inwards
            int half = Math.min(r.height / 2, r.width);
            if (max) {
                xs = new int[] {r.x, r.x, r.x + half};
                ys = new int[] {cy - half, cy + half, cy};
            } else {
                xs = new int[] {r.x + r.width, r.x + r.width, r.x + r.width - half};
                ys = new int[] {cy - half, cy + half, cy};
            }
        }
        g2.fillPolygon(xs, ys, 3);
    }
}
