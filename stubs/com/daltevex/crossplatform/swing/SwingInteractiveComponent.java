// Small replacement of the com.daltevex.crossplatform.swing support library, written from its callers.

package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPInteractiveComponent;

import javax.swing.JComponent;

/**
 * Wraps a Swing component and reports its mouse events to cross-platform listeners.
 */
public class SwingInteractiveComponent<T extends JComponent> implements CPInteractiveComponent<T> {

    private final T component;
    private final SwingEventAdapter events;

    public SwingInteractiveComponent(T component) {
        if (component == null) {
            throw new IllegalArgumentException("component is null");
        }
        this.component = component;
        this.events = new SwingEventAdapter(component);
    }

    public T getNativeComponent() {
        return component;
    }

    public void addMouseListener(CPCanvas.MouseListener listener) {
        events.addMouseListener(listener);
    }

    public void removeMouseListener(CPCanvas.MouseListener listener) {
        events.removeMouseListener(listener);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        events.addMouseMotionListener(listener);
    }

    public void removeMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        events.removeMouseMotionListener(listener);
    }
}
