// Small replacement of the com.daltevex.mds.tsne support library, written from its callers.

package com.daltevex.mds.tsne;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSEngine;
import com.daltevex.mds.MutableMDSModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;

import smile.manifold.TSNE;

/**
 * t-SNE by smile: affinities of the rows from their squared distances with a perplexity of 20
 * (less for few rows), then 1 000 steps of gradient descent, 20 to an iteration of the engine, at
 * a learning rate of n / 12 between 10 and 200 (larger steps scatter the points of few rows).
 * It starts from smile's own random layout near the origin.
 */
public class TSNEMDSEngine extends MDSEngine {
    private static final int STEPS = 20;
    private final MatrixModel data;
    private TSNE tsne;

    public TSNEMDSEngine(MutableMDSModel model, MatrixModel data) {
        super(model, 1000 / STEPS);
        this.data = data;
    }

    @Override
    protected void prepare() {
        int n = model.getRowCount();
        MatrixModel distances = new MatrixDistanceMatrixModel(data, data, new EuclideanDistanceStrategy());
        // A square matrix is taken by smile as the squared distances.
        double[][] squared = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                squared[i][j] = Math.pow(distances.getValue(i, j), 2);
            }
        }
        // The last argument, 0 iterations, makes no step here; iterate makes them with update.
        tsne = new TSNE(squared, 2, Math.min(20, (n - 1) / 3.0), Math.max(10, Math.min(200, n / 12.0)), 0);
    }

    @Override
    protected boolean iterate() {
        // t-SNE has no stopping test here: it runs all its iterations or until it is stopped.
        tsne.update(STEPS);
        setCoordinates(tsne.coordinates);
        return true;
    }
}
