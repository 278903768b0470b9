// Small replacement of the com.daltevex.crossplatform support library, written from its callers.

package com.daltevex.crossplatform;

/**
 * A platform component of type T that reports mouse input to cross-platform listeners.
 */
public interface CPInteractiveComponent<T> {

    T getNativeComponent();

    void addMouseListener(CPCanvas.MouseListener listener);

    void removeMouseListener(CPCanvas.MouseListener listener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener listener);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener listener);
}
