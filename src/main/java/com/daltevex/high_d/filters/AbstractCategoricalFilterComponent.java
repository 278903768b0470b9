package com.daltevex.high_d.filters;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.properties.MutableProperties;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.SimpleProperty;
import com.daltevex.rubberband.RubberBandEvent;
import com.daltevex.rubberband.RubberBandListener;
import com.daltevex.rubberband.RubberBandModel;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.implementation.SimpleSingleSelection;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The bins of a dimension as bars, one item of the stacking axis each: which bins are listed
 * (filtered ones, the search, the sort), how long their bars are and where they lie, and the mouse
 * and keys that turn chosen bars into an exact filter of the dimension.
 */
public abstract class AbstractCategoricalFilterComponent<N, Col, Row, C, Value, Bin> implements CategoricalFilterComponent<N, Col> {
    protected final CPFactory factory;
    protected final MutableProperties<PropertyType> properties = new MutableProperties<PropertyType>();
    protected final BinningDimension<Row, C, Value, Bin> dimension;
    /**
     * The listed bins, worked out again by getBins() once set to null.
     */
    protected List<Bin> activeBins;
    /**
     * The bin of the row probed in other views.
     */
    protected final MutableSingleSelection<Object> probing = new SimpleSingleSelection<Object>();
    private final Reducer<Row, Value> reducer;
    private final RubberBandModel rubberBand = new RubberBandModel();
    private String search;

    public AbstractCategoricalFilterComponent(CPFactory factory, BinningDimension<Row, C, Value, Bin> dimension, Reducer<Row, Value> reducer) {
        this.factory = factory;
        this.dimension = dimension;
        this.reducer = reducer;
        properties.put(PropertyType.Orientation, new SimpleProperty<Orientation>(Orientation.Horizontal));
        properties.put(PropertyType.GapSize, new SimpleProperty<Integer>(1));
        properties.put(PropertyType.ColorTheme, new SimpleProperty<ColorTheme<Col>>(new LightColorTheme<Col>(factory)));
        properties.put(PropertyType.ShowFiltered, new SimpleProperty<Boolean>(Boolean.TRUE));
        properties.put(PropertyType.Sort, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.Proportional, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.MinItemSize, new SimpleProperty<Integer>(16));
        properties.put(PropertyType.ShowAxis, new SimpleProperty<Boolean>(Boolean.FALSE));
        properties.put(PropertyType.ShowCumulative, new SimpleProperty<Boolean>(Boolean.FALSE));
        rubberBand.addRubberBandListener(new RubberBandListener() {
            public void rubberBandChanged(RubberBandEvent event) {
                // The band is drawn over the bars, so the component repaints as it moves; only a
                // Swing component can be repainted from here.
                Object nativeComponent = getNativeComponent();
                if (nativeComponent instanceof Component) {
                    ((Component) nativeComponent).repaint();
                }
            }
        });
    }

    private <T> MutableProperty<T> get(PropertyType propertyType) {
        return (MutableProperty<T>) properties.getProperty(propertyType);
    }

    public MutableProperty<Orientation> getOrientation() {
        return get(PropertyType.Orientation);
    }

    public MutableProperty<Integer> getGapSize() {
        return get(PropertyType.GapSize);
    }

    public MutableProperty<ColorTheme<Col>> getColorTheme() {
        return get(PropertyType.ColorTheme);
    }

    public MutableProperty<Boolean> getShowFiltered() {
        return get(PropertyType.ShowFiltered);
    }

    public MutableProperty<Integer> getMinItemSize() {
        return get(PropertyType.MinItemSize);
    }

    public MutableProperty<Boolean> getShowAxis() {
        return get(PropertyType.ShowAxis);
    }

    public MutableProperty<Boolean> getShowCumulative() {
        return get(PropertyType.ShowCumulative);
    }

