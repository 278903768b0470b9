// Small replacement of the com.daltevex.igraphics.colortheme support library, written from its callers.

package com.daltevex.igraphics.colortheme;

import com.daltevex.crossplatform.CPFactory;

/**
 * White background with near-black text; probed rows orange, selected rows red, filtered rows
 * light grey.
 */
public class LightColorTheme<C> extends PaletteColorTheme<C> {

    public LightColorTheme(CPFactory<?, ?, ?, C> factory) {
        super(factory,
                new int[]{255, 255, 255, 255},
                new int[]{32, 32, 32, 255},
                new int[]{255, 140, 0, 255},
                new int[]{220, 30, 30, 255},
                new int[]{200, 200, 200, 255});
    }
}
