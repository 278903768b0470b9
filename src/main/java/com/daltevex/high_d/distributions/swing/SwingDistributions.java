package com.daltevex.high_d.distributions.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.distributions.AbstractDistributions;
import com.daltevex.high_d.distributions.DefaultDistributionsModel;
import com.daltevex.high_d.distributions.DistributionsModel;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;
import com.daltevex.molap.subset.SubsetDataFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.table.TableModel;

/**
 * Provides a scalable distributions view backed by Java Swing.
 *
 * @see com.daltevex.high_d.distributions.DistributionsModel
 * @see com.daltevex.high_d.distributions.DistributionsView
 */

public class SwingDistributions<Row, Column, Value, Bin> extends
        AbstractDistributions<JComponent, Color, Row, Column, Value, Bin> {

    /**
     * Root component returned to callers. The current view's native component is swapped in and
     * out of it by setView.
     */
    private final JComponent rootPanel = new JComponent() { };

    /**
     * Creates a new distributions view that uses a  default model and the standard view implementation for visualization.
     */
    public SwingDistributions() {
        // OverlayLayout stacks children on top of one another, so the single view fills the root.
        rootPanel.setLayout(new OverlayLayout(rootPanel));

        // The controller is built from the view, so the view must exist first. The view takes the
        // static license model as it is at this moment.
        view = createView();
        view.setLicenseModel(licenseModel);
        controller = createController(view);

        setView(view);
    }

    /**
     * Creates a new distributions view using the specified model that uses the standard view and controller
     * implementation for visualization.
     *
     * @param model the distribution model
     */
    public SwingDistributions(DistributionsModel model) {
        this();
        setModel(model);
    }

    /**
     * Creates a new distributions view using the specified frame that uses the standard model, view, and controller
     * implementation for visualization.
     *
     * @param frame the frame
     */
    public SwingDistributions(DataFrame frame) {
        this();
        load(frame);
    }

    /**
     * Replaces the shared license model. Only views created afterwards receive it, because the
     * constructor reads it when the view is built.
     */
    public static void setLicenseKey(String name, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGH_D_API_V1, name, key);
    }

    @Override
    public void setView(DistributionsView<JComponent, Color, Row, Column, Value, Bin> view) {
        // The old view's component is removed before super.setView replaces it, while getView
        // still returns the old view.
        if (getView() != null) {
            rootPanel.remove((Component) getView().getNativeComponent());
        }
        super.setView(view);

        if (getView() != null) {
            rootPanel.add((Component) getView().getNativeComponent());
        }

        // Lays the root out again after the child is swapped.
        rootPanel.revalidate();
    }

    /**
     * The model gets the full frame plus a subset frame built on that same frame.
     */
    protected DistributionsModel createModel(DataFrame frame) {
        return new DefaultDistributionsModel((CPFactory) SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), frame, new SubsetDataFrame(frame));
    }

    protected SwingDistributionsView createView() {
        return new SwingDistributionsView();
    }

    protected SwingDistributionsController createController(DistributionsView view) {
        return new SwingDistributionsController(view);
    }

    public JComponent getNativeComponent() {
        return rootPanel;
    }

    /**
     * Demo entry point. The license key is set before the distributions are constructed so that
     * the view picks it up.
     */
    public static void main(String[] args) {
        setLicenseKey("Example Licensee", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");

        // Create a sample table model
        TableModel model = TableHelper.createRandomTableModel(3, 10000, 10);

        // Create a new distributions and set the column model
        SwingDistributions distributions = new SwingDistributions(new DefaultDataFrame(model));

        distributions.getView().getColorTheme().setValue(new LightColorTheme(SwingFactory.getInstance()));
        distributions.getView().getShowTiming().setValue(true);

        // Show the plot
        ApplicationModel applicationModel = ApplicationModelFactory.HIGH_D_API_V1;
        JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() +
                ", Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(distributions.getNativeComponent());
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
