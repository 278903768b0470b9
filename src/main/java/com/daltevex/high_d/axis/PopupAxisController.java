/*
 * Adds floating value labels for an axis view to the window's top layered pane, placed beside or
 * over the axis. Two gray labels show the interval's start and end next to the slider handles once
 * the pointer has stayed over the view for 400 ms; an orange label follows the probed row and a
 * red one the only selected row. A change to probing or selection, or an axis drag, hides the
 * matching label and restarts a one-shot 400 ms timer, so the label comes back only after the
 * changes stop. Labels are made on first use and then reused.
 */
package com.daltevex.high_d.axis;

import com.daltevex.data.table.Row;
import com.daltevex.helper.SwingHelper;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * All label listeners are added in the constructor, after super has wired the view and the header
 * button.
 */
public class PopupAxisController extends AxisController {
    private JLabel minLabel;
    /**
     * Used only for the first text of the interval labels; later texts come from the model's own
     * formatting methods.
     */
    private final Format format = NumberFormat.getInstance();
    private JLabel maxLabel;
    private JLabel selectionLabel;
    private JLabel probeLabel;
    /**
     * A higher JLayeredPane layer is painted on top, so where labels overlap, the probe label
     * covers the selection label, which covers the interval labels.
     */
    private int probeLayer = JLayeredPane.POPUP_LAYER;
    private int selectionLayer = JLayeredPane.POPUP_LAYER - 1;
    private int intervalLayer = JLayeredPane.POPUP_LAYER - 2;
    private final Timer labelTimer;
    private final Timer probeTimer;
    private final Timer selectionTimer;
    /**
     * Whether the pointer is over the view, or drags a handle from it; the interval labels show
     * only then.
     */
    private boolean hovering;

