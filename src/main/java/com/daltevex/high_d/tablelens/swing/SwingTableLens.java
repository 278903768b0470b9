/*
 * Builds a Swing table lens. The no-argument constructor creates the view, gives it the static
 * license model, creates a controller bound to that view and places the view's native component in
 * a container that callers embed through getNativeComponent. The other two constructors run that
 * setup first and then supply data, either a ready model or a data frame passed to load. Because
 * the license model is static and is read when the view is built, setLicenseKey must run before a
 * lens is constructed for that lens to receive the key.
 */
package com.daltevex.high_d.tablelens.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.helper.TableHelper;
import com.daltevex.high_d.tablelens.AbstractTableLens;
import com.daltevex.high_d.tablelens.DefaultTableLensModel;
import com.daltevex.high_d.tablelens.TableLensController;
import com.daltevex.high_d.tablelens.TableLensModel;
import com.daltevex.high_d.tablelens.TableLensView;
import com.daltevex.igraphics.colortheme.LightColorTheme;
import com.daltevex.license.SimpleLicenseModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.DefaultDataFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.OverlayLayout;
import javax.swing.table.TableModel;

public class SwingTableLens<Row, Column> extends AbstractTableLens<JComponent, Color, Row, Column> {
    /**
     * JComponent is abstract, so an empty anonymous subclass serves as a plain container holding
     * the view.
     */
    private final JComponent container = new JComponent() {
    };


    public SwingTableLens() {
        // Layout
        container.setLayout(new OverlayLayout(container));

        // View
        view = createView();
        view.setLicenseModel(licenseModel);

        // Controller
        controller = createController(view);

        // Components
        container.add((Component) view.getNativeComponent());

        container.validate();
    }

    public SwingTableLens(TableLensModel<Color, Row, Column> model) {
        // The shared setup runs first so the view and controller exist before the model is set.
        this();

        setModel(model);
    }

    public SwingTableLens(DataFrame<Row, Column, ?> dataFrame) {
        this();

        load(dataFrame);
    }

    public static void setLicenseKey(String owner, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.HIGH_D_API_V1, owner, key);
    }




    /**
     * Wraps the frame in a default model that uses the Swing factory and the Swing color-map
     * factory, so colors come out as java.awt.Color.
     */
    protected TableLensModel createModel(DataFrame frame) {

        return new DefaultTableLensModel((CPFactory) SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), frame);
    }


    protected TableLensView createView() {
        return new SwingTableLensView();
    }

    protected TableLensController createController(TableLensView view) {
        return new SwingTableLensController(view);
    }

    @Override
    public JComponent getNativeComponent() {
        return container;
    }
    
    /**
     * Demo entry point that loads a randomly generated table, applies a light color theme, turns
     * on timing display and shows the lens in a 600 by 600 window that ends the program when
     * closed.
     */
    public static void main(String[] args) {
        SwingTableLens.setLicenseKey("Example Company", "XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX");
        TableModel tableModel = TableHelper.createRandomTableModel(3, 10000, 10);
        SwingTableLens<Integer, Object> tableLens = new SwingTableLens<Integer, Object>(new DefaultDataFrame<Integer, Object, Object>(tableModel));
        tableLens.getView().getColorTheme().setValue(new LightColorTheme(SwingFactory.getInstance()));
        tableLens.getView().setShowTiming(true);
        ApplicationModel applicationModel = ApplicationModelFactory.HIGH_D_API_V1;
        final JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add((Component) tableLens.getNativeComponent());
        // Passing null centers the window on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

    }

}
