// Small replacement of the com.daltevex.igraphics.swing support library, written from its callers.

package com.daltevex.igraphics.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Overplot;
import com.daltevex.igraphics.PathIterator;
import com.daltevex.igraphics.Shape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;

/**
 * An {@link Overplot} kept in a {@link BufferedImage}.
 * <ul>
 * <li>Standard: shapes are drawn by Java2D with their own colours; the last one drawn wins.</li>
 * <li>Transparent: lines are rasterised here (Bresenham) and blended with a fraction of their
 * alpha, so that dense areas build up.</li>
 * <li>Density: lines are rasterised here, counting per pixel how many lines pass and summing
 * their colours. When copied, each pixel gets the average colour of its lines and an alpha of
 * log(1 + count) / log(1 + largest count).</li>
 * </ul>
 * In the last two, lines are one pixel wide (or a whole number of pixels for wider lines) and
 * text is drawn by Java2D.
 */
public class SwingOverplot implements Overplot {

    /**
     * Fraction of a colour's alpha that Transparent rendering keeps.
     */
    private static final float TRANSPARENT_ALPHA = 0.15f;
    /**
     * Counts stop growing here.
     */
    private static final int MAX_COUNT = Character.MAX_VALUE;
    private static final int ALPHA_TABLE_SIZE = 4096;

    private final int width;
    private final int height;
    private final CPCanvas.Rendering rendering;
    private final BufferedImage image;
    private final IGraphics graphics;

    // Density rendering only.
    /**
     * The count of lines per pixel.
     */
    private final char[] counts;
    /**
     * The red, green and blue sums of each pixel side by side; kept only once lines differ in colour.
     */
    private int[] sums;
    /**
     * The colour of every line so far, while they all have one.
     */
    private Color uniform;
    private BufferedImage textImage;
    private Graphics2D textGraphics;
    private boolean dirty;

