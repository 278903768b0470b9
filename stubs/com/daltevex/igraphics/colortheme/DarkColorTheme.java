// Small replacement of the com.daltevex.igraphics.colortheme support library, written from its callers.

package com.daltevex.igraphics.colortheme;

import com.daltevex.crossplatform.CPFactory;

/**
 * Near-black background with light text; probed rows orange, selected rows red, filtered rows
 * dark grey.
 */
public class DarkColorTheme<C> extends PaletteColorTheme<C> {

    public DarkColorTheme(CPFactory<?, ?, ?, C> factory) {
        super(factory,
                new int[]{24, 24, 28, 255},
                new int[]{225, 225, 225, 255},
                new int[]{255, 165, 0, 255},
                new int[]{255, 60, 60, 255},
                new int[]{85, 85, 90, 255});
    }
}
