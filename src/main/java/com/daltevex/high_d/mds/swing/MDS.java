/*
 * Specialises the Swing scatter plot so that its model is an MDSScatterPlotModel, which
 * createModel builds for a given DataFrame and getModel returns without a further cast by callers.
 * createView takes the parent's view and changes its display defaults before it is used. start and
 * stop pass straight through to the model, so they need a model to be set. main shows the intended
 * wiring: wrap a DataFrame in MDS, then put it in an MDSPlotPanel inside a frame.
 */
package com.daltevex.high_d.mds.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.high_d.scatterplot.swing.SwingScatterPlot;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

public class MDS<Row,Column> extends SwingScatterPlot<Row,Column> {
    public MDS() {
        super();
    }

    public MDS(MDSScatterPlotModel model) {
        super(model);
    }

    public MDS(DataFrame table) {
        super(table);
    }

    @Override
    protected ScatterPlotModel createModel(DataFrame table) {
        return new MDSScatterPlotModel(table);
    }

    @Override
    protected ScatterPlotView createView() {
        // Keeps one data unit the same length on both axes and hides the grid and regression line,
        // which the parent view otherwise shows as configured.
        final ScatterPlotView view = super.createView();
        view.setMaintainAspectRatio(true);
        view.getShowGrid().setValue(false);
        view.getRegression().setValue(false);

        return view;
    }

    @Override
    public MDSScatterPlotModel getModel() {
        // The cast throws ClassCastException if the plot holds a model of any other
        // ScatterPlotModel type.
        return (MDSScatterPlotModel)super.getModel();
    }

    public void start() {
        // Throws NullPointerException when no model is set; MDSPlotPanel disables its Start button
        // in that case.
        getModel().start();
    }

    public void stop() {
        getModel().stop();
    }


    /**
     * Main method for stand-alone testing
     *
     * @param args the command arguments
     */
    public static void main(final String[] args) {
        setLicenseKey("Example Licensee", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");
        // A random table gives the demo data without any input file.
        final TableModel tableModel = TableHelper.createRandomTableModel(3, 1000, 10);
        final MDS scatterPlot = new MDS(new DefaultDataFrame(tableModel));
        scatterPlot.getView().getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
        scatterPlot.getView().setShowTiming(true);

        ApplicationModel model = ApplicationModelFactory.HIGH_D_API_V1;
        final JFrame frame = new JFrame(model.getName() + " " + model.getVersion() + ", Copyright (c) " + model.getCopyright() + " " + model.getEdition());
        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The panel, not the plot, goes into the frame, since it adds the axis sliders and the
        // Start and Stop toolbar.
        frame.getContentPane().add(new MDSPlotPanel(scatterPlot));

        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

}
