// Small replacement of the com.daltevex.transform support library, written from its callers.

package com.daltevex.transform;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

/**
 * Zooms two ranges alike: when one shows another share of its bounds, the other shows that share
 * of its own around its centre, so a transform keeping the aspect ratio keeps it while zooming.
 * X and Y are the world types, SX and SY the screen types.
 */
public class RangesScreenTransformCoordinator<X, Y, SX, SY> {

    private MutableBoundedInterval xRange;
    private MutableBoundedInterval yRange;
    private boolean adjusting;

    private final IntervalListener listener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            // Changing the other range fires this listener again; the flag stops that echo.
            if (!adjusting) {
                adjusting = true;
                boolean fromX = event.getSource() == xRange;
                follow(fromX ? xRange : yRange, fromX ? yRange : xRange);
                adjusting = false;
            }
        }
    };

    public RangesScreenTransformCoordinator(MutableBoundedInterval xRange, MutableBoundedInterval yRange) {
        setRanges(xRange, yRange);
    }

    /**
     * Nulls detach it.
     */
    public void setRanges(MutableBoundedInterval xRange, MutableBoundedInterval yRange) {
        // The listener comes off the old and the new ranges first, so that none gets it twice.
        for (MutableBoundedInterval range : new MutableBoundedInterval[] {this.xRange, this.yRange, xRange, yRange}) {
            if (range != null) {
                range.removeIntervalListener(listener);
            }
        }
        this.xRange = xRange;
        this.yRange = yRange;
        if (xRange != null && yRange != null) {
            xRange.addIntervalListener(listener);
            yRange.addIntervalListener(listener);
        }
    }

    private static void follow(MutableBoundedInterval from, MutableBoundedInterval to) {
        // The other range shows the same share of its bounds (extent over maximum extent) around
        // its centre, moved to stay within its bounds. A changed range without room gives no share.
        if (from.getMaximumExtent() > 0) {
            double extent = Math.abs(from.getExtent()) / from.getMaximumExtent() * to.getMaximumExtent();
            double low = Math.min(to.getMinimum(), to.getMaximum());
            double start = Math.max(low, Math.min((to.getStart() + to.getEnd() - extent) / 2, low + to.getMaximumExtent() - extent));
            to.setValue(start, extent);
        }
    }
}
