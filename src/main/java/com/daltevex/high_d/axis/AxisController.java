/*
 * Routes mouse input from an axis view and its optional header button. Events on the view are
 * converted to the coordinates of the parallel coordinates component and re-posted there, so that
 * component sees pointer activity over the axis; while a press on a narrowed interval lasts, its
 * drags are kept back. Presses, drags and releases on the header button become startDragging,
 * dragAxisTo and stopDragging calls on the parallel view, and a release with no drag in between
 * counts as a header selection. dragOrigin and headerDragged carry state from the press through
 * the drags to the release.
 */
package com.daltevex.high_d.axis;

import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.slider.swing.SimpleRangeSliderController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

public class AxisController {
    private final SwingAxisView view;
    private final ParallelCoordinatesView<JLayeredPane, Color,?,?> parallelView;
    /**
     * Screen point of the last non-popup header press, cleared by the release that handles it; a
     * non-null value is what lets drags and the release act.
     */
    private Point dragOrigin;
    /**
     * True from any press on the view until its release; while it is set, exits are not forwarded
     * and neither are drags on a narrowed interval.
     */
    private boolean dragging = false;
    /**
     * Set by any header drag after a press, so the release reports a click only when nothing
     * moved.
     */
    private boolean headerDragged = false;

    public AxisController(SwingAxisView view, JButton button, ParallelCoordinatesView<JLayeredPane,Color, ?, ?> parallelView) {
        this.view = view;
        this.parallelView = parallelView;

        // The slider controller is not stored, so this class has no way to reach it later.
        new SimpleRangeSliderController(view);

        view.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                // Every press marks a drag, but a press already consumed by another listener, or
                // one that opened the popup menu (which a press on the pane would close), is not
                // forwarded.
                dragging = true;
                if (!event.isConsumed() && !event.isPopupTrigger()) {
                    redispatchEvent(event);
                }
            }

            public void mouseReleased(MouseEvent event) {
                dragging = false;
                redispatchEvent(event);
            }

            // Holding back exits during a press keeps the parallel view from seeing the pointer
            // leave while a drag goes on outside the axis.
            public void mouseExited(MouseEvent event) {
                if (!dragging) {
                    redispatchEvent(event);
                }
            }
        });

        view.addMouseMotionListener(new MouseMotionListener() {
            public void mouseMoved(MouseEvent event) {
                redispatchEvent(event);
            }

            public void mouseDragged(MouseEvent event) {
                // Drags are forwarded when no press began on the view, or when the interval spans
                // its full range and so has no narrowed handle to move.
                if (!dragging || view.getModel().getInterval().isFullRange()) {
                    redispatchEvent(event);
                }
            }
        });

        // With no button, as in Axis, none of the header handling below is installed.
        if (button != null) {
            button.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    if (!e.isPopupTrigger()) {
                        if (parallelView != null) {
                            Point p = e.getLocationOnScreen();
                            dragOrigin = p;
                            if (p != null) {
                                parallelView.startDragging(view);
                            }

                            headerDragged = false;
                        }
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    // Without a press point the press was a popup trigger (Linux), so its release
                    // keeps the header that the popup selected.
                    if (!e.isPopupTrigger() && dragOrigin != null) {
                        if (parallelView != null) {
                            dragOrigin = null;
                            parallelView.stopDragging(view);
                            if (!headerDragged) {
                                parallelView.headerSelected(view, e.getClickCount());
                            }

                            headerDragged = false;
                            // Clears the button's selected state on every release that neither is
                            // nor follows a popup trigger once a parallel view is present.
                            button.setSelected(false);
                        }
                    }
                }
            });

            button.addMouseMotionListener(new MouseMotionListener() {
                public void mouseDragged(MouseEvent e) {
                    if (!e.isPopupTrigger()) {
                        if (parallelView != null) {
                            Point p = e.getLocationOnScreen();
                            if (dragOrigin != null && p != null) {
                                // Only the horizontal offset from the press counts: a press at
                                // screen x 300 and a drag at x 340 passes dx 40, not the step
                                // since the last drag.
                                int dx = p.x - dragOrigin.x;
                                parallelView.dragAxisTo(view, dx);
                                headerDragged = true;
                            }
                        }
                    }
                }

                public void mouseMoved(MouseEvent e) {
                }
            });

        }
    }

    // Forwards the mouse event to the enclosing parallel coordinates component
    private void redispatchEvent(MouseEvent event) {
        if (parallelView == null) {
            return;
        }
        // The converted copy carries coordinates relative to the parallel component. Posting it to
        // the system queue delivers it after the current handler returns, not during it.
        MouseEvent e = SwingUtilities.convertMouseEvent(event.getComponent(), event, (Component) parallelView.getNativeComponent());
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    }

    SwingAxisView getView() {
        return view;
    }

    ParallelCoordinatesView<JLayeredPane, Color,?,?> getParallelView() {
        return parallelView;
    }
}
