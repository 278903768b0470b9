/*
 * Hosts a parallel coordinates matrix in a Swing component by wiring together a view, a model and
 * a controller. The no-argument constructor builds the view and controller through overridable
 * factory methods, gives the view the static license model, and adds the view's native component
 * under an OverlayLayout. The other constructors then install a model, either one passed in or one
 * built from a data frame. The setters keep the three parts consistent: a new model is pushed to
 * the current view, a new view is attached and handed to the controller, and a new controller is
 * pointed at the current view. Call setLicenseKey before building an instance, because a view
 * reads the license only when it is created or swapped in.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.ColorMapFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.parallelcoordinatesmatrix.DefaultParallelCoordinatesMatrixModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrix;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixController;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixModel;
import com.daltevex.high_d.parallelcoordinatesmatrix.ParallelCoordinatesMatrixView;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.license.LicenseModel;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * High-level API for parallel coordinates matrix.
 *
 */
public class SwingParallelCoordinatesMatrix<R, C> extends JComponent implements ParallelCoordinatesMatrix<JComponent, Color, R, C> {

    private ParallelCoordinatesMatrixView<JComponent, Color> view;
    private ParallelCoordinatesMatrixModel model;
    private ParallelCoordinatesMatrixController controller;
    /**
     * Shared by every instance and null until setLicenseKey runs; it is read only in the
     * constructor and in setView.
     */
    private static LicenseModel licenseModel;

    public SwingParallelCoordinatesMatrix() {
        super();
        // The overlay layout lets the view's native component fill this component.
        setLayout(new OverlayLayout(this));

        view = createView();
        // The license is copied into the view only here, so a later setLicenseKey does not reach a
        // view that already exists.
        view.setLicenseModel(licenseModel);
        // The controller is built after the view because it receives the view at construction.
        controller = createController(view);

        // The generic native component is cast to Component so that it can be added as this
        // component's child.
        add((Component) view.getNativeComponent());

        validate();
    }

    public SwingParallelCoordinatesMatrix(ParallelCoordinatesMatrixModel model) {
        // this() runs first, so the view exists and setModel can push the model into it.
        this();
        setModel(model);
    }

    public SwingParallelCoordinatesMatrix(DataFrame<R, C, ?> frame) {
        this();
        // The frame is wrapped into a model by createParallelCoordinatesMatrixModel and then
        // installed through setModel.
        setFrame(frame);
    }

    public static void setLicenseKey(String name, String key) {
        // This replaces the shared license model; only views created or set after this call
        // receive the new one.
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGH_D_API_V1, name, key);
    }

    void setFrame(DataFrame<R, C, ?> frame) {
        setModel(createParallelCoordinatesMatrixModel(frame));
    }

    public ParallelCoordinatesMatrixModel getModel() {
        return model;
    }

    public void setModel(ParallelCoordinatesMatrixModel model) {
        // Instances are compared by identity, so passing the current model again does nothing and
        // the view is not notified. A null model is passed on to the view.
        if (this.model != model) {
            this.model = model;
            if (view != null) {
                view.setModel(model);
            }
        }
    }

    public ParallelCoordinatesMatrixView getView() {
        return view;
    }

    public void setView(ParallelCoordinatesMatrixView view) {
        // The outgoing view is first detached by giving it a null model and taking out its
        // component. The incoming one then receives the current model, license and controller,
        // and its component takes the old one's place.
        if (this.view != view) {
            if (this.view != null) {
                this.view.setModel(null);
                remove((Component) this.view.getNativeComponent());
            }
            this.view = view;
            if (view != null) {
                view.setModel(model);
                // The license is handed to the incoming view here because that view may have been
                // created after setLicenseKey.
                this.view.setLicenseModel(licenseModel);
                add((Component) view.getNativeComponent());
            }
            // The controller is retargeted even when the new view is null, which leaves it
            // detached.
            if (controller != null) {
                controller.setView(view);
            }
            // revalidate is needed because the child components changed.
            revalidate();
        }
    }

    public ParallelCoordinatesMatrixController getController() {
        return controller;
    }

    public void setController(ParallelCoordinatesMatrixController controller) {
        // The old controller is given a null view before the switch, so it no longer points at the
        // view this component keeps.
        if (this.controller != controller) {
            if (this.controller != null) {
                this.controller.setView(null);
            }
            this.controller = controller;
            if (controller != null) {
                controller.setView(view);
            }
        }
    }

    /**
     * Uses raw casts to match the default model's constructor and supplies the Swing color map
     * factory and the Swing cross-platform factory.
     */
    protected ParallelCoordinatesMatrixModel createParallelCoordinatesMatrixModel(DataFrame<R, C, ?> frame) {
        return new DefaultParallelCoordinatesMatrixModel((DataFrame)frame, (ColorMapFactory) SwingColorMapFactory.getInstance(), (CPFactory) SwingFactory.getInstance());
    }

    protected ParallelCoordinatesMatrixView createView() {
        return new SwingParallelCoordinatesMatrixView();
    }

    protected ParallelCoordinatesMatrixController createController(ParallelCoordinatesMatrixView view) {
        return new SwingParallelCoordinatesMatrixController(view);
    }

    @Override
    public JComponent getNativeComponent() {
        // This class is itself the JComponent, so it returns this.
        return this;
    }

    public static void main(final String[] args) {
        // The license is set before any matrix is built so that the demo's view receives it.
        setLicenseKey("Example Licensee", "YOUR-LICENSE-KEY");

        // Create a test data model (add your own code to use your data here.)
        final TableModel tableModel = TableHelper.createRandomTableModel(3, 10000, 10);

        // Show the component in a frame.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                final SwingParallelCoordinatesMatrix matrix = new SwingParallelCoordinatesMatrix(new DefaultDataFrame(tableModel));
                // Apply a dark theme.
                matrix.getView().getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
                matrix.getView().setShowTiming(true);

                ApplicationModel applicationModel = ApplicationModelFactory.HIGH_D_API_V1;

                JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
                frame.setSize(800, 400);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(matrix);
                // Passing null centers the frame on the screen.
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
    }
}
