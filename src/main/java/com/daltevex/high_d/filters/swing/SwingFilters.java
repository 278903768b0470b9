/*
 * Builds a scrollable Swing panel that holds one categorical filter widget per column of an axis
 * group. updateAxis rebuilds the widgets in the root's axis order. addColumn creates each widget
 * from the column's dimension and copies this container's settings onto it. A listener on the
 * shared properties reruns updateLayout on every property change, which re-stacks the panel,
 * resets the scroll bars and pushes the orientation down to every widget. The map of widgets and
 * the panel's children are filled and cleared together.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.filters.AbstractFilters;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.high_d.filters.Filters;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.molap.subset.CategoricalDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.molap.subset.SubsetDataFrame;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.visual.Visual;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SwingFilters<R, C, V> extends AbstractFilters<JComponent, Color, R, C, V> {

    private final JScrollPane scrollPane = new JScrollPane();
    private final JPanel container;

    /**
     * Keyed by column, so looking up a column's widget takes one map lookup. The field initializer
     * runs before the constructor body, so updateLayout finds an empty map rather than null.
     */
    private Map<C, CategoricalFilterComponent<JComponent, Color>> filterComponents = new HashMap<C, CategoricalFilterComponent<JComponent, Color>>();

    /**
     * The panel must exist before the listener is added and before the first updateLayout call,
     * which sets its BoxLayout. The listener reacts to any property, not only orientation.
     */
    public SwingFilters() {
        super(SwingFactory.getInstance());
        container = new JPanel();
        properties.addPropertiesListener(new PropertiesListener() {
            @Override
            public void propertyChanged(Object source, PropertyEvent e) {
                updateLayout();
            }
        });
        updateLayout();

        scrollPane.setViewportView(container);

    }

    /**
     * The BoxLayout is rebuilt on each call because it is bound to the panel's axis. Only the
     * scroll bar along the stacking axis may appear, for example Horizontal gives an X_AXIS row
     * with a horizontal bar.
     */
    private void updateLayout() {
        boolean horizontal = getOrientation().getValue() == Filters.Orientation.Horizontal;
        final BoxLayout boxLayout = new BoxLayout(container, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS);
        container.setLayout(boxLayout);
        if (horizontal) {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        } else {
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        }

        for (CategoricalFilterComponent<JComponent, Color> fc : filterComponents.values()) {
            fc.getOrientation().setValue(getOrientation().getValue() == Filters.Orientation.Horizontal ? CategoricalFilterComponent.Orientation.Horizontal : CategoricalFilterComponent.Orientation.Vertical);
        }
    }

    public SwingFilters(SubsetDataFrame<R, C, V> subsetDataFrame, Visual<Color, R, C> visual, AxisGroupModel<R, C> root,
                        Reducer<R, V> reducer) {
        // The no-argument constructor runs first, so the panel, scroll pane and listener exist
        // before the model is set.
        this();
        setModel(subsetDataFrame, visual, root, reducer);
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    public void reset() {
        for (CategoricalFilterComponent<JComponent, Color> filterComponent : filterComponents.values()) {
            // Each dimension drops its filter, the same call the ordinal filter uses for a full
            // range.
            filterComponent.getDimension().filterAll();
        }
    }

    @Override
    protected void updateAxis() {
        // Every existing widget is discarded before new ones are made. revalidate then has Swing
        // lay out the new children.
        removeAllColumns();
        for (final AxisModel<R, C> axisModel : root.getAxisOrder()) {
            addColumn(axisModel.getColumn());
        }
        container.revalidate();
    }

    public void addColumn(C c) {
        CategoricalDimension<R, C, V, Object> dimension = subsetDataFrame.getCategoricalDimension(c);
        // The cast requires the column's categorical dimension to be a BinningDimension; any other
        // type throws ClassCastException here.
        CategoricalFilterComponent<JComponent, Color> categoricalFilterComponent = new DefaultSwingCategoricalFilterComponent((BinningDimension) dimension, visual, reducer);
        // Colour theme, orientation, show-filtered and interaction mode are copied only at
        // creation; the gap is fixed at 1.
        categoricalFilterComponent.setColorTheme(getColorTheme());
        categoricalFilterComponent.getOrientation().setValue(getOrientation().getValue() == Filters.Orientation.Horizontal ? CategoricalFilterComponent.Orientation.Horizontal : CategoricalFilterComponent.Orientation.Vertical);
        categoricalFilterComponent.getGapSize().setValue(1);
        categoricalFilterComponent.setShowFiltered(getShowFiltered());
        categoricalFilterComponent.setInteractionMode(getInteractionMode());
        filterComponents.put(c, categoricalFilterComponent);
        container.add((Component) categoricalFilterComponent.getNativeComponent());
    }

    @Override
    public void removeAllColumns() {
        filterComponents.clear();
        container.removeAll();
        // With the map now empty, updateLayout only resets the panel's layout and scroll bars.
        updateLayout();
    }

    public Iterable<CategoricalFilterComponent<JComponent, Color>> getFilterComponents() {
        // A live view of the map's values, in HashMap order and not in axis order.
        return filterComponents.values();
    }

    @Override
    public CategoricalFilterComponent<JComponent, Color> getFilterComponent(C column) {
        // Returns null for a column with no widget.
        return filterComponents.get(column);
    }

    @Override
    public JComponent getNativeComponent() {
        // The scroll pane wraps the panel, so callers embed the scroll pane and not the panel.
        return scrollPane;
    }

}
