// Small replacement of the com.daltevex.helper support library, written from its callers.

package com.daltevex.helper;

import com.daltevex.utils.SwingUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * Swing helpers.
 */
public final class SwingHelper {

    private SwingHelper() {
    }

    /**
     * Finds the outermost layered pane that holds the component (the window's layered pane when
     * the component is in a window), or the component itself if it is the only one.
     *
     * @return the layered pane, or null if neither the component nor an ancestor is one
     */
    public static JLayeredPane getTopLayeredPane(Component component) {
        JLayeredPane top = null;
        // Walks up to the root and keeps the last layered pane met, which is the outermost.
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof JLayeredPane) {
                top = (JLayeredPane) c;
            }
        }
        return top;
    }

    /**
     * Converts a point on the screen into the coordinates of the given container.
     */
    public static Point convertScreenLocationToParent(Container parent, int x, int y) {
        Point p = new Point(x, y);
        if (parent != null) {
            SwingUtilities.convertPointFromScreen(p, parent);
        }
        return p;
    }

    /**
     * The modifier mask of the key that adds to a selection: the platform's menu-shortcut key
     * (Ctrl, or Command on a Mac); Ctrl when there is no display.
     */
    public static int getMultipleSelectionKey() {
        if (GraphicsEnvironment.isHeadless()) {
            return InputEvent.CTRL_MASK;
        }
        // The toolkit may still refuse to answer without a display, and then Ctrl is used as well.
        try {
            return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        } catch (HeadlessException e) {
            return InputEvent.CTRL_MASK;
        }
    }

    /**
     * Tells whether the key that adds to a selection was down during the mouse event.
     */
    public static boolean isMultipleSelectionKey(MouseEvent event) {
        return SwingUtils.isMenuShortcutKeyDown(event);
    }

    /**
     * Gives the child its preferred size and puts it at the bottom of the parent, centred
     * horizontally within the parent's insets.
     */
    public static void centerBottom(Container parent, Component child) {
        Dimension size = child.getPreferredSize();
        Insets insets = parent.getInsets();
        int innerWidth = parent.getWidth() - insets.left - insets.right;
        int x = insets.left + (innerWidth - size.width) / 2;
        int y = parent.getHeight() - insets.bottom - size.height;
        child.setBounds(x, y, size.width, size.height);
        // Lays the child's own children out at once (validate alone needs a displayed window).
        if (child instanceof Container) {
            ((Container) child).doLayout();
        }
        child.validate();
    }
}
