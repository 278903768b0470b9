package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.selection.MutableSelection;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The pointer on the plot: hovering probes the nearest row, a click selects it (the multiple
 * selection key adds it to the selection or takes it out), and in selection mode a drag selects
 * the rows that cross the dragged rectangle. Leaving the plot ends the probing.
 */
public abstract class AbstractParallelCoordinatesController<N, R, Col> implements ParallelCoordinatesController {
    /**
     * Whether dragging a header moves its axis.
     */
    protected final MutableProperty<Boolean> reordering = new SimpleProperty<Boolean>(Boolean.TRUE);
    /**
     * Whether a double click on a header turns its axis upside down.
     */
    protected final MutableProperty<Boolean> reversing = new SimpleProperty<Boolean>(Boolean.TRUE);
    private InteractionMode mode = InteractionMode.Probing;

    protected final MouseHandler mouseListener = new MouseHandler();

    public abstract ParallelCoordinatesView<N, CPColor, R, Col> getView();

    public InteractionMode getMode() {
        return mode;
    }

    public void setMode(InteractionMode mode) {
        this.mode = mode;
        if (getView() != null) {
            getView().setSelectionMode(mode == InteractionMode.Selection);
        }
    }

    private Visual<CPColor, R, Col> getVisual() {
        ParallelCoordinatesView<N, CPColor, R, Col> view = getView();
        return view == null || view.getModel() == null ? null : view.getModel().getVisual();
    }

    protected class MouseHandler implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener {
        private int pressX;
        private int pressY;
        private boolean dragged;
        /**
         * Whether the press came to the plot; a release of a press on an axis slider is not a click.
         */
        private boolean pressed;

        public void mouseClicked(CPCanvas.MouseEvent event) {
        }

        public void mousePressed(CPCanvas.MouseEvent event) {
            pressX = event.getX();
            pressY = event.getY();
            dragged = false;
            pressed = true;
        }

        public void mouseReleased(CPCanvas.MouseEvent event) {
            Visual<CPColor, R, Col> visual = getVisual();
            boolean wasPressed = pressed;
            pressed = false;
            // Only a left release of a press that came to the plot counts; a popup trigger is left
            // to the popup menu.
            if (!wasPressed || visual == null || event.isPopupTrigger() || event.getButton() != CPCanvas.MouseEvent.BUTTON1) {
                return;
            }
            MutableSelection<R> selection = visual.getSelection();
            // A drag selects only in selection mode; in probing mode its release does nothing.
            if (dragged && mode == InteractionMode.Selection) {
                // The rectangle runs either way from the press and takes in both end pixels, so a
                // purely level or upright drag still has an area.
                Rectangle2D area = new Rectangle2D.Double(Math.min(pressX, event.getX()), Math.min(pressY, event.getY()),
                        Math.abs(event.getX() - pressX) + 1, Math.abs(event.getY() - pressY) + 1);
                Collection<R> rows = getView().getRows(area);
                if (rows != null) {
                    if (event.isMultipleSelection()) {
                        // The multiple-selection key adds the crossed rows to the selection rather
                        // than replacing it.
                        rows = new ArrayList<R>(rows);
                        rows.addAll(selection.getSelectedSet());
                    }
                    selection.setSelectedElements(new ArrayList<R>(rows));
                }
            } else if (!dragged) {
                // A click toggles the nearest row with the multiple-selection key, else selects it
                // alone; a plain click away from every row clears the selection.
                R row = getView().getClosestRow(event.getX(), event.getY());
                if (event.isMultipleSelection()) {
                    if (row != null) {
                        selection.setSelected(row, !selection.isSelected(row));
                    }
                } else if (row == null) {
                    selection.clearSelection();
                } else {
                    selection.setSelected(row);
                }
            }
        }

        public void mouseEntered(CPCanvas.MouseEvent event) {
        }

        public void mouseExited(CPCanvas.MouseEvent event) {
            Visual<CPColor, R, Col> visual = getVisual();
            if (visual != null) {
                visual.getProbing().clearSelection();
            }
        }

        public void mouseMoved(CPCanvas.MouseEvent event) {
            Visual<CPColor, R, Col> visual = getVisual();
            if (visual != null) {
                // Away from every row the closest row is null, which ends the probing.
                visual.getProbing().setSelected(getView().getClosestRow(event.getX(), event.getY()));
            }
        }

        public void mouseDragged(CPCanvas.MouseEvent event) {
            dragged = true;
        }
    }
}
