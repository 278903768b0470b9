package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.selection.Selection;

import java.awt.Color;
import java.util.List;

/**
 * Draws the listed bins of a categorical filter as bars, each as long as its value against
 * getMax(): grey, or while the dimension is filtered in the selection colour when chosen and the
 * filtered colour when not; the probed bin in the probing colour. Bars carry their bin's name
 * when there is room, and the cumulative graph runs over them.
 */
public class FilterIDrawing<Bin> implements IDrawing {
    private final AbstractCategoricalFilterComponent<?, Color, ?, ?, ?, Bin> component;

    public FilterIDrawing(AbstractCategoricalFilterComponent<?, Color, ?, ?, ?, Bin> component) {
        this.component = component;
    }

    public void draw(IGraphics g, double width, double height) {
        if (component.getDimension() == null) {
            return;
        }
        ColorTheme<Color> theme = component.getColorTheme().getValue();
        List<Bin> bins = component.getBins();
        boolean horizontal = component.getOrientation().getValue() == CategoricalFilterComponent.Orientation.Horizontal;
        double size = component.getItemSize();
        double length = horizontal ? width : height;
        double max = component.getMax();
        // The gap takes at most a quarter of a bar's room, so thin bars still show.
        double gap = Math.min(component.getGapSize().getValue(), size / 4);
        Selection<?> chosen = component.getDimension().getFilterExact();
        CPColor<Color> foreground = theme.getForeground();
        // Plain bars are the theme's foreground at alpha 80 of 255, about a third opaque.
        CPColor<Color> bar = SwingFactory.getInstance().createColor(foreground.getRed(), foreground.getGreen(), foreground.getBlue(), 80);
        // cumulative[i] sums the values of the bars before bar i; its last entry is the listed
        // bins' total.
        double[] cumulative = new double[bins.size() + 1];
        for (int i = 0; i < bins.size(); i++) {
            Bin bin = bins.get(i);
            double value = component.getValue(bin);
            cumulative[i + 1] = cumulative[i] + value;
            // A bar of value max spans the whole length; with max 0 every bar is empty.
            double extent = max > 0 ? value / max * length : 0;
            // The probed bin wins over the filter colours; with no exact filter active every other
            // bar is plain.
            g.setColor(bin.equals(component.getProbedBin()) ? theme.getProbing() : !chosen.isActive() ? bar : chosen.isSelected(bin) ? theme.getSelection() : theme.getFiltered());
            if (horizontal) {
                g.fillRect(0, i * size, extent, size - gap);
            } else {
                // Vertical bars grow up from the bottom edge.
                g.fillRect(i * size, height - extent, size - gap, extent);
            }
            // A name needs a bar 10 px thick lying down or 30 px wide standing; a horizontal bar's
            // baseline sits 4 px below its middle, so the text looks centred.
            if (size >= (horizontal ? 10 : 30)) {
                g.setColor(foreground);
                g.drawString(String.valueOf(bin), horizontal ? 3 : i * size + 2, horizontal ? i * size + (size - gap) / 2 + 4 : height - 3);
            }
        }
        double total = cumulative[bins.size()];
        if (component.getShowCumulative().getValue() && total > 0) {
            g.setColor(foreground);
            g.setLineWidth(1.5f);
            for (int i = 0; i < bins.size(); i++) {
                // One segment per bar, from the running total before it to the total after it, as
                // shares of the whole length.
                double a = cumulative[i] / total * length;
                double b = cumulative[i + 1] / total * length;
                if (horizontal) {
                    g.drawLine(a, i * size, b, (i + 1) * size);
                } else {
                    g.drawLine(i * size, height - a, (i + 1) * size, height - b);
                }
            }
        }
    }
}
