/*
 * Holds the matrix view it controls, which is set at construction and replaced through setView; no
 * listeners are registered, so switching views only swaps the field.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.swing;

import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixController;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixView;

public class SwingParallelCoordinatesMatrixController implements ParallelCoordinatesMatrixController {

    private ParallelCoordinatesMatrixView view;

    public SwingParallelCoordinatesMatrixController(ParallelCoordinatesMatrixView view) {
        setView(view);
    }

    public void setView(ParallelCoordinatesMatrixView view) {
        if (this.view != null) {
            // TODO: remove listeners.
        }

        // A null view is accepted; the matrix passes null to detach a controller it is replacing.
        this.view = view;
    }
}