    /**
     * A transparent plot of width x height pixels (each at least 1); a null rendering is Standard.
     */
    public SwingOverplot(int width, int height, CPCanvas.Rendering rendering) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        this.rendering = rendering == null ? CPCanvas.Rendering.Standard : rendering;
        if (this.rendering == CPCanvas.Rendering.Density) {
            image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
            counts = new char[this.width * this.height];
            graphics = new DensityGraphics();
        } else {
            counts = null;
            if (this.rendering == CPCanvas.Rendering.Transparent) {
                // Premultiplied: TransparentGraphics blends premultiplied channels into its pixels.
                image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB_PRE);
                graphics = new TransparentGraphics();
            } else {
                image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
                graphics = new SwingIGraphics(image.createGraphics());
            }
        }
    }

    public IGraphics getGraphics() {
        return graphics;
    }

    private int[] pixels() {
        return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
    }

    /**
     * Copies the plot; the target must be a {@link SwingIGraphics}.
     */
    public synchronized void drawTo(IGraphics target, double x, double y) {
        if (!(target instanceof SwingIGraphics)) {
            throw new IllegalArgumentException("A Swing overplot draws only onto a SwingIGraphics, not " + target);
        }
        Graphics2D g = ((SwingIGraphics) target).getNativeGraphics();
        int ix = (int) Math.round(x);
        int iy = (int) Math.round(y);
        // The density image is rebuilt from the counts only after new drawing; text drawn in
        // Density rendering lies on its own image above it.
        if (rendering == CPCanvas.Rendering.Density && dirty) {
            updateDensityImage();
            dirty = false;
        }
        g.drawImage(image, ix, iy, null);
        if (textImage != null) {
            g.drawImage(textImage, ix, iy, null);
        }
    }

    private void updateDensityImage() {
        int[] pixels = pixels();
        int maxCount = 0;
        for (int count : counts) {
            if (count > maxCount) {
                maxCount = count;
            }
        }
        if (maxCount == 0) {
            Arrays.fill(pixels, 0);
            return;
        }
        double logMax = Math.log1p(maxCount);
        // A table holds the alphas of counts up to ALPHA_TABLE_SIZE; larger counts compute theirs.
        int[] alphaTable = new int[Math.min(maxCount, ALPHA_TABLE_SIZE) + 1];
        for (int c = 1; c < alphaTable.length; c++) {
            alphaTable[c] = alpha(c, logMax);
        }
        for (int i = 0; i < pixels.length; i++) {
            int count = counts[i];
            if (count == 0) {
                pixels[i] = 0;
            } else {
                int a = count < alphaTable.length ? alphaTable[count] : alpha(count, logMax);
                // One colour so far: the pixel has it; else the average of its colour sums.
                int r = sums == null ? uniform.getRed() : sums[3 * i] / count;
                int g = sums == null ? uniform.getGreen() : sums[3 * i + 1] / count;
                int b = sums == null ? uniform.getBlue() : sums[3 * i + 2] / count;
                pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int alpha(int count, double logMax) {
        int a = (int) Math.round(255.0 * Math.log1p(count) / logMax);
        return Math.max(1, Math.min(255, a));
    }

    /**
     * Rasterises lines, rectangles and paths pixel by pixel; subclasses decide what a pixel does.
     * Every drawing call holds the overplot's lock.
     */
    private abstract class RasterGraphics implements IGraphics {
        private final float[] coords = new float[6];
        protected Color color = Color.BLACK;
        protected boolean antialiasing;
        private int thickness = 1;
        private double clipStart;
        private double clipEnd;

        /**
         * Adds one pixel of the current colour at (x, y), which lies inside the plot.
         */
        protected abstract void plot(int index);

        /**
         * Draws text with Java2D.
         */
        protected abstract void text(String text, float x, float y);

        public void setColor(CPColor<?> c) {
            if (c != null) {
                synchronized (SwingOverplot.this) {
                    color = SwingIGraphics.toAwtColor(c);
                    colorChanged();
                }
            }
        }

        protected abstract void colorChanged();

        public void setLineWidth(float width) {
            thickness = Math.max(1, Math.round(width));
        }

        public void setAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
        }

        public void drawLine(double x1, double y1, double x2, double y2) {
            synchronized (SwingOverplot.this) {
                line(x1, y1, x2, y2, false);
                dirty = true;
            }
        }

        public void draw(Shape shape) {
            synchronized (SwingOverplot.this) {
                double currentX = 0;
                double currentY = 0;
                boolean started = false;
                boolean continued = false;
                for (PathIterator iterator = shape.getPathIterator(); !iterator.isDone(); iterator.next()) {
                    int type = iterator.currentSegment(coords);
                    if (type == PathIterator.SEG_MOVETO || !started) {
                        started = true;
                        continued = false;
                    } else {
                        // The first pixel of a following segment is the last of the previous one,
                        // so it is not drawn twice.
                        line(currentX, currentY, coords[0], coords[1], continued);
                        continued = true;
                    }
                    currentX = coords[0];
                    currentY = coords[1];
                }
                dirty = true;
            }
        }

        public void fillRect(double x, double y, double w, double h) {
            synchronized (SwingOverplot.this) {
                int x0 = Math.max(0, (int) Math.floor(x));
                int y0 = Math.max(0, (int) Math.floor(y));
                int x1 = Math.min(width, (int) Math.ceil(x + w));
                int y1 = Math.min(height, (int) Math.ceil(y + h));
                for (int py = y0; py < y1; py++) {
                    for (int px = x0; px < x1; px++) {
                        plot(py * width + px);
                    }
                }
                dirty = true;
            }
        }

        public void drawRect(double x, double y, double w, double h) {
            synchronized (SwingOverplot.this) {
                // Each side skips its first pixel, the previous side's last, and the last side
                // stops a pixel short of the first corner, so no pixel is plotted twice.
                line(x, y, x + w, y, false);
                line(x + w, y, x + w, y + h, true);
                line(x + w, y + h, x, y + h, true);
                line(x, y + h, x, y + 1, true);
                dirty = true;
            }
        }

        public void drawString(String s, double x, double y) {
            if (s != null) {
                synchronized (SwingOverplot.this) {
                    text(s, (float) x, (float) y);
                    dirty = true;
                }
            }
        }

        /**
         * Clips the segment to the plot (widened by the line thickness), then rasterises it.
         */
        private void line(double x1, double y1, double x2, double y2, boolean skipFirst) {
            if (Double.isNaN(x1) || Double.isNaN(y1) || Double.isNaN(x2) || Double.isNaN(y2)
                    || Double.isInfinite(x1) || Double.isInfinite(y1) || Double.isInfinite(x2) || Double.isInfinite(y2)) {
                return;
            }
            // Liang-Barsky against the plot widened by the thickness, so a wide line just outside
            // still shows its inner pixels.
            double pad = thickness;
            double dx = x2 - x1;
            double dy = y2 - y1;
            clipStart = 0;
            clipEnd = 1;
            if (!clip(-dx, x1 + pad) || !clip(dx, width - 1 + pad - x1)
                    || !clip(-dy, y1 + pad) || !clip(dy, height - 1 + pad - y1)) {
                return;
            }
            // A clipped start is not the previous segment's end, so its pixel is drawn.
            if (clipStart > 0) {
                skipFirst = false;
            }
            int ix1 = (int) Math.round(x1 + clipStart * dx);
            int iy1 = (int) Math.round(y1 + clipStart * dy);
            int ix2 = (int) Math.round(x1 + clipEnd * dx);
            int iy2 = (int) Math.round(y1 + clipEnd * dy);
            rasterise(ix1, iy1, ix2, iy2, skipFirst);
        }

        /**
         * One Liang-Barsky test: narrows [clipStart, clipEnd]; false when nothing is left.
         */
        private boolean clip(double p, double q) {
            // p == 0: parallel to this edge, kept only on its inner side. p < 0: the segment enters
            // across the edge at t; p > 0: it leaves there.
            if (p == 0) {
                return q >= 0;
            }
            double t = q / p;
            if (p < 0) {
                if (t > clipEnd) {
                    return false;
                }
                if (t > clipStart) {
                    clipStart = t;
                }
            } else {
                if (t < clipStart) {
                    return false;
                }
                if (t < clipEnd) {
                    clipEnd = t;
                }
            }
            return true;
        }

        private void rasterise(int x0, int y0, int x1, int y1, boolean skipFirst) {
            // Bresenham for every octant: dy is negative, error holds dx + dy, and each step moves
            // x, y or both.
            int dx = Math.abs(x1 - x0);
            int dy = -Math.abs(y1 - y0);
            int sx = x0 < x1 ? 1 : -1;
            int sy = y0 < y1 ? 1 : -1;
            boolean steep = -dy > dx;
            int error = dx + dy;
            boolean first = true;
            while (true) {
                if (!(first && skipFirst)) {
                    if (thickness == 1) {
                        if (x0 >= 0 && y0 >= 0 && x0 < width && y0 < height) {
                            plot(y0 * width + x0);
                        }
                    } else {
                        // A wide line is a run of pixels across its main direction (horizontal for
                        // a steep line), centred on it.
                        int half = (thickness - 1) / 2;
                        for (int k = 0; k < thickness; k++) {
                            int px = steep ? x0 + k - half : x0;
                            int py = steep ? y0 : y0 + k - half;
                            if (px >= 0 && py >= 0 && px < width && py < height) {
                                plot(py * width + px);
                            }
                        }
                    }
                }
                first = false;
                if (x0 == x1 && y0 == y1) {
                    break;
                }
                int e2 = 2 * error;
                if (e2 >= dy) {
                    error += dy;
                    x0 += sx;
                }
                if (e2 <= dx) {
                    error += dx;
                    y0 += sy;
                }
            }
        }
    }

    /**
     * Blends each pixel with a fraction of the colour's alpha ("source over", premultiplied).
     */
    private final class TransparentGraphics extends RasterGraphics {
        private final int[] pixels = pixels();
        private Graphics2D textGraphics2D;
        private int alpha;
        private int red;
        private int green;
        private int blue;
        private int inverse;

        TransparentGraphics() {
            colorChanged();
        }

        protected void colorChanged() {
            // The source at the reduced alpha (at least 1), its channels premultiplied by it.
            alpha = Math.max(1, Math.round(color.getAlpha() * TRANSPARENT_ALPHA));
            red = color.getRed() * alpha / 255;
            green = color.getGreen() * alpha / 255;
            blue = color.getBlue() * alpha / 255;
            inverse = 255 - alpha;
        }

        protected void plot(int index) {
            int d = pixels[index];
            // Source over: result = source + destination * (1 - source alpha), channel by channel.
            int a = alpha + ((d >>> 24) * inverse) / 255;
            int r = red + (((d >> 16) & 0xff) * inverse) / 255;
            int g = green + (((d >> 8) & 0xff) * inverse) / 255;
            int b = blue + ((d & 0xff) * inverse) / 255;
            pixels[index] = (a << 24) | (r << 16) | (g << 8) | b;
        }

        protected void text(String s, float x, float y) {
            if (textGraphics2D == null) {
                textGraphics2D = image.createGraphics();
            }
            textGraphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    antialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            // Text is drawn by Java2D with the same reduced alpha as the lines.
            textGraphics2D.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
            textGraphics2D.drawString(s, x, y);
        }
    }

    /**
     * Counts the lines per pixel and sums their colours.
     */
    private final class DensityGraphics extends RasterGraphics {
        private int red;
        private int green;
        private int blue;

        protected void colorChanged() {
            red = color.getRed();
            green = color.getGreen();
            blue = color.getBlue();
        }

        /**
         * Called when a line of another colour object than the last one is plotted.
         */
        private void mix() {
            if (uniform == null || uniform.getRGB() == color.getRGB()) {
                uniform = color;
            } else {
                // A second colour: the sums so far are the counts times the one colour.
                sums = new int[3 * counts.length];
                for (int index = 0; index < counts.length; index++) {
                    sums[3 * index] = counts[index] * uniform.getRed();
                    sums[3 * index + 1] = counts[index] * uniform.getGreen();
                    sums[3 * index + 2] = counts[index] * uniform.getBlue();
                }
            }
        }

        protected void plot(int index) {
            // A new colour object may still be the same colour; mix compares the RGB values.
            if (sums == null && uniform != color) {
                mix();
            }
            // A pixel at MAX_COUNT no longer counts, nor adds to its colour sums.
            if (counts[index] < MAX_COUNT) {
                counts[index]++;
                if (sums != null) {
                    int k = 3 * index;
                    sums[k] += red;
                    sums[k + 1] += green;
                    sums[k + 2] += blue;
                }
            }
        }

        protected void text(String s, float x, float y) {
            if (textImage == null) {
                textImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                textGraphics = textImage.createGraphics();
            }
            textGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    antialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            textGraphics.setColor(color);
            textGraphics.drawString(s, x, y);
        }
    }
}
