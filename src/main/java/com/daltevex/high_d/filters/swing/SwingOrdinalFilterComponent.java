/*
 * Filters one ordinal column with a horizontal range slider placed under a toolbar. The
 * constructor reads the column's minimum and maximum and builds an interval covering that span,
 * which the slider edits through an adapter. A listener added by initialize passes each interval
 * change to the dimension, either as a range filter or as no filter. The toolbar centers the
 * dimension's name and has a drop-down menu with three check items, each backed by a boolean
 * property of this component. The items are created before updateLabels gives them text, and
 * initialize runs last.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.format.CPFormat;
import com.daltevex.high_d.filters.AbstractOrdinalFilterComponent;
import com.daltevex.high_d.filters.OrdinalFilterComponent;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.subset.OrdinalDimension;
import com.daltevex.plot.guide.Guide;
import com.daltevex.plot.guide.XNumberOneDScreenTransformAxisGuide;
import com.daltevex.plot.guide.YNumberOneDScreenTransformAxisGuide;
import com.daltevex.properties.swing.BooleanPropertyButtonModel;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.visual.Visual;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.Format;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SwingOrdinalFilterComponent<R, C, V> extends AbstractOrdinalFilterComponent<JComponent, Format, Color, R, C, V> {

    private final JPanel container;
    private final Visual<Color, R, C> visual;
    private final JCheckBoxMenuItem proportionalItem;
    private final JCheckBoxMenuItem showAxisItem;
    private final JCheckBoxMenuItem showCumulativeItem;
    private final JLabel titleLabel;
    private final SimpleBoundedInterval interval;


    /**
     * Min and max are read once. Later changes to the data frame do not move the slider bounds.
     */
    public SwingOrdinalFilterComponent(DataFrame<R , C , V > dataFrame, C c, OrdinalDimension<R , C , V , ?> dimension, Visual<Color, R, C> visual) {
        super(SwingFactory.getInstance(), dimension);
        this.visual = visual;

        Double max = dataFrame.getMax(c).getValue().doubleValue();
        Double min = dataFrame.getMin(c).getValue().doubleValue();

        // Starts at the minimum with the full width as extent, so the initial interval is the
        // whole range. For a column from 10 to 50 this is start 10, extent 40, bounds 10 and 50.
        // reset restores the same values.
        interval = new SimpleBoundedInterval(min.doubleValue(), max.doubleValue() - min.doubleValue(), min.doubleValue(), max.doubleValue());
        // The minimum extent is set to the negative width, -40 in the 10 to 50 example, so the
        // extent is allowed to go below zero.
        interval.setMinimumExtent(-(max - min));

        BoundedIntervalRangeSliderAdapter adapter = new BoundedIntervalRangeSliderAdapter(interval);
        JRangeSlider slider = new JRangeSlider(adapter, SwingConstants.HORIZONTAL);
        // No reference to the controller is kept; only the slider is passed to it.
        new SimpleRangeSliderController(slider);

        container = new JPanel();
        container.setLayout(new BorderLayout());
        container.add(slider, BorderLayout.CENTER);

        JPanel toolbar = new JPanel();
        toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
        titleLabel = new JLabel(dimension.getName());
        toolbar.setAlignmentX(Component.CENTER_ALIGNMENT);
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Glue on both sides of the title centers it in the free space, and the drop-down button
        // stays at the right end.
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(titleLabel);
        toolbar.add(Box.createHorizontalGlue());

        final DropDownButton dropDownButton = new DropDownButton();

        toolbar.add(dropDownButton);

        // getResource resolves the icon relative to the runtime class's package, so a subclass
        // elsewhere looks in its own package. A missing file yields null, which ImageIcon cannot
        // load from, so construction fails.
        proportionalItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("expandAll.png")));
        // The item's selection state is backed by the Proportional property, so it and the
        // property stay in step.
        proportionalItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(OrdinalFilterComponent.PropertyType.Proportional)));
        dropDownButton.getPopupMenu().add(proportionalItem);

        showAxisItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("showAxis.png")));
        showAxisItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(OrdinalFilterComponent.PropertyType.ShowAxis)));
        dropDownButton.getPopupMenu().add(showAxisItem);

        showCumulativeItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("showCumulative.png")));
        showCumulativeItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(OrdinalFilterComponent.PropertyType.ShowCumulative)));
        dropDownButton.getPopupMenu().add(showCumulativeItem);

        container.add(toolbar, BorderLayout.NORTH);

        // Must come after the three items are created, because it sets their text.
        updateLabels();
        initialize();
    }

    @Override
    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    @Override
    public void setFormat(CPFormat<Format> format) {
        System.err.println(getClass().getSimpleName() + ".setFormat(CPFormat<Format> format) not yet implemented");
    }

    @Override
    public void reset() {
        // Gives the interval the same start and extent as in the constructor, so the slider again
        // covers min to max.
        interval.setValue(interval.getMinimum(), interval.getMaximum() - interval.getMinimum());
    }

    @Override
    public JComponent getNativeComponent() {
        return container;
    }

    /**
     * The wording depends on the orientation when this runs, and here it runs only from the
     * constructor. Horizontal gives "Use relative scale for bars width", otherwise "height".
     */
    private void updateLabels() {
        final String name = "bars";
        final String orientation = getOrientation().getValue() == OrdinalFilterComponent.Orientation.Horizontal ? "width" : "height";
        proportionalItem.setText("Use relative scale for " + name + " " + orientation);
        showAxisItem.setText("Show axis");
        showCumulativeItem.setText("Show cumulative graph");
    }

    private void initialize() {
        // The rows outside the slider's range are filtered; the full range filters none.
        interval.addIntervalListener(new IntervalListener() {
            public void intervalChanged(IntervalEvent event) {
                if (interval.isFullRange()) {
                    dimension.filterAll();
                } else {
                    // Start and end come straight from the interval, so for a slider moved to
                    // 20..35 only values in that range pass.
                    dimension.filterRange(interval.getStart(), interval.getEnd());
                }
            }
        });
    }

    private class XAxisGuide extends XNumberOneDScreenTransformAxisGuide {

        /**
         * The transform maps the interval onto the canvas width, cast to int. Resizing or showing
         * the canvas updates the screen size; moving or hiding it leaves the transform unchanged.
         */
        public XAxisGuide(final CPCanvas<JComponent> canvas, BoundedInterval boundedInterval) {
            final SimpleOneDScreenTransform transform = new SimpleOneDScreenTransform(boundedInterval, (int) canvas.getWidth(), false, false);
            setCoordinateAxis(transform);
            canvas.getNativeComponent().addComponentListener(new ComponentListener() {
                @Override
                public void componentResized(ComponentEvent componentEvent) {
                    transform.setScreenSize((int) canvas.getWidth());
                }

                public void componentMoved(ComponentEvent componentEvent) {
                }

                public void componentShown(ComponentEvent componentEvent) {
                    transform.setScreenSize((int) canvas.getWidth());
                }

                public void componentHidden(ComponentEvent componentEvent) {
                }

            });
        }

        /**
         * Reports the guide's current size as its preferred size, so it asks for no more space
         * than it already has.
         */
        public Dimension getPreferredSize() {
            return new Dimension(getWidth(), getHeight());
        }

    }

    private class YAxisGuide extends YNumberOneDScreenTransformAxisGuide {

        /**
         * Matches the X guide but maps onto the canvas height and places the guide on the left.
         * The third transform argument is true here and false in the X guide.
         */
        public YAxisGuide(final CPCanvas<JComponent> canvas, BoundedInterval boundedInterval) {
            super(Guide.Type.Left);
            final SimpleOneDScreenTransform transform = new SimpleOneDScreenTransform(boundedInterval, (int) canvas.getHeight(), true, false);
            setCoordinateAxis(transform);
            canvas.getNativeComponent().addComponentListener(new ComponentListener() {
                public void componentResized(ComponentEvent componentEvent) {
                    transform.setScreenSize((int) canvas.getHeight());
                }

                public void componentMoved(ComponentEvent componentEvent) {
                }

                public void componentShown(ComponentEvent componentEvent) {
                    transform.setScreenSize((int) canvas.getHeight());
                }

                public void componentHidden(ComponentEvent componentEvent) {
                }

            });
        }

        public Dimension getPreferredSize() {
            return new Dimension(getWidth(), getHeight());
        }

    }

    @Override
    public int getWidth() {
        return container.getWidth();
    }

    @Override
    public int getHeight() {
        return container.getHeight();
    }
}