    public void setColorTheme(MutableProperty<ColorTheme<Col>> colorTheme) {
        properties.replaceProperty(PropertyType.ColorTheme, colorTheme);
    }

    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        properties.replaceProperty(PropertyType.ShowFiltered, showFiltered);
    }

    public void setInteractionMode(MutableProperty<InteractionMode> interactionMode) {
        properties.replaceProperty(PropertyType.InteractionMode, interactionMode);
    }

    public BinningDimension<Row, C, Value, Bin> getDimension() {
        return dimension;
    }

    public RubberBandModel getRubberBand() {
        return rubberBand;
    }

    /**
     * The bin of the row probed elsewhere, or null.
     */
    public Object getProbedBin() {
        return probing.getSelected();
    }

    /**
     * The search that listed bins must contain (ignoring case), or null for none.
     */
    public void setSearch(String search) {
        this.search = search == null ? null : search.toLowerCase();
        activeBins = null;
    }

    /**
     * The reduced value of the bin's rows that pass the other dimensions' filters.
     */
    public double getValue(Bin bin) {
        return dimension.getValue(bin, reducer, false);
    }

    /**
     * All the dimension's bins, or those holding rows; none without a dimension.
     */
    private List<Bin> getBins(boolean all) {
        return dimension == null ? Collections.<Bin>emptyList() : all ? dimension.getBins() : dimension.getActiveBins();
    }

    /**
     * The value of a full-length bar: the largest bin's, or on the relative scale all bins' together.
     */
    public double getMax() {
        boolean relative = Boolean.TRUE.equals(properties.getProperty(PropertyType.Proportional).getValue());
        double max = 0;
        for (Bin bin : getBins(true)) {
            // On the relative scale each bar's length is its share of the sum over every bin,
            // listed or not.
            max = relative ? max + getValue(bin) : Math.max(max, getValue(bin));
        }
        return max;
    }

    /**
     * The bins to show: all, or only those holding rows when filtered bars are hidden, that match
     * the search; by value, largest first, when sorted.
     */
    public List<Bin> getBins() {
        if (activeBins == null) {
            List<Bin> bins = new ArrayList<Bin>();
            // With filtered bars hidden only the active bins are listed: those holding rows that
            // pass the other dimensions' filters.
            for (Bin bin : getBins(getShowFiltered().getValue())) {
                if (search == null || String.valueOf(bin).toLowerCase().contains(search)) {
                    bins.add(bin);
                }
            }
            if (Boolean.TRUE.equals(properties.getProperty(PropertyType.Sort).getValue())) {
                // Each value is reduced once and negated, so the sort runs largest first; the sort
                // is stable, so equal bins keep the dimension's order.
                final Map<Bin, Double> values = new HashMap<Bin, Double>();
                for (Bin bin : bins) {
                    values.put(bin, -getValue(bin));
                }
                Collections.sort(bins, new Comparator<Bin>() {
                    public int compare(Bin a, Bin b) {
                        return values.get(a).compareTo(values.get(b));
                    }
                });
            }
            activeBins = bins;
        }
        return activeBins;
    }

    private boolean isHorizontal() {
        return getOrientation().getValue() == Orientation.Horizontal;
    }

    /**
     * The size along the stacking axis that shows every listed bar at least MinItemSize thick.
     */
    public long computeIdealHeight(int available) {
        // Taken in long so that many bins times a large item size cannot overflow.
        return Math.max(available, (long) getBins().size() * getMinItemSize().getValue());
    }

    /**
     * The room of one bar along the stacking axis; the bars share the canvas evenly.
     */
    public double getItemSize() {
        int count = getBins().size();
        return count == 0 ? 0 : (isHorizontal() ? getHeight() : getWidth()) / (double) count;
    }

    /**
     * The listed bins whose rooms meet the area (canvas pixels); a point gives the bin at it.
     */
    public List<Bin> getBins(Rectangle2D area) {
        double from = isHorizontal() ? area.getY() : area.getX();
        double to = from + (isHorizontal() ? area.getHeight() : area.getWidth());
        double size = getItemSize();
        List<Bin> bins = new ArrayList<Bin>();
        for (int i = 0; i < getBins().size(); i++) {
            // Bar i spans [i * size, (i + 1) * size) along the stacking axis. An area of no size (a
            // click) meets just the bar under it.
            if ((i + 1) * size > from && i * size <= to) {
                bins.add(getBins().get(i));
            }
        }
        return bins;
    }

    /**
     * Filters the dimension to the bins in the area; toggling adds them to the filter or takes them
     * out. Choosing just the bins already chosen, or none, clears the filter.
     */
    void filter(Rectangle2D area, boolean toggle) {
        List<Bin> bins = getBins(area);
        Set<Bin> chosen = new LinkedHashSet<Bin>();
        if (toggle) {
            // Toggling flips each bin of the area in or out of the current choice, which keeps its
            // order.
            chosen.addAll(dimension.getFilterExact().getSelectedSet());
            for (Bin bin : bins) {
                if (!chosen.remove(bin)) {
                    chosen.add(bin);
                }
            }
        } else if (!new HashSet<Bin>(bins).equals(dimension.getFilterExact().getSelectedSet())) {
            // Choosing again exactly the bins already chosen leaves the choice empty, so a second
            // click on a bar clears the filter.
            chosen.addAll(bins);
        }
        // An empty choice clears the filter rather than filtering every row out.
        if (chosen.isEmpty()) {
            dimension.filterAll();
        } else {
            dimension.filterExact(chosen);
        }
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Escape clears the filter of the dimension.
     */
    public static class DefaultKeyListener implements CPCanvas.KeyListener {
        private final BinningDimension<?, ?, ?, ?> dimension;

        public DefaultKeyListener(AbstractCategoricalFilterComponent component, BinningDimension dimension) {
            this.dimension = dimension;
        }

        public void keyPressed(CPCanvas.KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                dimension.filterAll();
            }
        }

        public void keyReleased(CPCanvas.KeyEvent event) {
        }

        public void keyTyped(CPCanvas.KeyEvent event) {
        }
    }

    /**
     * A press starts a rubber band, the release filters to the bars it met (the bar clicked); with
     * Shift or the multiple-selection key they are toggled in the filter.
     */
    public static class DefaultMouseListener implements CPCanvas.MouseListener {
        private final AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, ?> component;

        public DefaultMouseListener(AbstractCategoricalFilterComponent component) {
            this.component = component;
        }

        public void mousePressed(CPCanvas.MouseEvent event) {
            if (event.getButton() == CPCanvas.MouseEvent.BUTTON1) {
                component.rubberBand.startRubberBand(event.getX(), event.getY());
            }
        }

        public void mouseReleased(CPCanvas.MouseEvent event) {
            // No band means the press was not with button 1, so the release changes nothing.
            Rectangle2D area = component.rubberBand.getRubberBandScreen();
            if (area != null) {
                component.rubberBand.stopRubberBand();
                component.filter(area, event.isShiftDown() || event.isMultipleSelection());
            }
        }

        public void mouseClicked(CPCanvas.MouseEvent event) {
        }

        public void mouseEntered(CPCanvas.MouseEvent event) {
        }

        public void mouseExited(CPCanvas.MouseEvent event) {
        }
    }

    /**
     * Dragging stretches the rubber band.
     */
    public static class DefaultMouseMotionListener implements CPCanvas.MouseMotionListener {
        private final AbstractCategoricalFilterComponent<?, ?, ?, ?, ?, ?> component;

        public DefaultMouseMotionListener(AbstractCategoricalFilterComponent component) {
            this.component = component;
        }

        public void mouseDragged(CPCanvas.MouseEvent event) {
            component.rubberBand.stretchRubberBand(event.getX(), event.getY());
        }

        public void mouseMoved(CPCanvas.MouseEvent event) {
        }
    }
}
