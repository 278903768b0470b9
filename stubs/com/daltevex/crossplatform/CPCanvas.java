// Small replacement of the com.daltevex.crossplatform support library, written from its callers.

package com.daltevex.crossplatform;

import com.daltevex.igraphics.IDrawing;

/**
 * A drawing surface made of layers ({@link IDrawing}), painted from the first layer added to the
 * last, over the canvas background. It reports mouse and key input to cross-platform listeners.
 *
 * @param <N> native component type
 */
public interface CPCanvas<N> extends CPInteractiveComponent<N> {

    double getWidth();

    double getHeight();

    /**
     * Applies the colour theme again and redraws every layer.
     */
    void refresh();

    /**
     * Asks for the layers to be painted again.
     */
    void repaint();

    void addLayer(IDrawing layer);

    void removeLayer(IDrawing layer);

    /**
     * Brings the native component's colours up to date; subclasses add the theme colours.
     */
    void updateColorTheme();

    void addKeyListener(KeyListener listener);

    void removeKeyListener(KeyListener listener);

    /**
     * How overlapping lines combine in an overplot.
     */
    enum Rendering {
        /** Opaque lines, the last one drawn wins. */
        Standard,
        /** Translucent lines that add up where they overlap. */
        Transparent,
        /** Each pixel shows how many lines pass through it, in their average colour. */
        Density
    }

    interface MouseListener {
        void mouseClicked(MouseEvent event);

        void mousePressed(MouseEvent event);

        void mouseReleased(MouseEvent event);

        void mouseEntered(MouseEvent event);

        void mouseExited(MouseEvent event);
    }

    interface MouseMotionListener {
        void mouseMoved(MouseEvent event);

        void mouseDragged(MouseEvent event);
    }

    interface KeyListener {
        void keyPressed(KeyEvent event);

        void keyReleased(KeyEvent event);

        void keyTyped(KeyEvent event);
    }

    /**
     * A mouse event in the coordinates of the component that reported it.
     */
    class MouseEvent {
        /** No button changed state. */
        public static final int NOBUTTON = 0;
        /** The left button. */
        public static final int BUTTON1 = 1;
        /** The middle button. */
        public static final int BUTTON2 = 2;
        /** The right button. */
        public static final int BUTTON3 = 3;

        private final Object nativeEvent;
        private final int x;
        private final int y;
        private final int button;
        private final int clickCount;
        private final boolean shiftDown;
        private final boolean controlDown;
        private final boolean altDown;
        private final boolean multipleSelection;
        private final boolean popupTrigger;
        private boolean consumed;

        /**
         * @param multipleSelection whether the platform's menu-shortcut key (Ctrl, or Command on
         *                          a Mac) is down
         */
        public MouseEvent(Object nativeEvent, int x, int y, int button, int clickCount, boolean shiftDown,
                          boolean controlDown, boolean altDown, boolean multipleSelection, boolean popupTrigger) {
            this.nativeEvent = nativeEvent;
            this.x = x;
            this.y = y;
            this.button = button;
            this.clickCount = clickCount;
            this.shiftDown = shiftDown;
            this.controlDown = controlDown;
            this.altDown = altDown;
            this.multipleSelection = multipleSelection;
            this.popupTrigger = popupTrigger;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        /**
         * The button that changed state ({@link #BUTTON1}, {@link #BUTTON2}, {@link #BUTTON3}), or
         * for a drag the button held down; {@link #NOBUTTON} when there is none.
         */
        public int getButton() {
            return button;
        }

        public int getClickCount() {
            return clickCount;
        }

        public boolean isShiftDown() {
            return shiftDown;
        }

        public boolean isControlDown() {
            return controlDown;
        }

        public boolean isAltDown() {
            return altDown;
        }

        /** True while the platform's menu-shortcut key is down, which extends a selection. */
        public boolean isMultipleSelection() {
            return multipleSelection;
        }

        public boolean isPopupTrigger() {
            return popupTrigger;
        }

        /** Marks the event as handled; the native event is consumed too. */
        public void consume() {
            consumed = true;
        }

        public boolean isConsumed() {
            return consumed;
        }

        public Object getNativeEvent() {
            return nativeEvent;
        }

        @Override
        public String toString() {
            return "MouseEvent[x=" + x + ",y=" + y + ",button=" + button + ",clicks=" + clickCount + "]";
        }
    }

    /**
     * A key event. Key codes are those of the platform (for Swing, java.awt.event.KeyEvent's VK_
     * codes).
     */
    class KeyEvent {
        private final Object nativeEvent;
        private final int keyCode;
        private final char keyChar;
        private final boolean shiftDown;
        private final boolean controlDown;
        private final boolean altDown;
        private final boolean multipleSelection;
        private boolean consumed;

        public KeyEvent(Object nativeEvent, int keyCode, char keyChar, boolean shiftDown, boolean controlDown,
                        boolean altDown, boolean multipleSelection) {
            this.nativeEvent = nativeEvent;
            this.keyCode = keyCode;
            this.keyChar = keyChar;
            this.shiftDown = shiftDown;
            this.controlDown = controlDown;
            this.altDown = altDown;
            this.multipleSelection = multipleSelection;
        }

        public int getKeyCode() {
            return keyCode;
        }

        public char getKeyChar() {
            return keyChar;
        }

        public boolean isShiftDown() {
            return shiftDown;
        }

        public boolean isControlDown() {
            return controlDown;
        }

        public boolean isAltDown() {
            return altDown;
        }

        /** True while the platform's menu-shortcut key is down. */
        public boolean isMultipleSelection() {
            return multipleSelection;
        }

        /** Marks the event as handled; the native event is consumed too. */
        public void consume() {
            consumed = true;
        }

        public boolean isConsumed() {
            return consumed;
        }

        public Object getNativeEvent() {
            return nativeEvent;
        }

        @Override
        public String toString() {
            return "KeyEvent[code=" + keyCode + ",char=" + (int) keyChar + "]";
        }
    }
}
