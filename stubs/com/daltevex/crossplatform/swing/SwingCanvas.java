// Small replacement of the com.daltevex.crossplatform.swing support library, written from its callers.

package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.IDrawing;
import com.daltevex.igraphics.swing.SwingIGraphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;

/**
 * A {@link CPCanvas} whose native component is a plain JComponent. On every paint the component
 * fills its background (unless made non-opaque) and then draws each layer through a
 * {@link SwingIGraphics}.
 * Subclasses override {@link #updateColorTheme()} to apply their theme colours; it runs whenever the
 * component's UI is updated and on {@link #refresh()}.
 */
public class SwingCanvas implements CPCanvas<JComponent> {

    private final List<IDrawing> layers = new CopyOnWriteArrayList<IDrawing>();
    private final CanvasComponent component;
    private final SwingEventAdapter events;

    public SwingCanvas() {
        component = new CanvasComponent();
        events = new SwingEventAdapter(component);
    }

    public JComponent getNativeComponent() {
        return component;
    }

    public double getWidth() {
        return component.getWidth();
    }

    public double getHeight() {
        return component.getHeight();
    }

    /**
     * Updates the colours and repaints. Called off the event thread, it runs later on it.
     */
    public void refresh() {
        if (SwingUtilities.isEventDispatchThread()) {
            updateColorTheme();
            component.repaint();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateColorTheme();
                    component.repaint();
                }
            });
        }
    }

    public void repaint() {
        component.repaint();
    }

    /**
     * Adds a layer on top of the others; a layer added twice is drawn twice.
     */
    public void addLayer(IDrawing layer) {
        if (layer == null) {
            throw new IllegalArgumentException("layer is null");
        }
        layers.add(layer);
        component.repaint();
    }

    /**
     * Gives the component the look-and-feel's panel colours where it has none of its own (or only
     * look-and-feel defaults); colours set explicitly are kept.
     */
    public void updateColorTheme() {
        // Null only before the constructor has set it.
        if (component == null) {
            return;
        }
        if (!component.isBackgroundSet() || component.getBackground() instanceof UIResource) {
            component.setBackground(new ColorUIResource(defaultColor("Panel.background", Color.WHITE)));
        }
        if (!component.isForegroundSet() || component.getForeground() instanceof UIResource) {
            component.setForeground(new ColorUIResource(defaultColor("Panel.foreground", Color.BLACK)));
        }
        component.repaint();
    }

    private static Color defaultColor(String key, Color fallback) {
        Color color = UIManager.getColor(key);
        return color != null ? color : fallback;
    }

    public void addMouseListener(MouseListener listener) {
        events.addMouseListener(listener);
    }

    public void removeMouseListener(MouseListener listener) {
        events.removeMouseListener(listener);
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
        events.addMouseMotionListener(listener);
    }

    public void removeMouseMotionListener(MouseMotionListener listener) {
        events.removeMouseMotionListener(listener);
    }

    public void addKeyListener(KeyListener listener) {
        events.addKeyListener(listener);
    }

    /**
     * The native component: paints the background and the layers.
     */
    private final class CanvasComponent extends JComponent {

        CanvasComponent() {
            // Opaque by default, so the canvas shows its (theme) background under the layers.
            setOpaque(true);
        }

        @Override
        public void updateUI() {
            super.updateUI();
            // Not during construction: the canvas (and a subclass) is not ready yet then.
            if (component != null) {
                updateColorTheme();
            }
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                int width = getWidth();
                int height = getHeight();
                if (isOpaque() && getBackground() != null) {
                    g2.setColor(getBackground());
                    g2.fillRect(0, 0, width, height);
                }
                for (IDrawing layer : layers) {
                    // Each layer draws on its own copy, starting from the component's colour and
                    // font, so what one layer sets does not reach the next.
                    Graphics2D layerGraphics = (Graphics2D) g2.create();
                    try {
                        if (getForeground() != null) {
                            layerGraphics.setColor(getForeground());
                        }
                        layerGraphics.setFont(getFont());
                        layer.draw(new SwingIGraphics(layerGraphics), width, height);
                    } finally {
                        layerGraphics.dispose();
                    }
                }
            } finally {
                g2.dispose();
            }
        }
    }
}
