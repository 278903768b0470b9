/*
 * Wraps a scatter plot view and its controller in one Swing component that callers embed in their
 * own layouts. The no-argument constructor builds the view, then a controller bound to that view,
 * and installs the view's component into an internal panel. The other constructors run that setup
 * first, then attach a given model or pass a data frame to load. Replacing the view later goes
 * through setView, which swaps the child component so the panel shows the current view. The main
 * method builds a demo window from a randomly generated table.
 */
package com.daltevex.high_d.scatterplot.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.scatterplot.AbstractScatterPlot;
import com.daltevex.high_d.scatterplot.DefaultScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotController;
import com.daltevex.high_d.scatterplot.ScatterPlotModel;
import com.daltevex.high_d.scatterplot.ScatterPlotView;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.table.TableModel;

public class SwingScatterPlot<Row, Column> extends AbstractScatterPlot<JComponent, Color, Row, Column> {
    /**
     * The panel is the component returned by getNativeComponent. It stays the same object for the
     * plot's lifetime, while view components are added to and removed from it.
     */
    private final JComponent panel = new JComponent() {
    };

    public SwingScatterPlot() {
        // OverlayLayout stacks children on top of each other, so a view component fills the whole
        // panel instead of being laid out beside others.
        panel.setLayout(new OverlayLayout(panel));

        view = createView(); // Create view first
        controller = createController(view); // Needs a view in the constructor
        // This runs after both fields are assigned, so the view's component is added to the panel
        // only once a controller is already listening on it.
        setView(view);
    }

    public SwingScatterPlot(ScatterPlotModel<Color, Row, Column> model) {
        // this() has to run first so that a view and a controller exist before the model is
        // attached.
        this();

        setModel(model);
    }

    public SwingScatterPlot(DataFrame<Row, Column, ?> dataFrame) {
        this();

        load(dataFrame);
    }

    @Override
    public void setView(ScatterPlotView<JComponent, Color, Row, Column> view) {
        // The outgoing view's component is taken out first, so only the view set through this
        // method remains inside the panel.
        if (getView() != null) {
            panel.remove(getView().getNativeComponent());
        }

        super.setView(view);

        if (getView() != null) {
            panel.add(getView().getNativeComponent());
        }

        // Revalidation makes Swing lay out the panel again after its children have changed.
        panel.revalidate();
    }

    @Override
    protected ScatterPlotModel<Color, Row, Column> createModel(DataFrame<Row, Column, ?> dataFrame) {
        // Built with the Swing factories, which is why the color type is fixed to java.awt.Color
        // in this subclass.
        return new DefaultScatterPlotModel<Color, Row, Column>(SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), dataFrame);
    }

    @Override
    protected ScatterPlotView<JComponent, Color, Row, Column> createView() {
        return new SwingScatterPlotView<Row, Column>();
    }

    @Override
    protected ScatterPlotController<JComponent, Row, Column> createController(ScatterPlotView<JComponent, ?, Row, Column> view) {
        return new SwingScatterPlotController<Row, Column>(view);
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }

    public static void main(String[] args) {
        setLicenseKey("Example Licensee", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");

        // The data frame used by the demo is built from a randomly generated table model.
        final TableModel tableModel = TableHelper.createRandomTableModel(3, 10000, 10);
        final DefaultDataFrame <Integer, String, Object> dataFrame = new DefaultDataFrame<Integer, String, Object>(tableModel);

        SwingScatterPlot plot = new SwingScatterPlot(dataFrame);
        ScatterPlotView view = plot.getView();

        view.getColorTheme().setValue(new LightColorTheme(SwingFactory.getInstance()));
        view.setShowTiming(true);

        ApplicationModel app = ApplicationModelFactory.HIGH_D_API_V1;

        JFrame frame = new JFrame(app.getName() + ' ' + app.getVersion() + ", Copyright (c) " + app.getCopyright() + ' ' + app.getEdition());
        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new ScatterPlotPanel(plot));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }


}
