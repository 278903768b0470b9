package com.daltevex.high_d.distributions.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.distributions.DistributionsController;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.selection.MutableSelection;
import com.daltevex.visual.Visual;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The pointer on a distributions view: hovering probes a row of the bin under it, leaving ends
 * the probing. A click on a bin, or a drag over bins of one distribution, filters its dimension
 * to those bins (a click on the only filtered bin, or outside the bins, clears the filter); with
 * the multiple selection key the bins are toggled in the filter. With Shift held the rows of the
 * bins in the subset are selected instead (added to the selection with the multiple selection key).
 */
public class SwingDistributionsController<Row, Column, Value, Bin> implements DistributionsController, CPCanvas.MouseListener, CPCanvas.MouseMotionListener {
    private DistributionsView<?, ?, Row, Column, Value, Bin> view;
    private int pressX;
    private int pressY;
    private boolean pressed;
    private boolean dragged;

    public SwingDistributionsController(DistributionsView view) {
        setView(view);
    }

    public void setView(DistributionsView view) {
        if (this.view != null) {
            this.view.removeMouseListener(this);
            this.view.removeMouseMotionListener(this);
        }
        this.view = view;
        if (view != null) {
            view.addMouseListener(this);
            view.addMouseMotionListener(this);
        }
    }

    private Visual<?, Row, Column> getVisual() {
        return view == null || view.getModel() == null ? null : view.getModel().getVisual();
    }

    public void mouseClicked(CPCanvas.MouseEvent event) {
    }

    public void mousePressed(CPCanvas.MouseEvent event) {
        pressX = event.getX();
        pressY = event.getY();
        pressed = true;
        dragged = false;
    }

    public void mouseReleased(CPCanvas.MouseEvent event) {
        boolean wasPressed = pressed;
        pressed = false;
        Visual<?, Row, Column> visual = getVisual();
        DistributionDimension<Row, Value, Bin> dimension = view.getClosestDistribution(pressX, pressY);
        // The distribution under the press point takes the gesture. A release without a press, a
        // popup trigger or another button than the first does nothing.
        if (!wasPressed || visual == null || dimension == null || event.isPopupTrigger() || event.getButton() != CPCanvas.MouseEvent.BUTTON1) {
            return;
        }
        List<Bin> bins;
        // A drag spans the pressed distribution's bins from the press height to the release
        // height. A click takes the bin under the release, or none when it left that distribution.
        if (dragged) {
            bins = view.getBins(new Rectangle2D.Double(pressX, Math.min(pressY, event.getY()), 1, Math.abs(event.getY() - pressY)));
        } else {
            Bin bin = view.getClosestBin(event.getX(), event.getY());
            bins = bin == null || view.getClosestDistribution(event.getX(), event.getY()) != dimension ? Collections.<Bin>emptyList() : Collections.singletonList(bin);
        }
        if (bins == null) {
            return;
        }
        // Shift selects the bins' rows in the subset instead of filtering, replacing the selection
        // or, with the multiple selection key, adding to it.
        if (event.isShiftDown()) {
            MutableSelection<Row> selection = visual.getSelection();
            Set<Row> rows = new LinkedHashSet<Row>(event.isMultipleSelection() ? selection.getSelectedSet() : Collections.<Row>emptySet());
            for (Bin bin : bins) {
                rows.addAll(dimension.getRows(bin, true));
            }
            selection.setSelectedElements(rows);
            return;
        }
        Set<Bin> filtered = new LinkedHashSet<Bin>(bins);
        // The multiple selection key toggles each bin in the current filter. Without it, a click
        // on the only filtered bin clears the filter.
        if (event.isMultipleSelection()) {
            filtered = new LinkedHashSet<Bin>(dimension.getFilterExact().getSelectedSet());
            for (Bin bin : bins) {
                if (!filtered.remove(bin)) {
                    filtered.add(bin);
                }
            }
        } else if (!dragged && filtered.equals(dimension.getFilterExact().getSelectedSet())) {
            filtered.clear();
        }
        // No bins left drops this dimension's filter instead of filtering every row out.
        if (filtered.isEmpty()) {
            dimension.filterAll();
        } else {
            dimension.filterExact(filtered);
        }
    }

    public void mouseEntered(CPCanvas.MouseEvent event) {
    }

    public void mouseExited(CPCanvas.MouseEvent event) {
        Visual<?, Row, Column> visual = getVisual();
        if (visual != null) {
            visual.getProbing().clearSelection();
        }
    }

    public void mouseMoved(CPCanvas.MouseEvent event) {
        Visual<?, Row, Column> visual = getVisual();
        if (visual != null) {
            visual.getProbing().setSelected(view.getClosestRow(event.getX(), event.getY()));
        }
    }

    public void mouseDragged(CPCanvas.MouseEvent event) {
        dragged = true;
    }
}
