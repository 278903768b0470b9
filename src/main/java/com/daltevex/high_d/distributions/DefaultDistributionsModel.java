package com.daltevex.high_d.distributions;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One axis per column of a frame over a subset frame of it. The rows out of the subset are
 * filtered in the visual (with the subset frame as the filter's source), so that the views sharing
 * the visual leave them out too.
 */
public class DefaultDistributionsModel<Color, Row, Column, Value> implements DistributionsModel<Color, Row, Column, Value> {
    private final SubsetDataFrame<Row, Column, Value> subsetDataFrame;
    private final Visual<Color, Row, Column> visual;
    private final AxisGroupModel<Row, Column> axisGroupModel;
    private static final Set<SubsetDataFrame<?, ?, ?>> followedSubsets = Collections.newSetFromMap(new WeakHashMap<SubsetDataFrame<?, ?, ?>, Boolean>());

    /**
     * A model with a visual of its own.
     */
    public DefaultDistributionsModel(CPFactory factory, ColorMapFactory colorMapFactory, DataFrame<Row, Column, Value> frame, SubsetDataFrame<Row, Column, Value> subsetDataFrame) {
        this(factory, frame, subsetDataFrame, new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row, Column>(frame), new SimpleColorMapping<Color, Row, Column>(colorMapFactory, frame)), null);
    }

    /**
     * A model sharing the visual (and the axes, unless null) with other views.
     */
    public DefaultDistributionsModel(CPFactory factory, final DataFrame<Row, Column, Value> frame, final SubsetDataFrame<Row, Column, Value> subsetDataFrame, final Visual<Color, Row, Column> visual, AxisGroupModel<Row, Column> axisGroupModel) {
        this.subsetDataFrame = subsetDataFrame;
        this.visual = visual;
        this.axisGroupModel = axisGroupModel != null ? axisGroupModel : new DefaultAxisGroupModel<Row, Column>(factory, "Root", frame, null, visual.getProbing(), visual.getSelection(), visual.getFilter());
        filterOutOfSubset(frame, subsetDataFrame, visual);
    }

    /**
     * Filters the rows out of the subset in the visual, now and whenever the subset changes; a
     * subset frame is followed once, however many factories and models share it.
     */
    public static <Row, Column> void filterOutOfSubset(final DataFrame<Row, Column, ?> frame, final SubsetDataFrame<Row, Column, ?> subsetDataFrame, final Visual<?, Row, Column> visual) {
        // The weak set holds each followed subset frame without keeping it alive.
        if (!followedSubsets.add(subsetDataFrame)) {
            return;
        }
        DataFrameListener<Row, Column> subsetListener = new DataFrameListener<Row, Column>() {
            public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
                List<Row> filtered = new ArrayList<Row>();
                List<Row> kept = new ArrayList<Row>();
                for (Row row : frame.rows()) {
                    // A negative address means the row is out of the subset.
                    (subsetDataFrame.getRowAddress(row) < 0 ? filtered : kept).add(row);
                }
                visual.getFilter().setFiltered(filtered, kept, subsetDataFrame);
            }
        };
        subsetDataFrame.addDataFrameListener(subsetListener);
        // Runs once now so that the visual's filter matches the subset from the start.
        subsetListener.dataFrameChanged(null);
    }

    public AxisGroupModel<Row, Column> getAxisGroupModel() {
        return axisGroupModel;
    }

    public Double getLocation(AxisModel axisModel) {
        int index = axisGroupModel.getAxisOrder().indexOf(axisModel);
        // The axes in the order share the width evenly: the i-th of n starts at i / n.
        return index < 0 ? null : (double) index / axisGroupModel.getAxisOrder().size();
    }

    public DistributionDimension<Row, Value, ?> getDimension(AxisModel axisModel) {
        return subsetDataFrame.getDistributionDimension((Column) axisModel.getColumn());
    }

    public SubsetDataFrame<Row, Column, Value> getSubsetDataFrame() {
        return subsetDataFrame;
    }

    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }
}
