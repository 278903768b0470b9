// Small replacement of the com.daltevex.plot support library, written from its callers.

package com.daltevex.plot.guide;

import com.daltevex.transform.SimpleOneDScreenTransform;

/**
 * A guide along a plot's width, below it (the default) or above it.
 */
public class XNumberOneDScreenTransformAxisGuide extends Guide {

    public XNumberOneDScreenTransformAxisGuide() {
        this(Type.Bottom, null);
    }

    public XNumberOneDScreenTransformAxisGuide(Type type, SimpleOneDScreenTransform transform) {
        super(type, transform);
    }
}
