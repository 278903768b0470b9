/*
 * Builds Swing versions of the high-dimensional views, tying the generic HighDFactory to
 * JComponent, Color and Format and handing the Swing color-map and cross-platform singletons to
 * the base. Most create methods follow the same path: build a model from the data frame, visual
 * and axis hierarchy held by the base, wrap it in a Swing view, then run the matching customize
 * hook. The model builders return null when there is no data frame. In that case statistics, table
 * and filters skip their setModel call. Several views take the root of the axis-group hierarchy
 * cast to AxisGroupModel, so they share one axis order.
 */
package com.daltevex.high_d.swing;

import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.HighDFactory;
import com.daltevex.high_d.axis.AxisOrderDataFrame;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.distributions.swing.SwingDistributions;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.high_d.filters.OrdinalFilterComponent;
import com.daltevex.high_d.filters.swing.DefaultSwingCategoricalFilterComponent;
import com.daltevex.high_d.filters.swing.SwingFilters;
import com.daltevex.high_d.filters.swing.SwingOrdinalFilterComponent;
import com.daltevex.high_d.list.DefaultListModel;
import com.daltevex.high_d.list.ListView;
import com.daltevex.high_d.list.swing.SwingListView;
import com.daltevex.high_d.mds.swing.MDS;
import com.daltevex.high_d.mds.swing.MDSScatterPlotModel;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesSettings;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinates;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.swing.SwingParallelCoordinatesMatrix;
import com.daltevex.high_d.scatterplot.ScatterPlot;
import com.daltevex.high_d.scatterplot.swing.SwingScatterPlot;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.swing.SwingScatterPlotMatrix;
import com.daltevex.high_d.statistics.Statistics;
import com.daltevex.high_d.statistics.swing.SwingStatistics;
import com.daltevex.high_d.table.ShowFilteredDataFrame;
import com.daltevex.high_d.table.Table;
import com.daltevex.high_d.table.swing.SwingTable;
import com.daltevex.high_d.tablelens.DefaultTableLensModel;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.high_d.tablelens.TableLensModel;
import com.daltevex.high_d.tablelens.swing.SwingTableLens;
import com.daltevex.high_d.treemap.HighDTreeMapModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.molap.subset.CategoricalDimension;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.properties.MutableProperties;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.SwingTreeMap;
import com.daltevex.treemap.TreeMap;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.text.Format;

import javax.swing.JComponent;

public class SwingHighDFactory<Row, Column, Value> extends HighDFactory<JComponent, Color, Format, Row, Column, Value> {

    public SwingHighDFactory() {
        super(SwingColorMapFactory.getInstance(), SwingFactory.getInstance());
    }

