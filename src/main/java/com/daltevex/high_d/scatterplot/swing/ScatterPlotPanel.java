/*
 * Lays out a scatter plot inside an AxisPlotPanel with range sliders on the top and right, bound
 * to the view's X and Y range models. Combo boxes choose the X, Y and size axes, and a drop-down
 * button offers grid, regression line and marker size settings. The constructor requires the
 * plot's view to be a SwingScatterPlotView. setModel installs a plot model and replaces all three
 * combo models, each bound to the matching selection of the model; the size combo has a leading
 * null entry shown as "---". The combo boxes are created before the constructor may call setModel,
 * which needs them.
 */
package com.daltevex.high_d.scatterplot.swing;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.filters.swing.DropDownButton;
import com.daltevex.high_d.scatterplot.ScatterPlot;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.properties.swing.BooleanPropertyButtonModel;
import com.daltevex.properties.swing.PropertySpinnerModel;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;
import com.daltevex.slider.swing.TrapezoidRangeSlider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

public class ScatterPlotPanel extends JPanel {

    private final ScatterPlot scatterPlot;
    private final AxisPlotPanel axisPlotPanel;
    /**
     * These three combo boxes get new models on every setModel call.
     */
    private final WideComboBox xComboBox;
    private final WideComboBox yComboBox;
    private final WideComboBox sizeComboBox;
    /**
     * The top strip; it is exposed through getYPanel and receives the drop-down button.
     */
    private final JPanel yPanel;

    public ScatterPlotPanel(SwingScatterPlot scatterPlot) {
        this.scatterPlot = scatterPlot;

        setLayout(new BorderLayout());

        // Initialize the axis plot.
        final SwingScatterPlotView scatterPlotView = (SwingScatterPlotView)scatterPlot.getView();
        axisPlotPanel = AxisPlotPanel.create(scatterPlotView.getXGuide(), scatterPlotView.getYGuide());
        // Both guides are given the panel built from them.
        scatterPlotView.getXGuide().setPanel(axisPlotPanel);
        scatterPlotView.getYGuide().setPanel(axisPlotPanel);
        add(axisPlotPanel, BorderLayout.CENTER);
        // The scatter plot's own component fills the center of the axis plot panel.
        axisPlotPanel.addComponent(scatterPlot.getNativeComponent());

        // Style the axis containers.
        axisPlotPanel.getLeftYAxisContainer().setBackground(new java.awt.Color(250, 250, 247));
        axisPlotPanel.getBottomTimeAxisContainer().setBackground(new java.awt.Color(250, 250, 247));
        axisPlotPanel.getLeftYAxisContainer().setOpaque(false);
        axisPlotPanel.getBottomTimeAxisContainer().setOpaque(false);

        // X Range Slider
        axisPlotPanel.setShowTopTimeAxis(true);
        axisPlotPanel.setTopAxisVisible(true);

        // Wraps the view's X range model so that the horizontal range slider can drive it.
        final BoundedIntervalRangeSliderAdapter xRangeSliderAdapter = new BoundedIntervalRangeSliderAdapter(scatterPlot.getView().getXRangeModel(), 0.0, 0.0);
        final JRangeSlider xRangeSlider = new JRangeSlider(xRangeSliderAdapter, SwingConstants.HORIZONTAL);
        // The trapezoid slider draws beneath the range slider it wraps; the slider sits north and
        // the trapezoid south.
        final TrapezoidRangeSlider xTrapezoidSlider = new TrapezoidRangeSlider(xRangeSlider);
        xTrapezoidSlider.setOpaque(true);
        xTrapezoidSlider.setForeground(new java.awt.Color(223, 223, 220));
        final JPanel xRangeSliderPanel = new JPanel();
        xRangeSliderPanel.setLayout(new BorderLayout());
        xRangeSliderPanel.add(xRangeSlider, BorderLayout.NORTH);
        xTrapezoidSlider.setMinimumSize(new Dimension(12, 12));
        xRangeSliderPanel.add(xTrapezoidSlider, BorderLayout.SOUTH);
        new SimpleRangeSliderController(xRangeSlider, true);
        axisPlotPanel.addTopTimeAxisComponent(xRangeSliderPanel);

        axisPlotPanel.setLeftAxisVisible(true);
        axisPlotPanel.setRightAxisVisible(true);
        axisPlotPanel.setShowLeftYAxis(true);

        // Y Range Slider
        final BoundedIntervalRangeSliderAdapter yRangeSliderAdapter = new BoundedIntervalRangeSliderAdapter(scatterPlot.getView().getYRangeModel(), 0.0, 0.0);
        final JRangeSlider yRangeSlider = new JRangeSlider(yRangeSliderAdapter, SwingConstants.VERTICAL);
        final TrapezoidRangeSlider yTrapezoidSlider = new TrapezoidRangeSlider(yRangeSlider);
        yTrapezoidSlider.setOpaque(true);
        yTrapezoidSlider.setForeground(new java.awt.Color(223, 223, 220));
        final JPanel yRangeSliderPanel = new JPanel();
        yRangeSliderPanel.setLayout(new BorderLayout());
        yTrapezoidSlider.setMinimumSize(new Dimension(12, 12));
        yRangeSliderPanel.add(yTrapezoidSlider, BorderLayout.WEST);
        yRangeSliderPanel.add(yRangeSlider, BorderLayout.EAST);
        new SimpleRangeSliderController(yRangeSlider, true);
        axisPlotPanel.addRightYAxisComponent(yRangeSliderPanel);

        // Combo Boxes
        final JPanel xPanel = new JPanel();
        xPanel.setLayout(new BoxLayout(xPanel, BoxLayout.X_AXIS));
        xPanel.add(new JLabel("Size: "));

        sizeComboBox = new WideComboBox() {
            // A preferred width of 0 keeps long axis names from widening the strip; the box layout
            // grows the combo toward its maximum as space allows. The X and Y combos do the same.
            public Dimension getPreferredSize() {
                return new Dimension(0, super.getPreferredSize().height);
            }
        };
        sizeComboBox.setRenderer(new AxisModelRenderer());
        xPanel.add(sizeComboBox);

        xPanel.add(Box.createHorizontalGlue());
        xPanel.add(new JLabel("X: "));

        xComboBox = new WideComboBox() {
            public Dimension getPreferredSize() {
                return new Dimension(0, super.getPreferredSize().height);
            }
        };
        xComboBox.setRenderer(new AxisModelRenderer());
        xPanel.add(xComboBox);

        yPanel = new JPanel();
        yPanel.setLayout(new BoxLayout(yPanel, BoxLayout.X_AXIS));
        yPanel.add(new JLabel("Y: "));


        yComboBox = new WideComboBox() {
            public Dimension getPreferredSize() {
                return new Dimension(0, super.getPreferredSize().height);
            }
        };
        yComboBox.setRenderer(new AxisModelRenderer());
        yPanel.add(yComboBox);
        yPanel.add(Box.createHorizontalGlue());

        // The strip holding the X combo goes at the bottom and the Y strip at the top.
        add(xPanel, BorderLayout.SOUTH);
        add(yPanel, BorderLayout.NORTH);

        // Without a model the combos keep their default empty models until setModel is called.
        if (scatterPlot.getModel() != null) {
            setModel(scatterPlot.getModel());
        }

        // Drop-down button
        final DropDownButton dropDownButton = new DropDownButton();
        // The button shows only its icon, with no gap and no margins.
        dropDownButton.setHideActionText(true);
        dropDownButton.setIconTextGap(0);
        dropDownButton.setMargin(new Insets(0, 0, 0, 0));

        final JCheckBox showGridCheckBox = new JCheckBox("Show Grid");
        // The checkbox state is bound to the view's showGrid property, and the next checkbox is
        // bound to its regression property.
        showGridCheckBox.setModel(new BooleanPropertyButtonModel(scatterPlot.getView().getShowGrid()));
        dropDownButton.getPopupMenu().add(showGridCheckBox);

        final JCheckBox regressionCheckBox = new JCheckBox("Fitted Regression Line");
        regressionCheckBox.setModel(new BooleanPropertyButtonModel(scatterPlot.getView().getRegression()));
        dropDownButton.getPopupMenu().add(regressionCheckBox);

        final JPanel markerSizePanel = new JPanel();
        markerSizePanel.setLayout(new FlowLayout());
        markerSizePanel.add(new JLabel("Marker Size: "));
        // The spinner reads and writes the view's marker size property through
        // PropertySpinnerModel.
        final JSpinner markerSizeSpinner = new JSpinner(new PropertySpinnerModel(scatterPlot.getView().getMarkerSize(), 1.0, 0.0, 100.0));
        final JSpinner.NumberEditor e = new JSpinner.NumberEditor(markerSizeSpinner);
        // The editor field is two columns wide.
        e.getTextField().setColumns(2);
        markerSizeSpinner.setEditor(e);
        markerSizePanel.add(markerSizeSpinner);
        dropDownButton.getPopupMenu().add(markerSizePanel);

        // Added after the Y combo and its glue, so the button sits at the right end of the top
        // strip.
        getYPanel().add(dropDownButton);
    }

