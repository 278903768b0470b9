package com.daltevex.high_d.parallelcoordinatesmatrix;

import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.molap.dataframe.DataFrame;

/**
 * The rows and visual of a parallel-coordinates matrix, and the axes whose visible order the
 * matrix spreads over its rows.
 */
public interface ParallelCoordinatesMatrixModel<Color, Row, Column> extends ParallelCoordinatesModel<Color, Row, Column> {
    AxisGroupModel<Row, Column> getAxisGroupModel();

    DataFrame<Row, Column, ?> getDataFrame();
}
