package com.daltevex.high_d.distributions;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.molap.subset.DistributionDimension;
import com.daltevex.properties.MutableProperty;

import java.util.List;

/**
 * Shows the distribution of the rows over the bins of each visible axis, with a header per axis.
 * The hit tests take points in the view's coordinates.
 */
public interface DistributionsView<N, Col, Row, Column, Value, Bin> {
    enum PropertyType {
        ColorTheme, ShowTiming, Rendering
    }

    N getNativeComponent();

    DistributionsModel getModel();

    void setModel(DistributionsModel model);

    MutableProperty<ColorTheme> getColorTheme();

    MutableProperty<Boolean> getShowTiming();

    /**
     * How the bars are drawn.
     */
    MutableProperty<CPCanvas.Rendering> getRendering();

    void setLicenseModel(LicenseModel licenseModel);

    void setStyleClass(String... styleClass);

    /**
     * The dimension of the axis under the point, or null.
     */
    DistributionDimension<Row, Value, Bin> getClosestDistribution(int x, int y);

    Bin getClosestBin(int x, int y);

    /**
     * The bins of the distribution at the rectangle's left top corner that the rectangle spans.
     */
    List<Bin> getBins(Rectangle2D rectangle);

    /**
     * A row of the subset in the bin under the point, or null.
     */
    Row getClosestRow(int x, int y);

    void addMouseListener(CPCanvas.MouseListener mouseListener);

    void removeMouseListener(CPCanvas.MouseListener mouseListener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);
}
