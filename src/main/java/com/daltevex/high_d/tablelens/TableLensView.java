package com.daltevex.high_d.tablelens;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.properties.MutableProperty;

import java.util.List;

/**
 * The view of a TableLens: a header per visible axis over the rows drawn as bars, and its settings.
 */
public interface TableLensView<N, Color, Row, C> {

    enum PropertyType {
        ColorTheme, Rendering, RowSize, ColumnSize
    }

    N getNativeComponent();

    TableLensModel<Color, Row, C> getModel();

    void setModel(TableLensModel model);

    MutableProperty<ColorTheme> getColorTheme();

    MutableProperty<CPCanvas.Rendering> getRendering();

    /**
     * The height of a row at the preferred size, in pixels.
     */
    MutableProperty<Integer> getRowSize();

    /**
     * The width of a column at the preferred size, in pixels.
     */
    MutableProperty<Integer> getColumnSize();

    boolean isShowTiming();

    void setShowTiming(boolean showTiming);

    void setLicenseModel(LicenseModel licenseModel);

    Row getClosestRow(int x, int y);

    List<Row> getRows(Rectangle2D clip);

    boolean isSelectionMode();

    void setSelectionMode(boolean selectionMode);

    void addMouseListener(CPCanvas.MouseListener mouseListener);

    void removeMouseListener(CPCanvas.MouseListener mouseListener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);
}
