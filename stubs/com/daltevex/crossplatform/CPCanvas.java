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

    /**
     * Brings the native component's colours up to date; subclasses add the theme colours.
     */
    void updateColorTheme();

    void addKeyListener(KeyListener listener);

    /**
     * How overlapping lines combine in an overplot.
     */
    enum Rendering {
        /**
         * Opaque lines, the last one drawn wins.
         */
        Standard,
        /**
         * Translucent lines that add up where they overlap.
         */
        Transparent,
        /**
         * Each pixel shows how many lines pass through it, in their average colour.
         */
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
        /**
         * The left button.
         */
        public static final int BUTTON1 = 1;

        private final int x;
        private final int y;
        private final int button;
        private final boolean shiftDown;
        private final boolean multipleSelection;
        private final boolean popupTrigger;

        /**
         * @param multipleSelection whether the platform's menu-shortcut key (Ctrl, or Command on
         *                          a Mac) is down
         */
        public MouseEvent(int x, int y, int button, boolean shiftDown, boolean multipleSelection, boolean popupTrigger) {
            this.x = x;
            this.y = y;
            this.button = button;
            this.shiftDown = shiftDown;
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
         * The button that changed state ({@link #BUTTON1} for the left one), or for a drag the
         * button held down; 0 when there is none.
         */
        public int getButton() {
            return button;
        }

        public boolean isShiftDown() {
            return shiftDown;
        }

        /**
         * True while the platform's menu-shortcut key is down, which extends a selection.
         */
        public boolean isMultipleSelection() {
            return multipleSelection;
        }

        public boolean isPopupTrigger() {
            return popupTrigger;
        }
    }

    /**
     * A key event. Key codes are those of the platform (for Swing, java.awt.event.KeyEvent's VK_
     * codes).
     */
    class KeyEvent {
        private final int keyCode;

        public KeyEvent(int keyCode) {
            this.keyCode = keyCode;
        }

        public int getKeyCode() {
            return keyCode;
        }
    }
}
