// Small replacement of the com.daltevex.plot support library, written from its callers.

package com.daltevex.plot.guide;

import com.daltevex.transform.SimpleOneDScreenTransform;

/**
 * A guide along a plot's height, left or right of it.
 */
public class YNumberOneDScreenTransformAxisGuide extends Guide {

    public YNumberOneDScreenTransformAxisGuide(Type type) {
        this(type, null);
    }

    public YNumberOneDScreenTransformAxisGuide(Type type, SimpleOneDScreenTransform transform) {
        super(type, transform);
    }
}
