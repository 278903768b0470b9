// Small replacement of the com.daltevex.colormapping support library, written from its callers.

package com.daltevex.colormapping;

/**
 * Listens to a colour mapping: told when the colour column or its colour map changes.
 */
public interface ColorMappingListener<R, C> {

    void colorMappingChanged();
}
