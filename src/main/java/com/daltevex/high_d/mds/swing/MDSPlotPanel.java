/*
 * Lays out an MDS plot with its controls: an AxisPlotPanel holds the plot, a range slider on the
 * top edge edits the view's x range model, and one on the right edge edits its y range model. A
 * toolbar below offers an algorithm choice and Start and Stop buttons, which call the plot's start
 * and stop. plotListener ties the toolbar to the model: each scatterPlotChanged event calls
 * updateButtons, which reads isRunning. setModel moves that listener between models, so button
 * state always follows the plot's current model.
 */
package com.daltevex.high_d.mds.swing;

import com.daltevex.high_d.scatterplot.ScatterPlotListener;
import com.daltevex.high_d.scatterplot.swing.SwingScatterPlotView;
import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;
import com.daltevex.slider.swing.TrapezoidRangeSlider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class MDSPlotPanel extends JPanel {
    private final MDS scatterPlot;

    private final AxisPlotPanel plotPanel;

    private final JButton startButton;

    private final JButton stopButton;

    private final JComboBox algorithmComboBox;

    public MDSPlotPanel(final MDS scatterPlot) {
        this.scatterPlot = scatterPlot;

        setLayout(new BorderLayout());

        // Requires the Swing view type, since its guides and range models are used below; another
        // view type throws ClassCastException here.
        final SwingScatterPlotView view = (SwingScatterPlotView)scatterPlot.getView();

        plotPanel = AxisPlotPanel.create(view.getXGuide(), view.getYGuide());
        // Each guide gets a reference back to the panel that shows it.
        view.getXGuide().setPanel(plotPanel);
        view.getYGuide().setPanel(plotPanel);

        add(plotPanel, BorderLayout.CENTER);

        plotPanel.addComponent(scatterPlot.getNativeComponent());

        plotPanel.getLeftYAxisContainer().setBackground(new Color(250, 250, 247));
        plotPanel.getBottomTimeAxisContainer().setBackground(new Color(250, 250, 247));
        plotPanel.getLeftYAxisContainer().setOpaque(false);
        plotPanel.getBottomTimeAxisContainer().setOpaque(false);
        plotPanel.setShowTopTimeAxis(true);
        plotPanel.setTopAxisVisible(true);

        // The adapter connects the slider to the view's x range model, so dragging the slider
        // changes the x interval the view shows.
        final BoundedIntervalRangeSliderAdapter xSliderAdapter = new BoundedIntervalRangeSliderAdapter(view.getXRangeModel(), 0, 0);
        final JRangeSlider xSlider = new JRangeSlider(xSliderAdapter, JSlider.HORIZONTAL);

        // The trapezoid strip sits below the slider, between it and the plot.
        final JComponent topRangeSlider = new TrapezoidRangeSlider(xSlider);
        topRangeSlider.setOpaque(true);
        topRangeSlider.setForeground(new Color(223, 223, 220));

        final JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(xSlider, BorderLayout.NORTH);

        topRangeSlider.setMinimumSize(new Dimension(12, 12));

        topPanel.add(topRangeSlider, BorderLayout.SOUTH);

        final SimpleRangeSliderController xSliderController = new SimpleRangeSliderController(xSlider, true);

        plotPanel.addTopTimeAxisComponent(topPanel);

        // Only the top and right axis areas stay visible, because they hold the two sliders; the
        // left and bottom axes are turned off.
        plotPanel.setLeftAxisVisible(false);
        plotPanel.setRightAxisVisible(true);
        plotPanel.setShowLeftYAxis(false);

        plotPanel.setBottomAxisVisible(false);
        plotPanel.setShowBottomTimeAxis(false);

        final BoundedIntervalRangeSliderAdapter ySliderAdapter = new BoundedIntervalRangeSliderAdapter(view.getYRangeModel(), 0, 0);
        final JRangeSlider ySlider = new JRangeSlider(ySliderAdapter, JSlider.VERTICAL);
        final JComponent rightRangeSlider = new TrapezoidRangeSlider(ySlider);
        rightRangeSlider.setOpaque(true);
        rightRangeSlider.setForeground(new Color(223, 223, 220));

        final JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());

        rightRangeSlider.setMinimumSize(new Dimension(12, 12));

        // West puts the trapezoid strip between the plot and the vertical slider, mirroring the
        // top, where the strip sits to the south, nearest the plot.
        rightPanel.add(rightRangeSlider, BorderLayout.WEST);
        rightPanel.add(ySlider, BorderLayout.EAST);

        final SimpleRangeSliderController ySliderController = new SimpleRangeSliderController(ySlider, true);

        plotPanel.addRightYAxisComponent(rightPanel);

        // TOOLBAR
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        buttonPanel.add(new JLabel("Algorithm: "));
        // Starts with an empty list; it is filled below only when the plot already has a model.
        algorithmComboBox = new JComboBox();
        buttonPanel.add(algorithmComboBox);

        startButton = new JButton(new AbstractAction("Start") {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Calls MDS.start, which starts the model; the buttons change only when the model
                // fires scatterPlotChanged to plotListener.
                scatterPlot.start();
            }
        });
        // A look-and-feel hint for a smaller button; look-and-feels that do not read it ignore it.
        startButton.putClientProperty("JComponent.sizeVariant", "small");
        buttonPanel.add(startButton);
        stopButton = new JButton(new AbstractAction("Stop") {
            @Override
            public void actionPerformed(final ActionEvent e) {
                scatterPlot.stop();
            }
        });
        buttonPanel.add(stopButton);
        add(buttonPanel, BorderLayout.SOUTH);
        // The plot usually has its model already, which setModel would skip as unchanged.
        if (scatterPlot.getModel() != null) {
            // plotListener is already set here, because field initializers run before the
            // constructor body.
            scatterPlot.getModel().addScatterPlotListener(plotListener);
            // The combo box is filled with every Algorithm value, with the model's current
            // algorithm selected.
            algorithmComboBox.setModel(new SingleSelectionComboBoxModel(scatterPlot.getModel().getAlgorithm(), MDSScatterPlotModel.Algorithm.values()));
        }
        // Must run after both buttons and the combo box exist, since it touches all three.
        updateButtons();
    }

    public AxisPlotPanel getAxisPlotPanel() {
        return plotPanel;
    }

    /**
     * Does nothing if the model is unchanged. The listener is moved from the old model to the new
     * one, so only the current model drives the buttons.
     */
    public void setModel(final MDSScatterPlotModel model) {
        // Models are compared by reference, so passing the current model again changes nothing.
        if (scatterPlot.getModel()!=model) {
            if (scatterPlot.getModel()!=null) {
                scatterPlot.getModel().removeScatterPlotListener(plotListener);
            }
            scatterPlot.setModel(model);
            if (model!=null) {
                scatterPlot.getModel().addScatterPlotListener(plotListener);
            }
            // Without a model the algorithm list is empty and nothing can be started.
            algorithmComboBox.setModel(model!=null ? new SingleSelectionComboBoxModel(model.getAlgorithm(), MDSScatterPlotModel.Algorithm.values()) : new DefaultComboBoxModel());
            updateButtons();
        }
    }

    private final ScatterPlotListener plotListener = new ScatterPlotListener() {
        // Button state is recomputed on any change, whatever caused it.
        public void scatterPlotChanged() {
            updateButtons();
        }
    };

    /**
     * Start and Stop are mutually exclusive, so only the one that applies is shown. The algorithm
     * cannot be changed while a run is in progress. Without a model Start is shown disabled.
     */
    private void updateButtons() {
        // Example while running: Start is disabled and hidden, Stop is enabled and shown, and the
        // combo box is disabled. When idle the states reverse. Without a model both buttons are
        // disabled and Stop is hidden.
        startButton.setEnabled(scatterPlot.getModel() != null && !scatterPlot.getModel().isRunning());
        stopButton.setEnabled(scatterPlot.getModel() != null && scatterPlot.getModel().isRunning());
        algorithmComboBox.setEnabled(startButton.isEnabled());
        startButton.setVisible(!stopButton.isEnabled());
        stopButton.setVisible(stopButton.isEnabled());
    }


    /**
     * Returns the same plot the panel was built with; setModel changes that plot's model in place
     * rather than replacing the plot.
     */
    public MDS getMDS() {
        return this.scatterPlot;
    }
}
