// Small replacement of the com.daltevex.igraphics.swing support library, written from its callers.

package com.daltevex.igraphics.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Measures how long a step takes (between {@link #start()} and {@link #end()}) and draws the last
 * measure as a small box "name: N ms" near the bottom-left corner of a component.
 */
public class SwingITiming {

    private final String name;
    private volatile long startNanos = -1;
    private volatile double lastMillis = -1;

    public SwingITiming(String name) {
        this.name = name;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    /**
     * Ends the measure begun by the last start(); without a start it does nothing.
     */
    public void end() {
        long start = startNanos;
        // -1 means no measure runs; it is reset so that a second end() keeps the last measure.
        if (start >= 0) {
            lastMillis = (System.nanoTime() - start) / 1e6;
            startNanos = -1;
        }
    }

    /**
     * Draws the box with its text baseline {@code offset} pixels above the bottom of a component
     * of the given size, 5 pixels from its left edge. Offsets 15 pixels apart do not overlap.
     */
    public void draw(Graphics2D g, Dimension size, int offset) {
        // "-" until a first measure has ended.
        String text = name + ": " + (lastMillis < 0 ? "-" : String.valueOf(Math.round(lastMillis))) + " ms";
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
            FontMetrics metrics = g2.getFontMetrics();
            int x = 5;
            int baseline = size.height - offset;
            // The box reaches 1 pixel past the ascent and descent and 3 past the text on each side.
            int boxY = baseline - metrics.getAscent() - 1;
            int boxWidth = metrics.stringWidth(text) + 6;
            int boxHeight = metrics.getAscent() + metrics.getDescent() + 2;
            g2.setColor(new Color(255, 255, 225, 220));
            g2.fillRect(x, boxY, boxWidth, boxHeight);
            g2.setColor(new Color(128, 128, 128));
            g2.drawRect(x, boxY, boxWidth, boxHeight);
            g2.setColor(Color.BLACK);
            g2.drawString(text, x + 3, baseline);
        } finally {
            g2.dispose();
        }
    }
}
