/*
 * Connects key, mouse, axis-drag and header-click handling to a parallel-coordinates view. Holding
 * S switches to Selection mode, and releasing a key brings back the earlier mode. While an axis is
 * dragged, its Swing component and label are raised to the drag layer. On each move the axis
 * centre is passed as a fraction of its group's width to the group's axis-locations model, and on
 * stop both are returned to the palette layer. A double click on a header inverts the axis.
 * setView removes every listener from the old view before adding them to the new one.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesController;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.igraphics.CPColor;
import com.daltevex.igraphics.Rectangle2D;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class SwingParallelCoordinatesController<Row, Column> extends AbstractParallelCoordinatesController<JComponent, Row, Column> {
    /**
     * The drag code casts this view to SwingParallelCoordinatesView and its axes to SwingAxisView,
     * so other view types would fail with ClassCastException.
     */
    private ParallelCoordinatesView<JComponent, CPColor, Row, Column> view;

    /**
     * Holds the axis being dragged, and is reset to null when dragging stops.
     */
    private AxisView draggedAxis;
    private int dragStartX;

    private final KeyListener keyListener = new KeyAdapter() {
        // Holds the mode that was active before S was pressed. It is null while no override is
        // active, so repeated S presses from key auto-repeat keep the first saved mode.
        InteractionMode savedMode;

        public void keyPressed(final KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_S) {
                if (savedMode == null) {
                    savedMode = getMode();
                }
                setMode(InteractionMode.Selection);
            }
        }

        // A release of any key restores the saved mode, not only a release of S.
        public void keyReleased(final KeyEvent e) {
            if (savedMode != null) {
                setMode(savedMode);
                savedMode = null;
            }
        }
    };

    private final ParallelCoordinatesView.DragListener dragListener = new ParallelCoordinatesView.DragListener() {
        public void startDragging(final AxisView axisView) {
            // When reordering is turned off, all three drag callbacks do nothing.
            if (reordering.getValue()) {
                draggedAxis = axisView;
                // The starting x is stored so that dragAxisTo can place the axis at the start plus
                // the total offset dx.
                dragStartX = ((SwingAxisView) axisView).getX();
                ((SwingParallelCoordinatesView) view).getNativeComponent().setLayer((SwingAxisView) axisView, JLayeredPane.DRAG_LAYER);
                ((SwingParallelCoordinatesView) view).getNativeComponent().setLayer(((SwingParallelCoordinatesView) view).getLabel(axisView.getModel()), JLayeredPane.DRAG_LAYER);
                AxisGroupModel axisGroupModel = view.getModel().getAxisHierarchy().getAxisGroup(axisView.getModel());
                view.getModel().getAxisLocations(axisGroupModel).drag(view.getAlignment().getValue(), axisView.getModel(), computeDragFraction((SwingAxisView) axisView));
                ((SwingParallelCoordinatesView) view).refreshView();
            }
        }

        public void dragAxisTo(final AxisView axisView, int dx) {
            if (reordering.getValue()) {
                // Only the x position follows the pointer, and the y position stays fixed.
                draggedAxis = axisView;
                ((SwingAxisView) draggedAxis).setLocation(dragStartX + dx, ((SwingAxisView) draggedAxis).getY());
                AxisGroupModel axisGroupModel = view.getModel().getAxisHierarchy().getAxisGroup(axisView.getModel());
                view.getModel().getAxisLocations(axisGroupModel).drag(view.getAlignment().getValue(), axisView.getModel(), computeDragFraction((SwingAxisView) axisView));
                ((SwingParallelCoordinatesView) view).refreshView();
            }
        }

        public void stopDragging(final AxisView axisView) {
            if (reordering.getValue()) {
                // The drag state is cleared before the model is told to stop, and only then are
                // the layers restored.
                draggedAxis = null;
                dragStartX = 0;
                AxisGroupModel axisGroupModel = view.getModel().getAxisHierarchy().getAxisGroup(axisView.getModel());
                view.getModel().getAxisLocations(axisGroupModel).stopDragging();
                ((SwingParallelCoordinatesView) view).getNativeComponent().setLayer(((SwingParallelCoordinatesView) view).getLabel(axisView.getModel()), JLayeredPane.PALETTE_LAYER);
                ((SwingParallelCoordinatesView) view).getNativeComponent().setLayer((SwingAxisView) axisView, JLayeredPane.PALETTE_LAYER);
                ((SwingParallelCoordinatesView) view).refreshView();
            }
        }

        // The fraction is the axis centre minus the group's left edge, divided by the group's
        // width. For a group at x=100 with width 400 and an axis at x=280 with width 40, the
        // centre is 300 and the fraction is (300−100)/400 = 0.5. The result is clamped to 0.05
        // beyond the alignment's minimum and maximum positions. The half width uses integer
        // division.
        private double computeDragFraction(final SwingAxisView axisView) {
            AxisGroupModel axisGroupModel = view.getModel().getAxisHierarchy().getAxisGroup(axisView.getModel());
            final Rectangle2D bounds = view.getParallelCoordinatesLayout().getBounds(axisGroupModel);

            final Alignment alignment = view.getAlignment().getValue();
            return Math.min(alignment.getMaximumPosition(axisGroupModel) + 0.05,
                    Math.max(alignment.getMinimumPosition(axisGroupModel) - 0.05,
                            (axisView.getX() + axisView.getWidth() / 2 - bounds.getX()) / bounds.getWidth()));
        }
    };

    private ParallelCoordinatesView.HeaderListener headerListener = new ParallelCoordinatesView.HeaderListener() {
        public void headerSelected(AxisView axisView, int clickCount) {
            // Only a double click inverts the axis, and only while reversing is enabled.
            if (clickCount == 2 && reversing.getValue()) {
                final AxisModel axisModel = axisView.getModel();
                // The interval ends are read before setMinMax runs, so they can then be written
                // back swapped.
                double min = axisModel.getInterval().getStart();
                double max = axisModel.getInterval().getEnd();
                axisModel.setMinMax(axisModel.getMaximum(), axisModel.getMinimum());
                axisModel.getInterval().setStart(max);
                axisModel.getInterval().setEnd(min);
            }
        }
    };

    public SwingParallelCoordinatesController(ParallelCoordinatesView view) {
        setView(view);
    }

    public ParallelCoordinatesView<JComponent, CPColor, Row, Column> getView() {
        return view;
    }

    public void setView(final ParallelCoordinatesView view) {
        // Listeners are removed from the previous view first, so a replaced view stops sending
        // events here.
        if (this.view != null) {
            this.view.getNativeComponent().removeKeyListener(keyListener);
            this.view.removeMouseListener(mouseListener);
            this.view.removeMouseMotionListener(mouseListener);
            this.view.removeDragListener(dragListener);
            this.view.removeHeaderListener(headerListener);
        }
        this.view = view;
        // The native component is made focusable because Swing only sends key events to a
        // component that has focus.
        if (view != null) {
            ((JComponent) view.getNativeComponent()).setFocusable(true);
            ((JComponent) view.getNativeComponent()).addKeyListener(keyListener);
            view.addMouseListener(mouseListener);
            view.addMouseMotionListener(mouseListener);
            view.addDragListener(dragListener);
            view.addHeaderListener(headerListener);
        }
    }
}
