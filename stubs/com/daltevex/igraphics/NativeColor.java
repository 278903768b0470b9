// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * Gives access to the platform colour object behind a cross-platform colour.
 * <p>
 * The method is generic and declared on this non-generic type so that it keeps its type argument
 * even when reached through a raw {@code CPColor} (for example {@code theme.getBackground()} of a
 * raw {@code ColorTheme}): {@code theme.getBackground().<Color>getNativeColor()}.
 */
public interface NativeColor {

    /**
     * The platform colour (a {@code java.awt.Color} for Swing), typed by the caller.
     */
    <T> T getNativeColor();
}
