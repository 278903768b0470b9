/*
 * Gathers a parallel-coordinates plot's model, its layout and its mutable display settings, and
 * the listeners through which pointer, drag and header events leave the view. The default layout
 * engine reads the model, alignment, size, header heights and group header views from here to
 * build a ParallelCoordinatesLayout. A controller attaches its listeners here and moves them when
 * it switches views. The matrix view drives one embedded view by setting its model again on each
 * refresh, and to null when there are no rows.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.group.AxisGroupView;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.properties.MutableProperty;

import java.util.Collection;

/**
 * The view of a parallel-coordinates plot: the axes with their headers and sliders, the rows
 * drawn across them, and the settings that say how.
 */
public interface ParallelCoordinatesView<N, Color, Row, Column> {

    enum PropertyType {
        Geometry, ColorTheme, ShowTiming, ShowFiltered, Rendering, Antialiasing, Alignment, ColumnSize, Tooltip, ShowProbedValues
    }

    /**
     * Told when an axis header is pressed, dragged sideways and released.
     */
    interface DragListener {
        void startDragging(AxisView axisView);

        void stopDragging(AxisView axisView);

        void dragAxisTo(AxisView axisView, int dx);
    }

    /**
     * Told when an axis header is clicked.
     */
    interface HeaderListener {
        void headerSelected(AxisView axisView, int clickCount);
    }

    N getNativeComponent();

    ParallelCoordinatesModel<Color, Row, Column> getModel();

    /**
     * With a null model the default layout engine finds no levels, so it places nothing.
     */
    void setModel(ParallelCoordinatesModel model);

    ParallelCoordinatesLayout getParallelCoordinatesLayout();

    /**
     * The default layout splits this width among a level's groups in proportion to their visible
     * axes; for example, 900 over groups of 2 and 4 axes gives 300 and 600.
     */
    int getWidth();

    /**
     * The default layout divides this height evenly among the levels; for example, 600 over 3
     * levels gives bands of 200.
     */
    int getHeight();

    int getHeaderAxisMaximumHeight();

    /**
     * The default layout reserves this height for a whole level as soon as any group in it has a
     * header view, so that all the sliders of the level line up.
     */
    int getHeaderAxisGroupMaximumHeight();

    AxisView getAxisView(AxisModel axisModel);

    /**
     * A null result means the group has no header view, and the default layout tests for it.
     */
    AxisGroupView getAxisGroupView(AxisGroupModel<Row, Column> axisGroupModel);

    Row getClosestRow(int x, int y);

    Collection<Row> getRows(Rectangle2D area);

    MutableProperty<Alignment> getAlignment();

    MutableProperty<Boolean> getAntialiasing();

    MutableProperty<CPCanvas.Rendering> getRendering();

    MutableProperty<Geometry> getGeometry();

    MutableProperty<ColorTheme> getColorTheme();

    MutableProperty<Boolean> getShowFiltered();

    MutableProperty<Integer> getColumnSize();

    MutableProperty<Boolean> getTooltip();

    MutableProperty<Boolean> getShowProbedValues();

    void setShowFiltered(MutableProperty<Boolean> showFiltered);

    void setAntialiasing(MutableProperty<Boolean> antialiasing);

    void setRendering(MutableProperty<CPCanvas.Rendering> rendering);

    void setColorTheme(MutableProperty<ColorTheme> colorTheme);

    boolean isShowTiming();

    void setShowTiming(boolean showTiming);

    void setLicenseModel(LicenseModel licenseModel);

    boolean isSelectionMode();

    void setSelectionMode(boolean selectionMode);

    void addMouseListener(CPCanvas.MouseListener mouseListener);

    void removeMouseListener(CPCanvas.MouseListener mouseListener);

    void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);

    void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener);

    void addDragListener(DragListener dragListener);

    void removeDragListener(DragListener dragListener);

    void addHeaderListener(HeaderListener headerListener);

    void removeHeaderListener(HeaderListener headerListener);

    void startDragging(AxisView axisView);

    void stopDragging(AxisView axisView);

    void dragAxisTo(AxisView axisView, int dx);

    void headerSelected(AxisView axisView, int clickCount);
}
