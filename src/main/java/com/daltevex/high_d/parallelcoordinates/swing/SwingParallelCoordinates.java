/*
 * Assembles a Swing parallel coordinates component in which a bare JComponent with an overlay
 * layout hosts the view's native component, and a controller is built for that same view. The
 * no-argument constructor wires the view, the license model and the controller, and the other
 * constructors call it before they set a model or load a data frame. setView swaps the hosted
 * child so the panel holds only the current view, and getNativeComponent returns the panel rather
 * than the view. A main method shows a random data frame with every axis visible in a window.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.DefaultParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesController;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.igraphics.colortheme.DarkColorTheme;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.swing.CPDataFrameFactory;
import com.daltevex.order.MutableVisibleOrder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

/**
 * A Swing based implementation of {@link ParallelCoordinates}.
 *
 * <p>
 * For simple usage use the following code:
 * <pre>
 * <code>
 * &nbsp;DataFrame dataFrame = ...;
 * &nbsp;ParallelCoordinates parallelCoordinates = new SwingParallelCoordinates(dataFrame);
 * &nbsp;
 * &nbsp;JFrame window = new JFrame("High-D");
 * &nbsp;window.setSize(800, 400);
 * &nbsp;window.getContentPane().add((Component) parallelCoordinates.getNativeComponent());
 * &nbsp;window.setVisible(true);
 * </code>
 * </pre>
 *
 */
@SuppressWarnings("serial")
public class SwingParallelCoordinates<R, C> extends AbstractParallelCoordinates<JComponent, Color, R, C> {

  /**
   * Constructs a Swing based implementation of {@link ParallelCoordinates}.
   */
  public SwingParallelCoordinates() {
    super();
    // Field initializers have already run after super(), so the panel exists here, and
    // OverlayLayout stacks its children over the same area.
    panel.setLayout(new OverlayLayout(panel));
    view = createView();
    view.setLicenseModel(licenseModel);
    // The view and the controller come from protected factory methods, so a subclass can supply
    // other types before setView hosts the view.
    controller = createController(view);
    setView(view);
  }

  public SwingParallelCoordinates(final ParallelCoordinatesModel parallelCoordinatesModel) {
    this();
    setModel(parallelCoordinatesModel);
  }

  public SwingParallelCoordinates(final DataFrame dataFrame) {
    this();
    load(dataFrame);
  }

  @Override
  public void setView(final ParallelCoordinatesView<JComponent, Color, R, C> view) {
    // The previous view's component is removed first so the panel never holds two views, and
    // revalidate lays the panel out again after either change.
    if (getView() != null) {
      panel.remove(getView().getNativeComponent());
    }

    super.setView(view);

    if (getView() != null) {
      panel.add(getView().getNativeComponent());
    }
    panel.revalidate();
  }

  /**
   * An empty anonymous subclass is used because JComponent is abstract and the panel only hosts
   * the view.
   */
  private final JComponent panel = new JComponent() {};

  protected ParallelCoordinatesModel<Color, R, C> createModel(final DataFrame dataFrame) {
    // Color maps come from the Swing color map factory and widgets come from the Swing factory,
    // which matches the Color type parameter.
    return new DefaultParallelCoordinatesModel<Color, R, C>(SwingColorMapFactory.getInstance(), SwingFactory.getInstance(), dataFrame);
  }

  protected ParallelCoordinatesView<JComponent, Color, R, C> createView() {
    // The raw cast bridges the view's own type parameters to the declared return type.
    return (ParallelCoordinatesView) new SwingParallelCoordinatesView<R, C>();
  }

  protected ParallelCoordinatesController createController(final ParallelCoordinatesView view) {
    return new SwingParallelCoordinatesController(view);
  }

  @Override
  public JComponent getNativeComponent() {
    return panel;
  }


  public static void main(final String[] strings) {
    setLicenseKey("Example Licensee", "LICENSE-KEY-PLACEHOLDER");

    final DataFrame frame = CPDataFrameFactory.getInstance().createRandomDataFrame(3, 10000, 100);

    final ParallelCoordinates parallelCoordinates = new SwingParallelCoordinates(frame);

    AxisGroupModel<Color, ?> rootAxisGroupModel = (AxisGroupModel<Color, ?>) parallelCoordinates.getModel().getAxisHierarchy().getAxisGroupHierarchy().getRoot();
    MutableVisibleOrder<AxisModel<Color, ?>> axisOrder = (MutableVisibleOrder) rootAxisGroupModel.getAxisOrder();
    // iterableAll also covers hidden axes, so every axis in the root group becomes visible.
    for (final AxisModel<Color, ?> axisModel : axisOrder.iterableAll()) {
      axisOrder.setVisible(axisModel, true);
    }

    // These settings are applied on the main thread before the window exists, while the window
    // itself is built on the event dispatch thread.
    parallelCoordinates.getView().getGeometry().setValue(Geometry.Polycurves);
    parallelCoordinates.getView().getColorTheme().setValue(new DarkColorTheme(SwingFactory.getInstance()));
    parallelCoordinates.getView().getRendering().setValue(CPCanvas.Rendering.Density);
    parallelCoordinates.getView().setShowTiming(true);
    parallelCoordinates.getView().getAlignment().setValue(Alignment.Center);

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        ApplicationModel applicationModel = ApplicationModelFactory.HIGH_D_API_V1;
        final JFrame window = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());
        window.setSize(800, 400);
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The scroll pane wraps the panel rather than the view, so a view swapped in through
        // setView stays inside it.
        JScrollPane jScrollPane = new JScrollPane((Component) parallelCoordinates.getNativeComponent());
        window.getContentPane().add(jScrollPane);
        window.setLocationRelativeTo(null);
        window.setVisible(true);
      }
    });
  }


}