    public SwingHighDFactory(DataFrame<Row, Column, Value> dataFrame) {
        super(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), dataFrame);
    }

    public SwingHighDFactory(DataFrame<Row, Column, Value> dataFrame, Visual<Color, Row, Column> visual) {
        super(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), dataFrame, visual);
    }

    public SwingHighDFactory(DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> otherDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, MutableProperties<PropertyType> settings) {
        super(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), dataFrame, subsetDataFrame, otherDataFrame, visual, axisHierarchy, filtersAxisHierarchy, settings);
    }

    /**
     * Builds the derived factory as a SwingHighDFactory from the same arguments, so factories made
     * from this one stay Swing-bound.
     */
    @Override
    public HighDFactory<JComponent, Color, Format, Row, Column, Value> createHighDFactory(DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> otherDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, MutableProperties<PropertyType> settings) {
        return new SwingHighDFactory<Row, Column, Value>(dataFrame, subsetDataFrame, otherDataFrame, visual, axisHierarchy, filtersAxisHierarchy, settings);
    }

    public ParallelCoordinates<JComponent, Color, Row, Column> createParallelCoordinates() {

        // The model may be null when no data frame is set, and the view is still built and
        // customized with it.
        SwingParallelCoordinates parallelCoordinates = new SwingParallelCoordinates<>(createParallelCoordinatesModel());
        customizeParallelCoordinates(parallelCoordinates);

        return parallelCoordinates;
    }

    public ParallelCoordinatesModel<Color, Row, Column> createParallelCoordinatesModel() {
        if (getDataFrame() != null) {
            // Each call makes a new settings object, so two plots made by this factory do not
            // share settings.
            return new DefaultParallelCoordinatesModel<Color, Row, Column>(getDataFrame(), getVisual(), getAxisHierarchy(), new DefaultParallelCoordinatesSettings());
        } else {
            return null;

        }
    }

    public ParallelCoordinatesMatrix<JComponent, Color, Row, Column> createParallelCoordinatesMatrix() {

        // The matrix model comes from the base factory's builder.
        SwingParallelCoordinatesMatrix parallelCoordinatesMatrix = new SwingParallelCoordinatesMatrix<>(createParallelCoordinatesMatrixModel());
        customizeParallelCoordinatesMatrix(parallelCoordinatesMatrix);

        return parallelCoordinatesMatrix;
    }

    public TableLens<JComponent, Color, Row, Column> createTableLens() {

        SwingTableLens tableLens = new SwingTableLens<>(createTableLensModel());
        customizeTableLens(tableLens);
        return tableLens;
    }

    public TableLensModel<Color, Row, Column> createTableLensModel() {
        if (getDataFrame() != null) {
            // The lens model gets the cross-platform singleton and the root axis group, so it
            // shares that group with the other views made here.
            return new DefaultTableLensModel<Color, Row, Column>(SwingFactory.getInstance(), getDataFrame(), getVisual(), (AxisGroupModel) getAxisHierarchy().getAxisGroupHierarchy().getRoot());
        } else {
            return null;
        }
    }

    public ScatterPlot<JComponent, Color, Row, Column> createScatterPlot() {
        SwingScatterPlot scatterPlot = new SwingScatterPlot<>(createScatterPlotModel());
        customizeScatterPlot(scatterPlot);

        return scatterPlot;
    }

    public ScatterPlotMatrix<JComponent, Color, Row, Column> createScatterPlotMatrix() {
        SwingScatterPlotMatrix scatterPlotMatrix = new SwingScatterPlotMatrix<>(createScatterPlotMatrixModel());
        customizeScatterPlotMatrix(scatterPlotMatrix);

        return scatterPlotMatrix;
    }

    public MDS<Row, Column> createMDS() {
        // There is no data-frame check here, so without data the MDS view is given a null model.
        MDS<Row, Column> mds = new MDS<Row, Column>(createMDSScatterPlotModel());
        customizeMDS(mds);

        return mds;
    }

    /**
     * Copies the factory's show-filtered flag, antialiasing, rendering mode and color theme onto
     * the MDS view.
     */
    protected void customizeMDS(MDS<Row, Column> mds) {
        mds.getView().setShowFiltered(getShowFiltered());
        mds.getView().setAntialiasing(getAntialiasing());
        mds.getView().setRendering(getRendering());
        mds.getView().setColorTheme(getColorTheme());
    }

    public MDSScatterPlotModel<Color, Row, Column> createMDSScatterPlotModel() {
        if (getDataFrame() != null) {
            return new MDSScatterPlotModel<Color, Row, Column>(getDataFrame(), getVisual(), (AxisGroupModel) getAxisHierarchy().getAxisGroupHierarchy().getRoot());
        } else {
            return null;
        }
    }

    @Override
    public SwingDistributions<Row, Column, Value, ?> createDistributions() {
        SwingDistributions<Row, Column, Value, ?> swingDistributions = new SwingDistributions<Row, Column, Value, Object>(createDistributionsModel());
        customizeDistribution(swingDistributions);
        return swingDistributions;
    }

    @Override
    public Statistics<JComponent, Color, Format, Row, Column, Value> createStatistics() {
        // The customize hook runs before the model is set. Without a data frame the statistics
        // view is returned with no model.
        SwingStatistics statistics = new SwingStatistics<>();
        customizeStatistics(statistics);


        if (getDataFrame() != null) {
            statistics.setModel(getDataFrame(), getVisual(), (AxisGroupModel) getAxisHierarchy().getAxisGroupHierarchy().getRoot());
        }

        return statistics;
    }

    public <N extends AbstractTreeMapNode<N, Row, Column>> TreeMap<JComponent, N, Row, Column> createTreeMap() {

        // The tree map is built from its model alone and no customize hook runs for it.
        return new SwingTreeMap(createTreeMapModel());
    }

    public <N extends AbstractTreeMapNode<N, Row, Column>> HighDTreeMapModel<Color, N, Row, Column> createTreeMapModel() {
        // The visual's probing, selection, filter, color mapping and coloring are passed one by
        // one. This needs a non-null visual, since getVisual() is dereferenced with no check.
        return new HighDTreeMapModel<Color, N, Row, Column>(getDataFrame(), getVisual().getProbing(), getVisual().getSelection(), getVisual().getFilter(), getVisual().getColorMapping(), getVisual().getColoring());
    }

    public Table<JComponent, Color, Format, Row, Column, Value> createTable() {

        SwingTable table = new SwingTable<Row, Column, Value>();
        customizeTable(table);

        if (getDataFrame() != null) {

            // The subset and the full data frame are each wrapped with the same root axis order,
            // so both sides of the table see columns in one shared order.
            AxisOrderDataFrame axisOrderSubsetDataFrame = new AxisOrderDataFrame(getSubsetDataFrame(), ((AxisGroupModel) getAxisHierarchy().getAxisGroupHierarchy().getRoot()).getAxisOrder());
            AxisOrderDataFrame axisOrderDataFrame = new AxisOrderDataFrame(getDataFrame(), ((AxisGroupModel) getAxisHierarchy().getAxisGroupHierarchy().getRoot()).getAxisOrder());

            // ShowFilteredDataFrame pairs the ordered subset with the ordered full frame. The
            // third setModel argument is passed as null.
            table.setModel(new ShowFilteredDataFrame(axisOrderSubsetDataFrame, axisOrderDataFrame), getVisual(), null);
        }

        return table;
    }

    public ListView<JComponent, Integer, String> createList(Column column) {
        // The list model reads the given column straight from the full data frame, with no
        // data-frame check.
        return new SwingListView(new DefaultListModel(getDataFrame(), column));
    }

    public Filters<JComponent, Color, Row, Column, Value> createFilters() {

        SwingFilters<Row, Column, Value> filters = new SwingFilters<Row, Column, Value>();
        customizeFilters(filters);

        if (getDataFrame() != null) {
            // Filters are bound to the subset data frame and to the separate filters axis
            // hierarchy, not the main one, with no reducer.
            filters.setModel(getSubsetDataFrame(), getVisual(), (AxisGroupModel) getFiltersAxisHierarchy().getAxisGroupHierarchy().getRoot(), null);
        }

        return filters;
    }

    public Filters<JComponent, Color, Row, Column, Value> createFilters(Reducer<Row, Value> reducer) {

        SwingFilters<Row, Column, Value> filters = new SwingFilters<Row, Column, Value>();
        customizeFilters(filters);

        if (getDataFrame() != null) {
            // Same as the overload above, except the caller's reducer is passed on to the filters
            // model.
            filters.setModel(getSubsetDataFrame(), getVisual(), (AxisGroupModel) getFiltersAxisHierarchy().getAxisGroupHierarchy().getRoot(), reducer);
        }

        return filters;
    }

    public CategoricalFilterComponent<JComponent, Color> createCategoricalFilter(Column column, Reducer<Row, Value> reducer) {
        DefaultSwingCategoricalFilterComponent<Row, Column, Value, Object> categoricalFilterComponent;


        if (getDataFrame() != null) {
            // The dimension comes from the subset data frame, so this filter acts on the shared
            // subset that other views use.
            CategoricalDimension<Row, Column, Value, Object> categoricalDimension = getSubsetDataFrame().getCategoricalDimension(column);
            categoricalFilterComponent = new DefaultSwingCategoricalFilterComponent<Row, Column, Value, Object>((BinningDimension) categoricalDimension, getVisual(), reducer);
        } else {
            // The cast gives null a static type for the constructor, so the component can still be
            // built without data.
            categoricalFilterComponent = new DefaultSwingCategoricalFilterComponent<Row, Column, Value, Object>((BinningDimension<Row, Column, Value, Object>) null, getVisual(), reducer);
        }

        customizeCategoricalFilterComponent(categoricalFilterComponent);
        // Orientation is set after the customize hook, so any orientation the hook chose is
        // replaced by horizontal.
        categoricalFilterComponent.getOrientation().setValue(CategoricalFilterComponent.Orientation.Horizontal);

        return categoricalFilterComponent;
    }

    public <Bin> CategoricalFilterComponent<JComponent, Color> createCategoricalFilter(Column column, Reducer<Row, Value> reducer, BinningDimension.BinningStrategy<Row, Bin> binningStrategy) {
        return null;
    }

    public OrdinalFilterComponent<JComponent, Color, Format> createOrdinalFilter(Column column, CPFormat format, int numberOfBins) {

        // The dimension is taken from the subset data frame, while the component also gets the
        // full data frame and the visual.
        OrdinalDimension<Row, Column, ?, ?> ordinalDimension = getSubsetDataFrame().getOrdinalDimension(column);

        return new SwingOrdinalFilterComponent(getDataFrame(), column, ordinalDimension, getVisual());
    }
}
