package com.daltevex.high_d.filters;

import com.daltevex.high_d.interaction.InteractionMode;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.properties.MutableProperty;

/**
 * A bar per bin of a binning dimension; choosing bars filters the dimension to their bins.
 */
public interface CategoricalFilterComponent<N, Col> {

    /**
     * Horizontal bars stacked downwards, or vertical bars side by side.
     */
    enum Orientation {
        Horizontal, Vertical
    }

    enum PropertyType {
        Orientation, GapSize, ColorTheme, ShowFiltered, InteractionMode, Sort, Proportional, MinItemSize, ShowAxis, ShowCumulative
    }

    MutableProperty<Orientation> getOrientation();

    /**
     * Pixels left empty between two bars.
     */
    MutableProperty<Integer> getGapSize();

    void setColorTheme(MutableProperty<ColorTheme<Col>> colorTheme);

    void setShowFiltered(MutableProperty<Boolean> showFiltered);

    void setInteractionMode(MutableProperty<InteractionMode> interactionMode);

    BinningDimension<?, ?, ?, ?> getDimension();

    void setStyleClass(String... styleClass);

    N getNativeComponent();
}