    public void setModel(ScatterPlotModel scatterPlotModel) {
        // The model is set first, and the combo models are then built from the plot's current
        // model. A null model cannot be used here, because its selections are read.
        scatterPlot.setModel(scatterPlotModel);

        // Combo Boxes
        xComboBox.setModel(new AxisSelectionComboBoxModel(scatterPlot.getModel().getX(), scatterPlot.getModel().getAxisGroupModel()));
        yComboBox.setModel(new AxisSelectionComboBoxModel(scatterPlot.getModel().getY(), scatterPlot.getModel().getAxisGroupModel()));
        // The leading null entry lets the size selection be set to null, which the renderer shows
        // as "---".
        sizeComboBox.setModel(new AxisSelectionComboBoxModel(scatterPlot.getModel().getSize(), scatterPlot.getModel().getAxisGroupModel(), true));
    }

    public AxisPlotPanel getAxisPlotPanel() {
        return axisPlotPanel;
    }

    public ScatterPlot getScatterPlot() {
        return scatterPlot;
    }

    public JPanel getYPanel() {
        return yPanel;
    }

    public class AxisModelRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList jList, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Values must be AxisModel or null; an axis is shown by its name and null is shown as
            // "---".
            final AxisModel axis = (AxisModel)value;
            if (axis != null) {
                return super.getListCellRendererComponent(jList, axis.getName(), index, isSelected, cellHasFocus);
            } else {
                return super.getListCellRendererComponent(jList, "---", index, isSelected, cellHasFocus);
            }
        }
    }
}
