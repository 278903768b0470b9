package com.daltevex.high_d;

import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.DefaultAxisGroupModel;
import com.daltevex.high_d.axis.hierarchy.AxisHierarchy;
import com.daltevex.high_d.distributions.DefaultDistributionsModel;
import com.daltevex.high_d.distributions.Distributions;
import com.daltevex.high_d.distributions.DistributionsModel;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinatesmatrix.DefaultParallelCoordinatesMatrixModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixModel;
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlot;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel;
import com.daltevex.high_d.statistics.Statistics;
import com.daltevex.high_d.table.Table;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

/**
 * Builds linked views over one data frame: every view it makes shares its visual (probing,
 * selection, filter, colouring), its subset frame, its axis hierarchies and its settings (show
 * filtered, antialiasing, rendering, colour theme), which the customize methods hand to each view.
 * The rows that its filter views leave out of the subset frame are filtered in the visual.
 */
public abstract class HighDFactory<N, Color, Format, Row, Column, Value> {

    /**
     * The settings shared by the views.
     */
    public enum PropertyType {
        ShowFiltered, Antialiasing, Rendering, ColorTheme
    }

    private final CPFactory factory;
    private final DataFrame<Row, Column, Value> dataFrame;
    private final SubsetDataFrame<Row, Column, Value> subsetDataFrame;
    private final Visual<Color, Row, Column> visual;
    private final AxisHierarchy<Row, Column> axisHierarchy;
    private final AxisHierarchy<Row, Column> filtersAxisHierarchy;
    private final MutableProperties<PropertyType> settings;

    /**
     * A factory without data: its views have no model.
     */
    public HighDFactory(ColorMapFactory colorMapFactory, CPFactory factory) {
        this(colorMapFactory, factory, null);
    }

    public HighDFactory(ColorMapFactory colorMapFactory, CPFactory factory, DataFrame<Row, Column, Value> dataFrame) {
        // A visual is made only over a frame; without one every view is built with no model.
        this(colorMapFactory, factory, dataFrame, dataFrame == null ? null
                : new SimpleVisual<Color, Row, Column>(new SimpleVisualObjects<Row, Column>(dataFrame), new SimpleColorMapping<Color, Row, Column>(colorMapFactory, dataFrame)));
    }

    public HighDFactory(ColorMapFactory colorMapFactory, CPFactory factory, DataFrame<Row, Column, Value> dataFrame, Visual<Color, Row, Column> visual) {
        this(colorMapFactory, factory, dataFrame, dataFrame == null ? null : new SubsetDataFrame<Row, Column, Value>(dataFrame), null, visual,
                createAxisHierarchy(factory, "Root", dataFrame, visual), createAxisHierarchy(factory, "Filters", dataFrame, visual), null);
    }

    /**
     * @param otherDataFrame another frame over the same columns; the views built here do not use it
     * @param settings the shared settings; null makes them with their defaults
     */
    public HighDFactory(ColorMapFactory colorMapFactory, CPFactory factory, DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> otherDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, MutableProperties<PropertyType> settings) {
        this.factory = factory;
        this.dataFrame = dataFrame;
        this.subsetDataFrame = subsetDataFrame;
        this.visual = visual;
        this.axisHierarchy = axisHierarchy;
        this.filtersAxisHierarchy = filtersAxisHierarchy;
        // Rows left out of the subset frame become filtered rows of the shared visual, so every
        // view built here hides them as well.
        if (subsetDataFrame != null) {
            DefaultDistributionsModel.filterOutOfSubset(dataFrame, subsetDataFrame, visual);
        }
        if (settings == null) {
            // No settings given: this factory starts its own set. Factories made by
            // createHighDFactory pass theirs on, so their views share one set.
            settings = new MutableProperties<PropertyType>();
            settings.put(PropertyType.ShowFiltered, new SimpleProperty<Boolean>(Boolean.TRUE));
            settings.put(PropertyType.Antialiasing, new SimpleProperty<Boolean>(Boolean.FALSE));
            settings.put(PropertyType.Rendering, new SimpleProperty<CPCanvas.Rendering>(CPCanvas.Rendering.Standard));
            settings.put(PropertyType.ColorTheme, new SimpleProperty<ColorTheme>(new LightColorTheme(factory)));
        }
        this.settings = settings;
    }

    private static <Row, Column> AxisHierarchy<Row, Column> createAxisHierarchy(CPFactory factory, String name, DataFrame<Row, Column, ?> dataFrame, Visual<?, Row, Column> visual) {
        return dataFrame == null ? null : new AxisHierarchy<Row, Column>(
                new DefaultAxisGroupModel<Row, Column>(factory, name, dataFrame, null, visual.getProbing(), visual.getSelection(), visual.getFilter()));
    }

    /**
     * A factory of the same kind over the given shared pieces.
     */
    public abstract HighDFactory<N, Color, Format, Row, Column, Value> createHighDFactory(DataFrame<Row, Column, Value> dataFrame, SubsetDataFrame<Row, Column, Value> subsetDataFrame, DataFrame<?, Column, ?> otherDataFrame, Visual<Color, Row, Column> visual, AxisHierarchy<Row, Column> axisHierarchy, AxisHierarchy<Row, Column> filtersAxisHierarchy, MutableProperties<PropertyType> settings);