    public PopupAxisController(final SwingAxisView view, JButton button, final ParallelCoordinatesView parallelView) {
        super(view, button, parallelView);

        // The parallel view's own display of probed values is switched off, and this controller
        // shows the probed value in its probe label.
        parallelView.getShowProbedValues().setValue(Boolean.FALSE);

        labelTimer = new Timer(400, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showIntervalLabels();
            }
        });
        // Each timer fires once per start, and restart on every change pushes the update to 400 ms
        // after the last change.
        labelTimer.setRepeats(false);
        labelTimer.setCoalesce(true);

        probeTimer = new Timer(400, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateProbeLabel();
            }
        });
        probeTimer.setRepeats(false);
        probeTimer.setCoalesce(true);

        selectionTimer = new Timer(400, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateSelectionLabel();
            }
        });
        selectionTimer.setRepeats(false);
        selectionTimer.setCoalesce(true);

        // A probe change hides the probe label at once and rebuilds it only after 400 ms without
        // further probe changes, so sweeping the pointer over many rows does not move it for each
        // row.
        getView().getModel().getProbing().addSingleSelectionListener(new SingleSelectionListener<Row>() {
            public void selectionChanged(SingleSelectionEvent<Row> event) {
                // Changes on a disabled view are ignored, so any label keeps its current state.
                if (PopupAxisController.this.getView().isEnabled()) {
                    if (probeLabel != null) {
                        probeLabel.setVisible(false);
                    }
                    probeTimer.restart();
                }
            }
        });

        // Selection changes follow the same hide-then-delay pattern, using the selection label.
        getView().getModel().getSelection().addSelectionListener(new SelectionListener<Row>() {
            public void selectionChanged(SelectionEvent<Row> event) {
                if (PopupAxisController.this.getView().isEnabled()) {
                    if (selectionLabel != null) {
                        selectionLabel.setVisible(false);
                    }
                    selectionTimer.restart();
                }
            }
        });

        // The axis argument is ignored, so moving any axis hides this view's selection label and
        // rebuilds it once the move settles, since the view's place on screen may have changed.
        parallelView.addDragListener(new ParallelCoordinatesView.DragListener() {
            public void startDragging(AxisView axisView) {
                if (PopupAxisController.this.getView().isEnabled()) {
                    if (selectionLabel != null) {
                        selectionLabel.setVisible(false);
                    }
                    selectionTimer.restart();
                }
            }

            public void stopDragging(AxisView axisView) {
                if (PopupAxisController.this.getView().isEnabled()) {
                    if (selectionLabel != null) {
                        selectionLabel.setVisible(false);
                    }
                    selectionTimer.restart();
                }
            }

            public void dragAxisTo(AxisView axisView, int order) {
                if (PopupAxisController.this.getView().isEnabled()) {
                    if (selectionLabel != null) {
                        selectionLabel.setVisible(false);
                    }
                    selectionTimer.restart();
                }
            }
        });

        // Both interval listeners only reposition; until showIntervalLabels has run, both labels
        // are null and nothing is shown.
        getView().getModel().getInterval().addBoundedIntervalListener(new BoundedIntervalListener() {
            public void boundedIntervalChanged(BoundedIntervalEvent event) {
                positionIntervalLabels();
            }
        });

        getView().getModel().getInterval().addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                positionIntervalLabels();
            }
        });

        getView().addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent event) {
            }

            public void mousePressed(MouseEvent event) {
            }

            public void mouseReleased(MouseEvent event) {
                // A drag that ends off the view ends its hover.
                hovering = getView().contains(event.getPoint());
            }

            // Hovering is set even on a disabled view, but only an enabled view schedules the
            // labels.
            public void mouseEntered(MouseEvent event) {
                hovering = true;
                if (PopupAxisController.this.getView().isEnabled()) {
                    labelTimer.start();
                }
            }

            public void mouseExited(MouseEvent event) {
                // A drag that leaves the view still moves its handle, so its labels follow it.
                hovering = SwingUtilities.isLeftMouseButton(event);
                if (PopupAxisController.this.getView().isEnabled()) {
                    // Stopping the timer cancels a show still pending from a short visit.
                    labelTimer.stop();
                    if (minLabel != null) {
                        minLabel.setVisible(false);
                    }
                    if (maxLabel != null) {
                        maxLabel.setVisible(false);
                    }
                }
            }
        });
    }

    /**
     * On its first call it creates both labels with texts from format and adds them to the top
     * layered pane; every call then positions them, which also sets their visibility from
     * hovering.
     */
    private void showIntervalLabels() {
        final BoundedInterval interval = getView().getModel().getInterval();
        final JLayeredPane topLayeredPane = SwingHelper.getTopLayeredPane(getView());

        if (maxLabel == null) {
            maxLabel = new AlphaJLabel(format.format(interval.getEnd()));
            maxLabel.setBackground(Color.gray);
            // Position 0 puts the label in front of the other components in its layer.
            topLayeredPane.add(maxLabel, intervalLayer, 0);
        }

        if (minLabel == null) {
            minLabel = new AlphaJLabel(format.format(interval.getStart()));
            minLabel.setBackground(Color.gray);
            topLayeredPane.add(minLabel, intervalLayer, 0);
        }

        positionIntervalLabels();
    }

    /**
     * Works in screen coordinates at the view's right edge. The max label's top lines up with the
     * top of maxRectangle, and the min label's bottom with the bottom of minRectangle: with the
     * view at screen y 100, minRectangle at y 180 and height 10, and a label 16 high, the label's
     * top is 100+180+10-16 = 274, so its bottom is at 290.
     */
    private void positionIntervalLabels() {
        // getLocationOnScreen throws IllegalComponentStateException on a component that is not
        // showing, so nothing is moved until the view is on screen.
        if (getView().isShowing()) {
            final Point location = getView().getLocationOnScreen();
            final Rectangle minRectangle = getView().getMinRectangle();
            final Rectangle maxRectangle = getView().getMaxRectangle();
            final BoundedInterval interval = getView().getModel().getInterval();

            if (maxLabel != null) {
                final double ceilValue = interval.getEnd();
                maxLabel.setText(getView().getModel().getFormattedCeilValue(ceilValue));

                final Dimension size = maxLabel.getPreferredSize();
                Point p = SwingHelper.convertScreenLocationToParent(maxLabel.getParent(), location.x + getView().getWidth(), location.y + maxRectangle.y);

                // A bound at its extreme is hidden. Only a narrowed bound shows, using exact
                // double comparison, and only while the pointer is over the view.
                maxLabel.setVisible(hovering && interval.getEnd() != interval.getMaximum());
                maxLabel.setLocation(p);
                maxLabel.setSize(size);
            }
            if (minLabel != null) {
                final double floorValue = interval.getStart();
                minLabel.setText(getView().getModel().getFormattedFloorValue(floorValue));

                final Dimension size = minLabel.getPreferredSize();
                Point p = SwingHelper.convertScreenLocationToParent(minLabel.getParent(), location.x + getView().getWidth(), location.y + minRectangle.y + minRectangle.height - size.height);

                minLabel.setVisible(hovering && interval.getStart() != interval.getMinimum());
                minLabel.setLocation(p);
                minLabel.setSize(size);
            }
        }
    }

    /**
     * Runs 400 ms after the last probe change. It creates the label on first use and positions it
     * only while the view is showing and probing is enabled and active; otherwise any existing
     * label is hidden.
     */
    private void updateProbeLabel() {
        if (format != null && getView().isShowing() && getView().getModel().getProbing().isEnabled() && getView().getModel().getProbing().isActive()) {
            if (probeLabel == null) {
                probeLabel = new AlphaJLabel("");
                probeLabel.setBackground(Color.black);
                JLayeredPane topLayeredPane = SwingHelper.getTopLayeredPane(getView());
                topLayeredPane.add(probeLabel, probeLayer, 0);
            }

            positionProbeLabel();
        } else {
            if (probeLabel != null) {
                probeLabel.setVisible(false);
            }
        }
    }

    private void updateSelectionLabel() {
        // Needs exactly one selected row, so zero or several hide the label. It also needs probing
        // enabled, even though it shows the selection.
        if (format != null && getView().isShowing() && getView().getModel().getProbing().isEnabled() && getView().getModel().getSelection().getSelectedCount() == 1) {
            if (selectionLabel == null) {
                selectionLabel = new AlphaJLabel("");
                selectionLabel.setBackground(Color.black);
                JLayeredPane topLayeredPane = SwingHelper.getTopLayeredPane(getView());
                topLayeredPane.add(selectionLabel, selectionLayer, 0);
            }
            positionSelectionLabel();
        } else {
            if (selectionLabel != null) {
                selectionLabel.setVisible(false);
            }
        }
    }

    /**
     * The label is hidden when the probed row has no value on this axis, when the parallel view's
     * tooltip flag is off, or when the view gives no y position for the row. Its left edge sits at
     * the view's horizontal center.
     */
    private void positionProbeLabel() {
        if (probeLabel != null && format != null && getView().isShowing() && getView().getModel().getProbing().isEnabled() && getView().getModel().getProbing().isActive()) {
            Object row = getView().getModel().getProbing().getSelected();

            // Text, color and size are set before placement, because the vertical offset uses the
            // label's height.
            if (getView().getModel().getValue(row) != null) {
                probeLabel.setText(getView().getModel().getFormattedValue(row));
                probeLabel.setForeground(Color.orange);
                probeLabel.setSize(probeLabel.getPreferredSize());

                final Point location = getView().getLocationOnScreen();

                if (getView() != null && getParallelView().getTooltip().getValue()) {

                    final Integer y = getView().getLocation(row);
                    probeLabel.setVisible(y != null);
                    if (y != null) {
                        // Place the label above the value in the lower half, below it in the upper half
                        final Integer yy;
                        // For a view 200 high, a value at y 150 lies in the lower half; with a
                        // label 14 high, yy = 150 - 22 = 128, so the label ends 8 px above the
                        // value. A value at y 40 gives yy = 56, below it.
                        if (y > getView().getHeight() / 2) {
                            yy = y - (8 + probeLabel.getPreferredSize().height);
                        } else {
                            yy = y + 16;
                        }
                        // The screen point is converted into the coordinates of the label's
                        // parent, the top layered pane.
                        final Point p = SwingHelper.convertScreenLocationToParent(probeLabel.getParent(), location.x + getView().getWidth() / 2, location.y + yy);
                        probeLabel.setLocation(p);
                    }
                } else {
                    probeLabel.setVisible(false);
                }
            } else {
                probeLabel.setVisible(false);
            }
        }
    }

    private void positionSelectionLabel() {
        if (selectionLabel != null && format != null && getView().isShowing() && getView().getModel().getProbing().isEnabled() && getView().getModel().getSelection().getSelectedCount() == 1) {
            // With exactly one row selected, the first element of the set is that row.
            Object row = getView().getModel().getSelection().getSelectedSet().iterator().next();

            if (getView().getModel().getValue(row) != null) {
                selectionLabel.setText(getView().getModel().getFormattedValue(row));
                selectionLabel.setForeground(Color.red);
                selectionLabel.setSize(selectionLabel.getPreferredSize());

                final Point location = getView().getLocationOnScreen();
                if (getView() != null && getParallelView().getTooltip().getValue()) {
                    final Integer y = getView().getLocation(row);
                    selectionLabel.setVisible(y != null);
                    if (y != null) {
                        final Integer yy;
                        // Uses the same rule for above or below as the probe label.
                        if (y > getView().getHeight() / 2) {
                            yy = y - (8 + selectionLabel.getPreferredSize().height);
                        } else {
                            yy = y + 16;
                        }
                        final Point p = SwingHelper.convertScreenLocationToParent(selectionLabel.getParent(), location.x + getView().getWidth() / 2, location.y + yy);
                        selectionLabel.setLocation(p);
                    }
                } else {
                    selectionLabel.setVisible(false);
                }
            } else {
                selectionLabel.setVisible(false);
            }
        }
    }
}
