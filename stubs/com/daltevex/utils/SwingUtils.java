// Small replacement of the com.daltevex.utils support library, written from its callers.

package com.daltevex.utils;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

/**
 * Swing utilities.
 */
public final class SwingUtils {

    private SwingUtils() {
    }

    /**
     * Tells whether the platform's menu-shortcut key (Ctrl, or Command on a Mac) was down during
     * the event.
     */
    public static boolean isMenuShortcutKeyDown(InputEvent event) {
        // Without a display the toolkit cannot be asked, so Ctrl stands for the menu-shortcut key.
        int mask = InputEvent.CTRL_MASK;
        if (!GraphicsEnvironment.isHeadless()) {
            try {
                mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
            } catch (HeadlessException e) {
                mask = InputEvent.CTRL_MASK;
            }
        }
        // The old-style masks of mouse events overlap with the button masks (META_MASK is
        // BUTTON3_MASK), so the extended modifiers are compared.
        int down = event.getModifiersEx();
        return ((mask & InputEvent.CTRL_MASK) != 0 && (down & InputEvent.CTRL_DOWN_MASK) != 0)
                || ((mask & InputEvent.META_MASK) != 0 && (down & InputEvent.META_DOWN_MASK) != 0)
                || ((mask & InputEvent.ALT_MASK) != 0 && (down & InputEvent.ALT_DOWN_MASK) != 0)
                || ((mask & InputEvent.SHIFT_MASK) != 0 && (down & InputEvent.SHIFT_DOWN_MASK) != 0);
    }
}
