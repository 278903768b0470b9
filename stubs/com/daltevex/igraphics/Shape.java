// Small replacement of the com.daltevex.igraphics support library, written from its callers.

package com.daltevex.igraphics;

/**
 * A geometric outline made of move-to and line-to segments.
 */
public interface Shape {

    PathIterator getPathIterator();
}
