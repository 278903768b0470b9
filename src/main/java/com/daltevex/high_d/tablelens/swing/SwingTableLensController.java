package com.daltevex.high_d.tablelens.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.tablelens.TableLensController;
import com.daltevex.high_d.tablelens.TableLensView;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.selection.MutableSelection;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The pointer on the rows of a TableLens: hovering probes the row under it, a click selects it, in
 * selection mode a drag selects the rows it covers; the multiple selection key adds or toggles.
 */
public class SwingTableLensController<Row, C> implements TableLensController, CPCanvas.MouseListener, CPCanvas.MouseMotionListener {
    private final TableLensView<JComponent, Color, Row, C> view;
    private int pressX;
    private int pressY;
    private boolean dragged;

    public SwingTableLensController(TableLensView view) {
        this.view = view;
        view.addMouseListener(this);
        view.addMouseMotionListener(this);
    }

    private Visual<Color, Row, C> getVisual() {
        return view.getModel() == null ? null : view.getModel().getVisual();
    }

    public void mouseClicked(CPCanvas.MouseEvent event) {
    }

    public void mousePressed(CPCanvas.MouseEvent event) {
        pressX = event.getX();
        pressY = event.getY();
        dragged = false;
    }

    public void mouseReleased(CPCanvas.MouseEvent event) {
        Visual<Color, Row, C> visual = getVisual();
        if (visual == null || event.isPopupTrigger() || event.getButton() != CPCanvas.MouseEvent.BUTTON1) {
            return;
        }
        MutableSelection<Row> selection = visual.getSelection();
        // A drag in selection mode selects the rows of the rectangle from press to release, both
        // corners included, joined to the selection with the multiple selection key. A drag out
        // of selection mode changes nothing.
        if (dragged && view.isSelectionMode()) {
            List<Row> rows = new ArrayList<Row>(view.getRows(new Rectangle2D.Double(Math.min(pressX, event.getX()), Math.min(pressY, event.getY()),
                    Math.abs(event.getX() - pressX) + 1, Math.abs(event.getY() - pressY) + 1)));
            if (event.isMultipleSelection()) {
                rows.addAll(selection.getSelectedSet());
            }
            selection.setSelectedElements(rows);
        } else if (!dragged) {
            Row row = view.getClosestRow(event.getX(), event.getY());
            // A click selects the row under it alone, and off the rows clears the selection; with
            // the multiple selection key it toggles that row.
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
        Visual<Color, Row, C> visual = getVisual();
        if (visual != null) {
            visual.getProbing().clearSelection();
        }
    }

    public void mouseMoved(CPCanvas.MouseEvent event) {
        Visual<Color, Row, C> visual = getVisual();
        if (visual != null) {
            visual.getProbing().setSelected(view.getClosestRow(event.getX(), event.getY()));
        }
    }

    public void mouseDragged(CPCanvas.MouseEvent event) {
        dragged = true;
    }
}
