// Small replacement of the com.daltevex.crossplatform.swing support library, written from its callers.

package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPCanvas;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the AWT mouse and key events of one component on to cross-platform listeners. It listens
 * to the component only while it has listeners of that kind, so that a component nobody listens
 * to leaves its mouse events to its parent.
 */
final class SwingEventAdapter implements MouseListener, MouseMotionListener, KeyListener {

    private static final int MENU_SHORTCUT_DOWN_MASK = menuShortcutDownMask();

    private final Component component;
    private final List<CPCanvas.MouseListener> mouseListeners = new CopyOnWriteArrayList<CPCanvas.MouseListener>();
    private final List<CPCanvas.MouseMotionListener> mouseMotionListeners = new CopyOnWriteArrayList<CPCanvas.MouseMotionListener>();
    private final List<CPCanvas.KeyListener> keyListeners = new CopyOnWriteArrayList<CPCanvas.KeyListener>();

    SwingEventAdapter(Component component) {
        this.component = component;
    }

    private static int menuShortcutDownMask() {
        boolean meta;
        // Headless, the toolkit cannot tell, so the OS name decides: Command on a Mac, else Ctrl.
        try {
            meta = (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() & InputEvent.META_MASK) != 0;
        } catch (HeadlessException e) {
            meta = System.getProperty("os.name", "").toLowerCase().startsWith("mac");
        }
        return meta ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
    }

    synchronized void addMouseListener(CPCanvas.MouseListener listener) {
        if (listener != null) {
            if (mouseListeners.isEmpty()) {
                component.addMouseListener(this);
            }
            mouseListeners.add(listener);
        }
    }

    synchronized void removeMouseListener(CPCanvas.MouseListener listener) {
        if (mouseListeners.remove(listener) && mouseListeners.isEmpty()) {
            component.removeMouseListener(this);
        }
    }

    synchronized void addMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        if (listener != null) {
            if (mouseMotionListeners.isEmpty()) {
                component.addMouseMotionListener(this);
            }
            mouseMotionListeners.add(listener);
        }
    }

    synchronized void removeMouseMotionListener(CPCanvas.MouseMotionListener listener) {
        if (mouseMotionListeners.remove(listener) && mouseMotionListeners.isEmpty()) {
            component.removeMouseMotionListener(this);
        }
    }

    synchronized void addKeyListener(CPCanvas.KeyListener listener) {
        if (listener != null) {
            if (keyListeners.isEmpty()) {
                component.addKeyListener(this);
            }
            keyListeners.add(listener);
        }
    }

    private static CPCanvas.MouseEvent convert(MouseEvent e) {
        int modifiers = e.getModifiersEx();
        int button = e.getButton();
        if (button == MouseEvent.NOBUTTON && e.getID() == MouseEvent.MOUSE_DRAGGED) {
            // A drag changes no button; report the one held down.
            if ((modifiers & InputEvent.BUTTON1_DOWN_MASK) != 0) {
                button = MouseEvent.BUTTON1;
            } else if ((modifiers & InputEvent.BUTTON2_DOWN_MASK) != 0) {
                button = MouseEvent.BUTTON2;
            } else if ((modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0) {
                button = MouseEvent.BUTTON3;
            }
        }
        return new CPCanvas.MouseEvent(e.getX(), e.getY(), button, e.isShiftDown(),
                (modifiers & MENU_SHORTCUT_DOWN_MASK) != 0, e.isPopupTrigger());
    }

    public void mouseClicked(MouseEvent e) {
        CPCanvas.MouseEvent event = convert(e);
        for (CPCanvas.MouseListener listener : mouseListeners) {
            listener.mouseClicked(event);
        }
    }

    public void mousePressed(MouseEvent e) {
        CPCanvas.MouseEvent event = convert(e);
        for (CPCanvas.MouseListener listener : mouseListeners) {
            listener.mousePressed(event);
        }
    }

    public void mouseReleased(MouseEvent e) {
        CPCanvas.MouseEvent event = convert(e);
        for (CPCanvas.MouseListener listener : mouseListeners) {
            listener.mouseReleased(event);
        }
    }

    public void mouseEntered(MouseEvent e) {
        CPCanvas.MouseEvent event = convert(e);
        for (CPCanvas.MouseListener listener : mouseListeners) {
            listener.mouseEntered(event);
        }
    }

    public void mouseExited(MouseEvent e) {
        CPCanvas.MouseEvent event = convert(e);
        for (CPCanvas.MouseListener listener : mouseListeners) {
            listener.mouseExited(event);
        }
    }

    public void mouseMoved(MouseEvent e) {
        CPCanvas.MouseEvent event = convert(e);
        for (CPCanvas.MouseMotionListener listener : mouseMotionListeners) {
            listener.mouseMoved(event);
        }
    }

    public void mouseDragged(MouseEvent e) {
        CPCanvas.MouseEvent event = convert(e);
        for (CPCanvas.MouseMotionListener listener : mouseMotionListeners) {
            listener.mouseDragged(event);
        }
    }

    public void keyPressed(KeyEvent e) {
        CPCanvas.KeyEvent event = new CPCanvas.KeyEvent(e.getKeyCode());
        for (CPCanvas.KeyListener listener : keyListeners) {
            listener.keyPressed(event);
        }
    }

    public void keyReleased(KeyEvent e) {
        CPCanvas.KeyEvent event = new CPCanvas.KeyEvent(e.getKeyCode());
        for (CPCanvas.KeyListener listener : keyListeners) {
            listener.keyReleased(event);
        }
    }

    public void keyTyped(KeyEvent e) {
        // AWT gives a typed key the code VK_UNDEFINED; it is passed on as it is.
        CPCanvas.KeyEvent event = new CPCanvas.KeyEvent(e.getKeyCode());
        for (CPCanvas.KeyListener listener : keyListeners) {
            listener.keyTyped(event);
        }
    }
}
