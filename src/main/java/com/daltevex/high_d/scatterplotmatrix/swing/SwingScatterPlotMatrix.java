/*
 * Wraps the Swing scatter plot matrix view in an overlay container, so callers embed one
 * component. The no-argument constructor builds the view, hands it the shared static license
 * model, creates the controller around that view and adds the view's native component to the
 * container. The other constructors run it first, then install a model: either one passed in
 * directly, or one built from a data frame through load. main sets the license key before
 * constructing anything, because the constructor is where the view receives the license model.
 */
package com.daltevex.high_d.scatterplotmatrix.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.scatterplotmatrix.AbstractScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.DefaultScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrix;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixController;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixModel;
import com.daltevex.high_d.scatterplotmatrix.ScatterPlotMatrixView;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

public class SwingScatterPlotMatrix<R, C>
        extends AbstractScatterPlotMatrix<JComponent, Color, R, C> {

    /**
     * Wrapper component
     */
    private final JComponent container = new JComponent() {
    };

    /**
     * The view must exist before the controller, since createController receives it; both come
     * from overridable hooks that run while this constructor is still executing.
     */
    public SwingScatterPlotMatrix() {
        container.setLayout(new OverlayLayout(container));
        view = createView();
        view.setLicenseModel(licenseModel);
        controller = createController(view);
        // The native component is typed generically by the view, so it is cast to an AWT Component
        // before it can be added.
        container.add((Component) view.getNativeComponent());
        container.validate();
    }

    public SwingScatterPlotMatrix(final ScatterPlotMatrixModel model) {
        this();

        // this() leaves the view without a model; setModel installs one only after the view and
        // controller are wired.
        setModel(model);
    }

    public SwingScatterPlotMatrix(DataFrame data) {
        this();

        // Builds and installs the model through load, so a subclass can change the model type by
        // overriding createScatterPlotMatrixModel.
        load(data);
    }

    /**
     * Replaces the shared static license model, tied to the HIGH_D_API_V1 application, which later
     * constructors pass to their views.
     */
    public static void setLicenseKey(final String owner, final String licenseKey) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGH_D_API_V1, owner, licenseKey);
    }

    protected void load(DataFrame data) {
        setModel(createScatterPlotMatrixModel(data));
    }

    protected ScatterPlotMatrixModel createScatterPlotMatrixModel(DataFrame data) {
        // The model receives the Swing factory, so any colors or graphics objects it creates are
        // Swing-native.
        return new DefaultScatterPlotMatrixModel(data, SwingFactory.getInstance());
    }

    /**
     * Subclass overrides of this hook and createController run before the subclass's own field
     * initializers, because the superclass constructor calls them.
     */
    protected ScatterPlotMatrixView createView() {
        return new SwingScatterPlotMatrixView();
    }

    protected ScatterPlotMatrixController createController(ScatterPlotMatrixView view) {
        return new SwingScatterPlotMatrixController(view);
    }

    @Override
    public JComponent getNativeComponent() {
        return container;
    }

    public static void main(String[] args) {
        AbstractScatterPlotMatrix.setLicenseKey("Example Company", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");

        // Random model
        TableModel tableModel = TableHelper.createRandomTableModel(3, 10000, 10);
        // Wraps the random table model in a data frame, so this constructor goes through load to
        // build the default model.
        ScatterPlotMatrix<JComponent, Color, Integer, String> scatterPlotMatrix = new SwingScatterPlotMatrix<Integer, String>(new DefaultDataFrame(tableModel));

        // Settings
        scatterPlotMatrix.getView().getColorTheme().setValue(new LightColorTheme(SwingFactory.getInstance()));
        scatterPlotMatrix.getView().getShowTiming().setValue(true); // Show render performance

        // Frame
        final ApplicationModel applicationModel = ApplicationModelFactory.HIGH_D_API_V1;
        final JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", " +
                "Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // Adds the overlay container, not the inner view, so the frame holds the same component
        // that callers would embed.
        frame.getContentPane().add((Component) scatterPlotMatrix.getNativeComponent());
        // Passing null centers the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

}
