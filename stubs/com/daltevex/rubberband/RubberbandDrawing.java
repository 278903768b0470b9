// Small replacement of the com.daltevex.rubberband support library, written from its callers.

package com.daltevex.rubberband;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.IGraphics;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.properties.Property;

/**
 * A canvas layer showing the active rubber band of a {@link RubberBandModel} as a translucent
 * rectangle with a firmer outline, in the colour theme's selection colour.
 */
public class RubberbandDrawing implements IDrawing {

    private static final int FILL_ALPHA = 48;
    private static final int OUTLINE_ALPHA = 200;

    private final CPFactory<?, ?, ?, ?> factory;
    private final RubberBandModel rubberBand;

    public RubberbandDrawing(CPFactory<?, ?, ?, ?> factory, RubberBandModel rubberBand) {
        if (factory == null || rubberBand == null) {
            throw new IllegalArgumentException("factory and rubber band are required");
        }
        this.factory = factory;
        this.rubberBand = rubberBand;
    }

    /**
     * The theme whose selection colour paints the band. This one has none, which paints it red;
     * subclasses return their view's theme.
     */
    protected Property<? extends ColorTheme<?>> getColorTheme() {
        return null;
    }

    public void draw(IGraphics g, double width, double height) {
        Rectangle2D area = rubberBand.getRubberBandScreen();
        if (area == null) {
            return;
        }
        // Red unless the theme gives a selection colour. Only that colour's red, green and blue are
        // taken; the fill and outline alphas are this drawing's own.
        int red = 220;
        int green = 30;
        int blue = 30;
        Property<? extends ColorTheme<?>> theme = getColorTheme();
        if (theme != null && theme.getValue() != null && theme.getValue().getSelection() != null) {
            CPColor<?> selection = theme.getValue().getSelection();
            red = selection.getRed();
            green = selection.getGreen();
            blue = selection.getBlue();
        }
        g.setColor(factory.createColor(red, green, blue, FILL_ALPHA));
        g.fillRect(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        g.setLineWidth(1f);
        g.setColor(factory.createColor(red, green, blue, OUTLINE_ALPHA));
        g.drawRect(area.getX(), area.getY(), area.getWidth(), area.getHeight());
    }
}
