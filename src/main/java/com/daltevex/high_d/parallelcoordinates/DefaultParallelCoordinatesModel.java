package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.filter.MutableFilter;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DataFrameEvent;
import com.daltevex.molap.dataframe.DataFrameListener;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The rows of a data frame with one axis per column in a root group, and a visual of their own.
 */
public class DefaultParallelCoordinatesModel<Color, Row, Column> implements ParallelCoordinatesModel<Color, Row, Column> {
    private final DataFrame<Row, Column, ?> dataFrame;
    private final Visual<Color, Row, Column> visual;
    private AxisHierarchy<Row, Column> axisHierarchy;
    private final Map<AxisGroupModel, AxisLocations> axisLocations = new HashMap<AxisGroupModel, AxisLocations>();
    private final List<ParallelCoordinatesListener> listeners = new CopyOnWriteArrayList<ParallelCoordinatesListener>();

    public DefaultParallelCoordinatesModel(ColorMapFactory colorMapFactory, CPFactory factory, DataFrame<Row, Column, ?> dataFrame) {
        this(dataFrame, new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row, Column>(dataFrame), new SimpleColorMapping<Color, Row, Column>(colorMapFactory, dataFrame)), null, new DefaultParallelCoordinatesSettings());
        // The root group is made only once this(...) has set the visual, whose probing, selection
        // and filter its axes take.
        axisHierarchy = new AxisHierarchy<Row, Column>(new DefaultAxisGroupModel<Row, Column>(factory, "Root", dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()));
    }

    /**
     * A model over axes and a visual that other views share; the default settings hold nothing
     * this model reads.
     */
    public DefaultParallelCoordinatesModel(DataFrame<Row, Column, ?> dataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, DefaultParallelCoordinatesSettings settings) {
        this.dataFrame = dataFrame;
        this.visual = visual;
        this.axisHierarchy = axisHierarchy;
        dataFrame.addDataFrameListener(new DataFrameListener<Row, Column>() {
            public void dataFrameChanged(DataFrameEvent<Row, Column> event) {
                for (ParallelCoordinatesListener listener : listeners) {
                    listener.parallelCoordinatesChanged();
                }
            }
        });
    }

    public AxisHierarchy<Row, Column> getAxisHierarchy() {
        return axisHierarchy;
    }

    public synchronized AxisLocations getAxisLocations(AxisGroupModel axisGroupModel) {
        // One AxisLocations per group, made on first use, so a dragged axis keeps its place across
        // layouts.
        AxisLocations locations = axisLocations.get(axisGroupModel);
        if (locations == null) {
            locations = new AxisLocations(axisGroupModel);
            axisLocations.put(axisGroupModel, locations);
        }
        return locations;
    }

    public Iterable<AxisModel<Row, Column>> getSelectedAxis() {
        List<AxisModel<Row, Column>> selected = new ArrayList<AxisModel<Row, Column>>();
        for (AxisGroupModel<Row, Column> group : axisHierarchy.getAxisGroupHierarchy().breadthFirstIterator()) {
            // Only the shown axes, group by group from the root down: a hidden axis keeps its
            // header's selection but no menu action reaches it.
            for (AxisModel<Row, Column> axisModel : group.getAxisOrder()) {
                if (Boolean.TRUE.equals(axisModel.getButtonModel().getValue())) {
                    selected.add(axisModel);
                }
            }
        }
        return selected;
    }

    public void setHidden(AxisModel axisModel, boolean hidden) {
        AxisGroupModel<Row, Column> group = axisHierarchy.getAxisGroup(axisModel);
        // An axis held by no group of the hierarchy is left alone.
        if (group != null) {
            group.getAxisOrder().setVisible(axisModel, !hidden);
        }
    }

    public void unhideAllAxis() {
        for (AxisGroupModel<Row, Column> group : axisHierarchy.getAxisGroupHierarchy().breadthFirstIterator()) {
            for (AxisModel<Row, Column> axisModel : group.getAxisOrder().iterableAll()) {
                group.getAxisOrder().setVisible(axisModel, true);
            }
        }
    }

    public int getObjectCount() {
        return dataFrame.getRowCount();
    }

    public Row getObject(int index) {
        return dataFrame.getRowKey(index);
    }

    public MutableFilter<Row> getFilter() {
        return visual.getFilter();
    }

    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    public void addParallelCoordinatesListener(ParallelCoordinatesListener listener) {
        listeners.add(listener);
    }

    public void removeParallelCoordinatesListener(ParallelCoordinatesListener listener) {
        listeners.remove(listener);
    }
}
