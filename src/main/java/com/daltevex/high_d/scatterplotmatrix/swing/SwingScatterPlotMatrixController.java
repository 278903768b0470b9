package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixController;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;
import com.daltevex.rubberband.RubberBandModel;
import com.daltevex.selection.MutableSelection;
import com.daltevex.visual.Visual;

import java.util.List;

/**
 * The pointer on the matrix: hovering probes the nearest row, a click selects it (or with the
 * multiple selection key adds it or takes it out; a click away from the points clears the
 * selection), and a left drag stretches a rubber band whose rows replace the selection (or join
 * it). Leaving the matrix ends the probing.
 */
public class SwingScatterPlotMatrixController implements ScatterPlotMatrixController, CPCanvas.MouseListener, CPCanvas.MouseMotionListener {
    private ScatterPlotMatrixView view;
    private int pressX;
    private int pressY;

    public SwingScatterPlotMatrixController(ScatterPlotMatrixView view) {
        setView(view);
    }

    public void setView(ScatterPlotMatrixView view) {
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

    private Visual getVisual() {
        return view == null || view.getModel() == null ? null : view.getModel().getVisual();
    }

    public void mouseClicked(CPCanvas.MouseEvent event) {
    }

    public void mousePressed(CPCanvas.MouseEvent event) {
        pressX = event.getX();
        pressY = event.getY();
    }

    public void mouseReleased(CPCanvas.MouseEvent event) {
        Visual visual = getVisual();
        if (visual == null || event.getButton() != CPCanvas.MouseEvent.BUTTON1) {
            return;
        }
        MutableSelection selection = visual.getSelection();
        RubberBandModel rubberBand = view.getRubberBand();
        // A drag ends: the band's rows replace the selection, or join it with the multiple
        // selection key; null (a band that starts off the plot) leaves the selection as it is.
        if (rubberBand.getRubberBand().isActive()) {
            List rows = view.getRows(rubberBand.getRubberBandScreen());
            rubberBand.stopRubberBand();
            if (rows != null && !event.isMultipleSelection()) {
                selection.setSelectedElements(rows);
            } else if (rows != null) {
                for (Object row : rows) {
                    selection.setSelected(row, true);
                }
            }
        } else {
            Object row = view.getClosestRow(event.getX(), event.getY());
            // A click selects the row under it alone, and off the points clears the selection;
            // with the multiple selection key it toggles that row.
            if (!event.isMultipleSelection()) {
                selection.setSelected(row);
            } else if (row != null) {
                selection.setSelected(row, !selection.isSelected(row));
            }
        }
    }

    public void mouseEntered(CPCanvas.MouseEvent event) {
    }

    public void mouseExited(CPCanvas.MouseEvent event) {
        if (getVisual() != null) {
            getVisual().getProbing().clearSelection();
        }
    }

    public void mouseMoved(CPCanvas.MouseEvent event) {
        if (getVisual() != null) {
            getVisual().getProbing().setSelected(view.getClosestRow(event.getX(), event.getY()));
        }
    }

    public void mouseDragged(CPCanvas.MouseEvent event) {
        if (getVisual() != null && event.getButton() == CPCanvas.MouseEvent.BUTTON1) {
            // The band starts at the press point on the first drag event and then follows the
            // pointer.
            if (!view.getRubberBand().getRubberBand().isActive()) {
                view.getRubberBand().startRubberBand(pressX, pressY);
            }
            view.getRubberBand().stretchRubberBand(event.getX(), event.getY());
        }
    }
}
