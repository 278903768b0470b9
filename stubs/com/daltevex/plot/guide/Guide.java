// Small replacement of the com.daltevex.plot support library, written from its callers.

package com.daltevex.plot.guide;

import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.transform.SimpleOneDScreenTransform;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * An axis guide beside a plot: ticks and labels at the values that a 1-D screen transform maps
 * onto the plot's width (Bottom, Top) or height (Left, Right), and grid lines across the plot.
 */
public abstract class Guide extends JComponent {

    public enum Type {
        Bottom, Top, Left, Right
    }

    private static final int TICK = 4;

    private final Type type;
    private SimpleOneDScreenTransform transform;
    private NumberAxis axis = new NumberAxis();
    private AxisPlotPanel panel;
    private int space = -1;

    private final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            repaint();
        }
    };

    protected Guide(Type type, SimpleOneDScreenTransform transform) {
        this.type = type;
        setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        setCoordinateAxis(transform);
    }

    public Type getType() {
        return type;
    }

    public void setCoordinateAxis(SimpleOneDScreenTransform transform) {
        if (this.transform != null) {
            this.transform.getInterval().removeIntervalListener(intervalListener);
        }
        this.transform = transform;
        if (transform != null) {
            transform.getInterval().addIntervalListener(intervalListener);
        }
        repaint();
    }

    /**
     * How ticks are placed and labelled (a NumberAxis or a DateAxis).
     */
    public void setAxis(NumberAxis axis) {
        this.axis = axis;
        repaint();
    }

    /**
     * The panel the guide is in; its ticks line up with the panel's plot area.
     */
    public void setPanel(AxisPlotPanel panel) {
        this.panel = panel;
    }

    private boolean isHorizontal() {
        return type == Type.Bottom || type == Type.Top;
    }

    /**
     * Lays the guide out again, before painting, when its labels need another room.
     */
    private void fit() {
        int needed = (int) Math.ceil(computeSpace(null, null));
        if (needed != space) {
            space = needed;
            revalidate();
        }
    }

    /**
     * The tick values over what the plot shows, about one per 60 (across) or 30 (up) pixels.
     */
    protected double[] getTicks() {
        if (transform == null || transform.getScreenSize() <= 0) {
            return new double[0];
        }
        double a = transform.screenToWorld(0);
        double b = transform.screenToWorld(transform.getScreenSize());
        // A flipped transform gives the ends high first, so they are put in order.
        return axis.getTicks(Math.min(a, b), Math.max(a, b), transform.getScreenSize() / (isHorizontal() ? 60 : 30));
    }

    private String label(double[] ticks, int index) {
        // The step between the first two ticks sets the labels' precision; a single tick uses 1.
        return axis.format(ticks[index], ticks.length > 1 ? ticks[1] - ticks[0] : 1);
    }

    /**
     * The room across the axis that ticks and labels take; the arguments may be null.
     */
    public double computeSpace(Graphics2D graphics, Rectangle plotBounds) {
        FontMetrics metrics = getFontMetrics(getFont());
        int width = 0;
        double[] ticks = getTicks();
        for (int i = 0; i < ticks.length && !isHorizontal(); i++) {
            width = Math.max(width, metrics.stringWidth(label(ticks, i)));
        }
        // A horizontal guide needs one line of text, a vertical one its widest label plus 2
        // pixels; both add the tick and a 2-pixel gap.
        return TICK + 2 + (isHorizontal() ? metrics.getHeight() : width + 2);
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int needed = (int) Math.ceil(computeSpace(null, null));
        // Only the thickness across the axis is asked for; the panel's layout gives the length.
        return isHorizontal() ? new Dimension(0, needed) : new Dimension(needed, 0);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        fit();
        double[] ticks = getTicks();
        FontMetrics metrics = graphics.getFontMetrics(getFont());
        graphics.setColor(getForeground());
        graphics.setFont(getFont());
        // Where the plot's first pixel lies in this guide.
        java.awt.Point origin = panel != null && panel.isAncestorOf(this) ? SwingUtilities.convertPoint(panel.getPlotArea(), 0, 0, this) : new java.awt.Point();
        // Ticks stand on the edge that faces the plot: the top or left edge of a Bottom or Right
        // guide, the far edge of a Top or Left one. The labels lie beyond the ticks.
        boolean near = type == Type.Bottom || type == Type.Right;
        int edge = near ? 0 : (isHorizontal() ? getHeight() : getWidth()) - TICK;
        for (int i = 0; i < ticks.length; i++) {
            String label = label(ticks, i);
            int width = metrics.stringWidth(label);
            if (isHorizontal()) {
                int x = origin.x + transform.worldToScreen(ticks[i]);
                graphics.drawLine(x, edge, x, edge + TICK);
                graphics.drawString(label, x - width / 2, near ? TICK + 1 + metrics.getAscent() : edge - 1 - metrics.getDescent());
            } else {
                int y = origin.y + transform.worldToScreen(ticks[i]);
                graphics.drawLine(edge, y, edge + TICK, y);
                // Half the ascent below the tick centres the label on it.
                graphics.drawString(label, near ? TICK + 2 : edge - 2 - width, y + metrics.getAscent() / 2 - 1);
            }
        }
    }

    /**
     * A line across the plot at every tick.
     */
    public void drawGrid(Graphics2D graphics, Dimension size) {
        for (double tick : getTicks()) {
            // In the plot's own coordinates, so without the origin offset of paintComponent.
            int p = transform.worldToScreen(tick);
            if (isHorizontal()) {
                graphics.drawLine(p, 0, p, size.height);
            } else {
                graphics.drawLine(0, p, size.width, p);
            }
        }
    }
}
