/*
 * Demo entry point that builds one random data frame and shows two linked views of it, parallel
 * coordinates and a table lens, as tabs in a window. Both views come from one SwingHighDFactory,
 * so they are built from the same data frame, visual and axis hierarchy. The parallel coordinates
 * get all axes made visible, density rendering, timing output and centered alignment, and the
 * table lens is given an initial order axis. The tabbed pane is then placed in a frame whose title
 * is built from the application model's metadata.
 */
package com.daltevex.high_d.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.tablelens.TableLens;
import com.daltevex.high_d.tablelens.TableLensModel;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.swing.SwingDataFrameFactory;
import com.daltevex.order.MutableVisibleOrder;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SwingApplication {

    public SwingApplication() {

        // The factory keeps this data frame, and every view made by it below draws from it.
        final DataFrame d = SwingDataFrameFactory.getInstance().createRandomDataFrame(4, 100000, 10);
        SwingHighDFactory factory = new SwingHighDFactory(d);

        ParallelCoordinates pc = factory.createParallelCoordinates();
        // The root of the axis-group hierarchy is cast to AxisGroupModel to reach its axis order,
        // which decides which axes the plot shows and in what order.
        MutableVisibleOrder axisOrder = ((AxisGroupModel) pc.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot()).getAxisOrder();

        // Goes over all axes in the order, hidden ones included, and marks each one visible.
        for (AxisModel model : (Iterable<AxisModel>) axisOrder.iterableAll()) {
            axisOrder.setVisible(model, true);
        }


        pc.getView().getRendering().setValue(CPCanvas.Rendering.Density);
        pc.getView().setShowTiming(true);
        pc.getView().getAlignment().setValue(Alignment.Center);

        TableLens tableLens = factory.createTableLens();
        final TableLensModel tblModel = tableLens.getModel();
        // Orders the table lens by the fourth entry (index 3) of the root group's axis order, so
        // that order must hold at least four axes.
        tblModel.setOrder((AxisModel) tblModel.getAxisGroupModel().getAxisOrder().get(3));

        JTabbedPane tabbedPane = new JTabbedPane();
        // The native component is cast to an AWT Component so that Swing containers can accept it.
        tabbedPane.add("Parallel Coordinates", (java.awt.Component) pc.getNativeComponent());
        tabbedPane.add("TableLens", (java.awt.Component) tableLens.getNativeComponent());

        ApplicationModel applicationModel = ApplicationModelFactory.HIGH_D_API_V1;
        JFrame frame = new JFrame();
        frame.setTitle(applicationModel.getName() + " "
                + applicationModel.getVersion()
                + ", Copyright (c) "
                + applicationModel.getCopyright()
                + " " + applicationModel.getEdition());
        frame.setSize(800, 400);
        // Closing the window ends the JVM, so closing the demo stops the program.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);


        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(tabbedPane, BorderLayout.CENTER);
        frame.getContentPane().add(panel);
        frame.setVisible(true);


    }

    public static void main(String[] args) {
        new SwingApplication();
    }

}
