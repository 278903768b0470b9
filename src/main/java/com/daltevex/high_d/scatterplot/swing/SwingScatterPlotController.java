/*
 * Turns mouse and keyboard input on the view's component into probing (the hovered row), selection
 * changes, zooming and panning. A mode chosen by held keys decides what a drag does, and releasing
 * any key restores the mode that was active before. Zooming and panning each compute a new
 * viewport in world coordinates, push it back inside the world bounds and hand it to view.zoom.
 * The mouse listener remembers the press point, the last drag point and a pending row between
 * press, drag and release events, so these handlers only make sense in that order.
 */
package com.daltevex.high_d.scatterplot.swing;

import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.scatterplot.ScatterPlotController;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.utils.SwingUtils;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SwingScatterPlotController<Row, Column> implements ScatterPlotController<JComponent, Row, Column> {
    /**
     * Selects how mouseDragged interprets a drag. Wheel zooming and hover probing happen in every
     * mode.
     */
    public enum Mode {
        Selection, Zooming, Panning
    }

    private ScatterPlotView<JComponent, ?, Row, Column> view = null;

    /**
     * Written only by the key listener and read by mouseDragged.
     */
    private Mode mode = Mode.Selection;

    /**
     * A single object serves as mouse, motion and wheel listener, so drag state is shared across
     * all three kinds of events.
     */
    private final DefaultMouseListener mouseListener = new DefaultMouseListener();
    private final boolean dragEnabled = true;
    private final boolean legacyMode = false;

    private boolean dirty = false;

    public SwingScatterPlotController(ScatterPlotView view) {
        setView(view);
    }

    public void setView(ScatterPlotView<JComponent, ?, Row, Column> view) {
        // Listeners come off the previous component so that a controller moved to a new view stops
        // reacting to input on the old one.
        if (this.view != null) {
            this.view.getNativeComponent().removeKeyListener(keyListener);
            this.view.getNativeComponent().removeMouseListener(mouseListener);
            this.view.getNativeComponent().removeMouseMotionListener(mouseListener);
            this.view.getNativeComponent().removeMouseWheelListener(mouseListener);
        }

        this.view = view;

        if (view != null) {
            // The component must be focusable or the mode keys would never reach keyListener.
            view.getNativeComponent().setFocusable(true);
            view.getNativeComponent().addKeyListener(keyListener);
            view.getNativeComponent().addMouseListener(mouseListener);
            view.getNativeComponent().addMouseMotionListener(mouseListener);
            view.getNativeComponent().addMouseWheelListener(mouseListener);
        }
    }

    private class DefaultMouseListener implements MouseListener, MouseMotionListener, MouseWheelListener {

        /**
         * Set on each drag event and cleared on release. The first drag event after a press only
         * records this point and moves nothing.
         */
        private Point lastPoint;
        private Object pendingRow = null;
        private Point dragPoint = null;
        private Point clickPoint = null;
        private Point pressPoint = null;

        @Override
        public void mouseEntered(MouseEvent event) {
            if (view == null) {
                return;
            }
            // Focus is taken on entry, so the mode keys work without a click first.
            view.getNativeComponent().requestFocusInWindow();
            final ScatterPlotModel model = view.getModel();
            if (model != null) {
                Point point = event.getPoint();
                model.getProbing().setSelected(view.getClosestRow(point.x, point.y));
            }
        }

        @Override
        public void mouseExited(MouseEvent event) {
            if (view == null) {
                return;
            }

            final ScatterPlotModel model = view.getModel();
            if (model != null) {
                // Leaving the component clears the hovered row so no probe stays highlighted.
                model.getProbing().clearSelection();
            }
        }

        @Override
        public void mouseClicked(MouseEvent event) {
        }

        @Override
        public void mousePressed(MouseEvent event) {
            if (view == null || view.getModel() == null) {
                return;
            }

            // Kept so that an Alt-drag rubber band starts where the button went down, not where
            // the drag was first seen.
            pressPoint = event.getPoint();

            view.getNativeComponent().requestFocus();

            Object row = view.getClosestRow(event.getX(), event.getY());
            if (row != null) {
                if (!SwingHelper.isMultipleSelectionKey(event)) {
                    // Without the multiple-selection key, a press on the sole selected row keeps
                    // the selection as it is. Any other press replaces the selection with just
                    // this row.
                    if (!view.getModel().getSelection().isSelected(row) || view.getModel().getSelection().getSelectedCount() > 1) {
                        view.getModel().getSelection().clearSelection();
                        view.getModel().getSelection().setSelected(row);
                        view.setSelectionMode(view.getModel().getSelection().isSelected(row));
                    }
                } else {
                    // With the multiple-selection key the row is toggled. The view's selection
                    // mode records whether this gesture adds rows or removes them.
                    view.setSelectionMode(!view.getModel().getSelection().isSelected(row));

                    if (view.isSelectionMode()) {
                        view.getModel().getSelection().setSelected(row, true);
                    } else {
                        view.getModel().getSelection().setSelected(row, false);
                    }
                }
            } else {
                // A press on empty space clears the whole selection.
                view.getModel().getSelection().clearSelection();
            }
        }

        private void selectRow(Object row) {
            view.getModel().getSelection().setSelected(row, true);
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            if (view == null) {
                return;
            }
            if (!event.isPopupTrigger()) {
                // A pending row is a drag onto an already-selected row. Only on a left-button
                // release does it become the sole selection.
                if (pendingRow != null && SwingUtilities.isLeftMouseButton(event)) {
                    view.getModel().getSelection().clearSelection();
                    selectRow(pendingRow);
                    pendingRow = null;
                }

                if (dragPoint != null) {
                    if (SwingUtilities.isLeftMouseButton(event)) {
                    }

                    dragPoint = null;
                }
                // The rubber band is ended on every release that is not a popup trigger, whether
                // or not one was active.
                view.getRubberBand().stopRubberBand();
            }
            // Reset so the next drag starts fresh instead of measuring from the previous gesture.
            lastPoint = null;
        }

        @Override
        public void mouseDragged(MouseEvent event) {
            if (view == null || view.getModel() == null) {
                return;
            }
            Point point = event.getPoint();
            if (lastPoint != null) {
                switch (mode) {
                    case Selection:
                        if (SwingUtilities.isLeftMouseButton(event)) {
                            // Alt plus left drag selects with a rubber band. A plain left drag
                            // selects the row under the pointer as it moves.
                            if (event.isAltDown()) {
                                view.getModel().getProbing().clearSelection();
                                if (!view.getRubberBand().getRubberBand().isActive()) {

                                    view.getRubberBand().startRubberBand(pressPoint.x, pressPoint.y);
                                }
                                view.getRubberBand().stretchRubberBand(event.getPoint().x, event.getPoint().y);

                                com.daltevex.igraphics.Rectangle2D rubberBand = view.getRubberBand().getRubberBandScreen();
                                if (rubberBand != null) {
                                    List<Row> rows;
                                    rows = view.getRows(rubberBand);
                                    // With the multiple-selection key, rows inside the band are
                                    // added to the selection. Otherwise the band's rows replace
                                    // it.
                                    if (SwingHelper.isMultipleSelectionKey(event)) {
                                        for (Row inside : rows) {
                                            selectRow(inside);
                                        }
                                    } else {
                                        view.getModel().getSelection().setSelectedElements(rows);
                                    }
                                    pendingRow = null;
                                }

                            } else {
                                Object row = view.getClosestRow(point.x, point.y);
                                view.getModel().getProbing().setSelected(row);
                                pendingRow = null;

                                final boolean alreadySelected = view.getModel().getSelection() != null && view.getModel().getSelection().isSelected(row);
                                // An unselected row without the menu shortcut key clears the
                                // selection first, so the drag leaves a single row selected.
                                if (!alreadySelected && !SwingUtils.isMenuShortcutKeyDown(event)) {
                                    view.getModel().getSelection().clearSelection();
                                }

                                if (SwingUtils.isMenuShortcutKeyDown(event)) {
                                    selectRow(row);
                                } else if (alreadySelected) {
                                    pendingRow = row;
                                } else {
                                    selectRow(row);
                                }
                            }
                        }
                        break;
                    case Zooming:
                        if (SwingUtilities.isMiddleMouseButton(event)) {
                            Point clickPoint = event.getPoint();
                            // The zoom factor is the vertical pixel distance moved since the last
                            // event divided by 100. For example, moving 50 pixels down gives 0.5,
                            // widening both axes by 50% around the pointer, and moving up narrows
                            // them.
                            zoomToRange((event.getPoint().getY() - lastPoint.getY()) / 100., view.getScreenTransform().getX().screenToWorld(clickPoint.x), view.getScreenTransform().getY().screenToWorld(clickPoint.y));
                            dragPoint = null;
                        }
                        break;
                    case Panning:
                        if (SwingUtilities.isLeftMouseButton(event)) {
                            Rectangle2D viewport = getViewport();
                            Rectangle2D world = getWorld();

                            // The world offset between the previous and current pointer positions
                            // is added to both ends. With a linear transform, the world point
                            // under the pointer stays under it.
                            double deltaX = view.getScreenTransform().getX().screenToWorld(lastPoint.x) - view.getScreenTransform().getX().screenToWorld(event.getPoint().x);
                            double xViewStart = viewport.getMinX() + deltaX;
                            double xViewEnd = viewport.getMaxX() + deltaX;

                            double deltaY = view.getScreenTransform().getY().screenToWorld(lastPoint.y) - view.getScreenTransform().getY().screenToWorld(event.getPoint().y);
                            double yViewStart = viewport.getMinY() + deltaY;
                            double yViewEnd = viewport.getMaxY() + deltaY;

                            // An edge that passes the world bound shifts the whole window back,
                            // keeping its width. Example: world [0,100], view [-5,15] becomes
                            // [0,20].
                            if (xViewStart < world.getMinX()) {
                                xViewEnd += world.getMinX() - xViewStart;
                                xViewStart = world.getMinX();
                            }
                            if (xViewEnd > world.getMaxX()) {
                                xViewStart -= xViewEnd - world.getMaxX();
                                xViewEnd = world.getMaxX();
                            }
                            // If the window is wider than the world, shifting cannot fit it. These
                            // clamps then cut it down to the world bounds.
                            xViewStart = Math.max(world.getMinX(), xViewStart);
                            xViewEnd = Math.min(world.getMaxX(), xViewEnd);

                            if (yViewStart < world.getMinY()) {
                                yViewEnd += world.getMinY() - yViewStart;
                                yViewStart = world.getMinY();
                            }
                            if (yViewEnd > world.getMaxY()) {
                                yViewStart -= yViewEnd - world.getMaxY();
                                yViewEnd = world.getMaxY();
                            }
                            yViewStart = Math.max(world.getMinY(), yViewStart);
                            yViewEnd = Math.min(world.getMaxY(), yViewEnd);

                            // A zero-width or inverted window is never sent to the view.
                            if (xViewStart < xViewEnd && yViewStart < yViewEnd) {
                                view.zoom(false, xViewStart, xViewEnd, yViewStart, yViewEnd);
                            }
                        }
                        break;
                }
            }
            lastPoint = event.getPoint();
        }

        @Override
        public void mouseMoved(MouseEvent event) {
            if (view == null || view.getModel() == null) {
                return;
            }
            Object row = view.getClosestRow(event.getX(), event.getY());
            view.getModel().getProbing().setSelected(row);
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent event) {
            if (view == null) {
                return;
            }
            // Each wheel notch gives a factor of 1/20. One notch away gives 0.05, widening by 5%,
            // and a negative rotation narrows.
            int distance = event.getWheelRotation();
            Point mousePoint = event.getPoint();
            zoomToRange(distance / 20., view.getScreenTransform().getX().screenToWorld(mousePoint.x), view.getScreenTransform().getY().screenToWorld(mousePoint.y));
        }
    }

    /**
     * Zooms both axes by the same factor around the given world point, clamped to the world and to
     * each axis's maximum extent.
     */
    private void zoomToRange(double zoomFactor, Double centerX, Double centerY) {

        Rectangle2D viewport = getViewport();
        Rectangle2D world = getWorld();

        final Range xRange = new Range(zoomFactor, centerX, viewport.getMinX(), viewport.getWidth(), world.getMinX(), world.getMaxX(), view.getXRangeModel().getMaximumExtent()).invoke();
        double xViewStart = xRange.getMin();
        double xViewEnd = xRange.getMax();

        final Range yRange = new Range(zoomFactor, centerY, viewport.getMinY(), viewport.getHeight(), world.getMinY(), world.getMaxY(), view.getYRangeModel().getMaximumExtent()).invoke();
        double yViewStart = yRange.getMin();
        double yViewEnd = yRange.getMax();

        if (xViewStart < xViewEnd && yViewStart < yViewEnd) {
            view.zoom(false, xViewStart, xViewEnd, yViewStart, yViewEnd);
        }
    }

    /**
     * Computes one axis of a zoomed window. Call invoke before reading min and max.
     */
    private class Range {
        private final double zoomFactor;
        private final Double center;
        private final double viewMin;
        private final double viewExtent;
        private final double worldMin;
        private final double worldMax;
        private double min;
        private double max;
        private final double maxExtent;

        public Range(double zoomFactor, Double center, double viewMin, double viewExtent, double worldMin, double worldMax, double maxExtent) {
            this.zoomFactor = zoomFactor;
            this.center = center;
            this.viewMin = viewMin;
            this.viewExtent = viewExtent;
            this.worldMin = worldMin;
            this.worldMax = worldMax;
            this.maxExtent = maxExtent;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }

        /**
         * Example: viewMin 0, viewExtent 10, center 2, factor 0.1 gives width 11, so min -0.2 and
         * max 10.8. With world [0,10], shifting gives [0,11], and then [-1,10]. The final clamp
         * yields [0,10].
         */
        public Range invoke() {
            double width = viewExtent;
            width += zoomFactor * width;
            // The new width never exceeds the range model's maximum extent.
            final double newWidth = Math.min(maxExtent, width);

            if (center != null) {
                // The center keeps its relative position. A point 20% into the old window stays
                // 20% into the new one.
                min = center - ((center - viewMin) / viewExtent) * newWidth;
                max = center + ((viewMin + viewExtent - center) / viewExtent) * newWidth;
            } else {
                // With no center, the window grows or shrinks from its lower end.
                min = viewMin;
                max = viewMin + newWidth;
            }

            if (min < worldMin) {
                max += worldMin - min;
                min = worldMin;
            }

            if (max > worldMax) {
                min -= max - worldMax;
                max = worldMax;
            }

            // The shifts can leave an end outside the world when the window is wider than the
            // world. These clamps pull both ends back inside.
            min = Math.max(worldMin, min);
            max = Math.min(worldMax, max);
            return this;
        }
    }

    /**
     * Modes are held, not toggled: S selects, Z or Shift zooms, and P or Space pans while the key
     * is down.
     */
    private final KeyListener keyListener = new KeyAdapter() {
        Mode previousMode;

        @Override
        public void keyPressed(KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == KeyEvent.VK_S) {
                // The mode is saved only on the first mode key of a hold. Pressing S and then Z
                // still restores the mode from before S.
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Selection;
            }
            if (keyEvent.getKeyCode() == KeyEvent.VK_Z || keyEvent.getKeyCode() == KeyEvent.VK_SHIFT) {
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Zooming;
            }
            if (keyEvent.getKeyCode() == KeyEvent.VK_P || keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
                if (previousMode == null) {
                    previousMode = mode;
                }
                mode = Mode.Panning;
            }
        }

        @Override
        public void keyReleased(KeyEvent keyEvent) {
            if (previousMode != null) {
                mode = previousMode;
                previousMode = null;
            }
        }
    };

    /**
     * The visible window in world units, from each range model's start to start plus extent.
     */
    public Rectangle2D getViewport() {
        Rectangle2D.Double viewport = new Rectangle2D.Double();
        viewport.setFrameFromDiagonal(view.getXRangeModel().getStart(), view.getYRangeModel().getStart(), view.getXRangeModel().getStart() + view.getXRangeModel().getExtent(), view.getYRangeModel().getStart() + view.getYRangeModel().getExtent());
        return viewport;
    }

    /**
     * The full data bounds, from each range model's minimum to its maximum, which pan and zoom may
     * not leave.
     */
    public Rectangle2D getWorld() {
        Rectangle2D.Double world = new Rectangle2D.Double();
        world.setFrameFromDiagonal(view.getXRangeModel().getMinimum(), view.getYRangeModel().getMinimum(), view.getXRangeModel().getMaximum(), view.getYRangeModel().getMaximum());
        return world;
    }
}
