package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.visual.Visual;

/**
 * The rows of a data frame with a visual of their own; the matrix's axes are the root group, one
 * axis per column.
 */
public class DefaultParallelCoordinatesMatrixModel<Color, Row, Column> extends DefaultParallelCoordinatesModel<Color, Row, Column> implements ParallelCoordinatesMatrixModel<Color, Row, Column> {
    private final DataFrame<Row, Column, ?> dataFrame;

    public DefaultParallelCoordinatesMatrixModel(DataFrame<Row, Column, ?> dataFrame, ColorMapFactory colorMapFactory, CPFactory factory) {
        super(colorMapFactory, factory, dataFrame);
        this.dataFrame = dataFrame;
    }

    /**
     * A model over axes and a visual that other views share.
     */
    public DefaultParallelCoordinatesMatrixModel(DataFrame<Row, Column, ?> dataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy) {
        super(dataFrame, visual, axisHierarchy, new DefaultParallelCoordinatesSettings());
        this.dataFrame = dataFrame;
    }

    public AxisGroupModel<Row, Column> getAxisGroupModel() {
        return getAxisHierarchy().getAxisGroupHierarchy().getRoot();
    }

    public DataFrame<Row, Column, ?> getDataFrame() {
        return dataFrame;
    }
}
