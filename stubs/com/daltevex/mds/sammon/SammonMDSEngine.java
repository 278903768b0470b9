// Small replacement of the com.daltevex.mds.sammon support library, written from its callers.

package com.daltevex.mds.sammon;

import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSEngine;
import com.daltevex.mds.MutableMDSModel;

import smile.manifold.SammonMapping;

/**
 * Sammon mapping: each iteration is one step of smile's Sammon mapping, which moves the points to
 * lower the stress sum((d* - d)^2 / d*) / sum(d*) between the given distances d* and the distances
 * d in the layout. The run ends when the stress no longer falls.
 */
public class SammonMDSEngine extends MDSEngine {
    private final MatrixModel distances;
    private double[][] proximity;
    private double[][] coordinates;
    private double stress = Double.MAX_VALUE;

    public SammonMDSEngine(MutableMDSModel model, MatrixModel distances, int length) {
        super(model, length);
        this.distances = distances;
    }

    @Override
    protected void prepare() {
        proximity = new CacheMatrixModel(distances).getRows();
        coordinates = getCoordinates();
    }

    @Override
    protected boolean iterate() {
        double previous = stress;
        // Moves the coordinates in place, when the step lowers the stress.
        stress = SammonMapping.of(proximity, coordinates, 0.2, 1E-4, 1E-8, 1).stress;
        setCoordinates(coordinates);
        // Goes on only while a step lowers the stress by more than a millionth of it.
        return stress < previous * (1 - 1E-6);
    }
}
