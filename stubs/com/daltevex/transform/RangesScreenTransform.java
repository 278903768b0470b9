// Small replacement of the com.daltevex.transform support library, written from its callers.

package com.daltevex.transform;

import com.daltevex.igraphics.Point;
import com.daltevex.interval.BoundedInterval;

/**
 * Maps x and y ranges onto a screen, y growing upwards. While the aspect ratio is kept, both axes
 * use the smaller of their scales, so a unit has one length on both and the ranges are centred.
 */
public class RangesScreenTransform {

    private final Axis x;
    private final Axis y;
    private volatile boolean maintainAspectRatio;

    public RangesScreenTransform(BoundedInterval xRange, BoundedInterval yRange) {
        x = new Axis(xRange, false);
        y = new Axis(yRange, true);
    }

    public SimpleOneDScreenTransform getX() {
        return x;
    }

    public SimpleOneDScreenTransform getY() {
        return y;
    }

    public void setScreenSize(int width, int height) {
        x.setScreenSize(width);
        y.setScreenSize(height);
    }

    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        this.maintainAspectRatio = maintainAspectRatio;
    }

    public Point.Integer worldToScreen(Point.Double point) {
        return new Point.Integer(x.worldToScreen(point.getX()), y.worldToScreen(point.getY()));
    }

    private final class Axis extends SimpleOneDScreenTransform {
        Axis(BoundedInterval range, boolean flipped) {
            super(range, 0, flipped, false);
        }

        double getFitScale() {
            // The plain fitting scale, so the two axes do not call each other's override.
            return super.getScale();
        }

        @Override
        public double getScale() {
            double scale = super.getScale();
            // Keeping the aspect ratio, both axes take the smaller of their fitting scales, each
            // with the sign of its own (negative for an inverted range).
            return maintainAspectRatio ? Math.copySign(Math.min(Math.abs(x.getFitScale()), Math.abs(y.getFitScale())), scale) : scale;
        }
    }
}