    public abstract Distributions<N, Color, Row, Column, Value, ?> createDistributions();

    public abstract Statistics<N, Color, Format, Row, Column, Value> createStatistics();

    public DataFrame<Row, Column, Value> getDataFrame() {
        return dataFrame;
    }

    public SubsetDataFrame<Row, Column, Value> getSubsetDataFrame() {
        return subsetDataFrame;
    }

    public Visual<Color, Row, Column> getVisual() {
        return visual;
    }

    public AxisHierarchy<Row, Column> getAxisHierarchy() {
        return axisHierarchy;
    }

    public AxisHierarchy<Row, Column> getFiltersAxisHierarchy() {
        return filtersAxisHierarchy;
    }

    private <T> MutableProperty<T> get(PropertyType propertyType) {
        return (MutableProperty<T>) settings.getProperty(propertyType);
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return get(PropertyType.ShowFiltered);
    }

    public MutableProperty<Boolean> getAntialiasing() {
        return get(PropertyType.Antialiasing);
    }

    public MutableProperty<CPCanvas.Rendering> getRendering() {
        return get(PropertyType.Rendering);
    }

    public MutableProperty<ColorTheme> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    private AxisGroupModel<Row, Column> getRoot() {
        return axisHierarchy.getAxisGroupHierarchy().getRoot();
    }

    public ParallelCoordinatesMatrixModel<Color, Row, Column> createParallelCoordinatesMatrixModel() {
        return dataFrame == null ? null : new DefaultParallelCoordinatesMatrixModel<Color, Row, Column>(dataFrame, visual, axisHierarchy);
    }

    public ScatterPlotModel<Color, Row, Column> createScatterPlotModel() {
        return dataFrame == null ? null : new DefaultScatterPlotModel<Color, Row, Column>(factory, dataFrame, visual, getRoot());
    }

    public ScatterPlotMatrixModel<Color, Row, Column> createScatterPlotMatrixModel() {
        return dataFrame == null ? null : new DefaultScatterPlotMatrixModel<Color, Row, Column>(factory, dataFrame, visual, getRoot());
    }

    public DistributionsModel<Color, Row, Column, Value> createDistributionsModel() {
        return dataFrame == null ? null : new DefaultDistributionsModel<Color, Row, Column, Value>(factory, dataFrame, subsetDataFrame, visual, getRoot());
    }

    /**
     * Gives the view's property the setting's value, now and whenever the setting changes.
     */
    protected <T> void bind(final MutableProperty<T> setting, final MutableProperty<T> property) {
        // The value is copied rather than the property shared, for views that expose their property
        // but have no setter to swap the shared one in.
        property.setValue(setting.getValue());
        setting.addPropertyListener(new PropertyListener<T>() {
            public void propertyChanged(PropertyEvent<T> event) {
                property.setValue(setting.getValue());
            }
        });
    }

    protected void customizeParallelCoordinates(ParallelCoordinates parallelCoordinates) {
        ParallelCoordinatesView view = parallelCoordinates.getView();
        // This view takes the shared properties themselves, so a change made in it reaches every
        // view built here.
        view.setShowFiltered(getShowFiltered());
        view.setAntialiasing(getAntialiasing());
        view.setRendering(getRendering());
        view.setColorTheme(getColorTheme());
    }

    protected void customizeParallelCoordinatesMatrix(ParallelCoordinatesMatrix parallelCoordinatesMatrix) {
        bind(getColorTheme(), parallelCoordinatesMatrix.getView().getColorTheme());
    }

    protected void customizeTableLens(TableLens tableLens) {
        bind(getColorTheme(), tableLens.getView().getColorTheme());
        bind(getRendering(), tableLens.getView().getRendering());
    }

    protected void customizeScatterPlot(ScatterPlot scatterPlot) {
        ScatterPlotView view = scatterPlot.getView();
        view.setShowFiltered(getShowFiltered());
        view.setAntialiasing(getAntialiasing());
        view.setRendering(getRendering());
        view.setColorTheme(getColorTheme());
    }

    protected void customizeScatterPlotMatrix(ScatterPlotMatrix scatterPlotMatrix) {
        bind(getColorTheme(), scatterPlotMatrix.getView().getColorTheme());
        bind(getAntialiasing(), scatterPlotMatrix.getView().getAntialiasing());
    }

    protected void customizeDistribution(Distributions distributions) {
        bind(getColorTheme(), distributions.getView().getColorTheme());
        bind(getRendering(), distributions.getView().getRendering());
    }

    /**
     * The statistics have none of the shared settings; a subclass customises them here.
     */
    protected void customizeStatistics(Statistics statistics) {
    }

    protected void customizeTable(Table table) {
        table.setShowFiltered(getShowFiltered());
        bind(getColorTheme(), table.getColorTheme());
    }

    protected void customizeFilters(Filters filters) {
        bind(getShowFiltered(), filters.getShowFiltered());
        bind(getColorTheme(), filters.getColorTheme());
    }

    protected void customizeCategoricalFilterComponent(CategoricalFilterComponent categoricalFilterComponent) {
        categoricalFilterComponent.setShowFiltered(getShowFiltered());
        categoricalFilterComponent.setColorTheme(getColorTheme());
    }
}
