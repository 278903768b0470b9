/*
 * Draws one level of a parallel-coordinates view in Swing and finds which rows lie under the
 * pointer. The constructor creates a SwingCanvas whose theme update recolours the canvas. It
 * stacks that canvas inside a wrapper JComponent whose preferred width grows with the number of
 * axes, and redraws whenever the wrapper is shown or hidden. getClosestRow and getRows both walk
 * each unfiltered row's polyline from getShape, which may contain only move-to and line-to
 * segments. getClosestRow returns the row nearest a point, and getRows returns the rows whose line
 * crosses a rectangle. Size and repaint calls go to the wrapper.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.filter.Filter;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesComponent;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.igraphics.PathIterator;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.Shape;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.swing.SwingITiming;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.OverlayLayout;

public class SwingParallelCoordinatesComponent<Row, Column> extends AbstractParallelCoordinatesComponent<JComponent, Color, Row, Column> {

  private final JComponent nativeComponent;
  private final SwingITiming prepareTiming = new SwingITiming("Prepare");
  private final SwingITiming renderTiming = new SwingITiming("Render");

  public SwingParallelCoordinatesComponent(final ParallelCoordinatesView<?, Color, ?, ?> view, final int level) {
    // Inside this anonymous canvas, getNativeComponent resolves to the canvas's own method, so the
    // theme colours go onto the canvas component, not the wrapper built below.
    super((ParallelCoordinatesView) view, new SwingCanvas() {
      @Override
      public void updateColorTheme() {
        super.updateColorTheme();
        // The theme's background and foreground are applied to the component, so the component
        // ends up in the theme's colours.
        ColorTheme colorTheme = view.getColorTheme().getValue();
        // With no theme, or before the canvas component exists, the colours stay unchanged.
        if (colorTheme != null) {
          final JComponent component = getNativeComponent();
          if (component != null) {
            component.setBackground((Color) colorTheme.getBackground().getNativeColor());
            component.setForeground((Color) colorTheme.getForeground().getNativeColor());
          }
        }
      }
    }, (CPFactory) SwingFactory.getInstance(), level);

    nativeComponent = new JComponent() {
      @Override
      public Dimension getPreferredSize() {
        // The width is the total axis count over every group at this level times the column size.
        // For example, groups of 3 and 4 axes with column size 50 give 7 × 50 = 350 pixels. A
        // height of 0 leaves the height to the parent layout.
        int axisCount = 0;
        for (AxisGroupModel axisGroupModel : (Iterable<AxisGroupModel>) (Iterable) view.getParallelCoordinatesLayout().getAxisGroups(level)) {
          axisCount += axisGroupModel.getAxisOrder().size();
        }
        return new Dimension(axisCount * view.getColumnSize().getValue().intValue(), 0);
      }
    };
    // OverlayLayout places the children on top of one another, so the canvas covers the wrapper's
    // whole area.
    nativeComponent.setLayout(new OverlayLayout(nativeComponent));
    nativeComponent.add(((SwingCanvas) canvas).getNativeComponent());
    nativeComponent.validate();

    // A redraw is scheduled only when the showing state changes, such as when the wrapper joins or
    // leaves a visible window.
    nativeComponent.addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
          scheduleUpdate();
        }
      }
    });
    // The model is set last, after the canvas and wrapper exist.
    setModel(view.getModel());
  }

  public void setStyleClass(final String... styleClass) {
    AbstractSwingComponent.setStyleClass(this, styleClass);
  }

  protected void refresh() {
    canvas.refresh();
  }

  @Override
  public void waitUntilReady() {
    // nothing
  }

  @Override
  public Row getClosestRow(int x, int y) {
    // Only a strictly smaller distance replaces the best one, so when two rows are equally close
    // the earlier index wins.
    double minDistance = Double.MAX_VALUE;
    Row row = null;

    if (model != null) {
      for (int i = 0; i < model.getObjectCount(); i++) {
        Row object = model.getObject(i);
        if (((Filter) model.getFilter()).isFiltered(object)) {
          continue;
        }

        // Shape index 0 at this component's level is tested. Rows with no shape cannot be hit.
        Shape shape = getShape(0, object, level);
        if (shape == null) {
          continue;
        }

        final PathIterator pathIterator = shape.getPathIterator();
        float[] floats = new float[6];
        // Points are cut to whole pixels. The six-float buffer is the size
        // PathIterator.currentSegment fills for its largest segment type.
        int currentX = 0;
        int currentY = 0;
        double segmentDistance = Double.MAX_VALUE;
        boolean done = false;
        while (!done) {
          if (pathIterator.isDone()) {
            break;
          }

          switch (pathIterator.currentSegment(floats)) {
            // The distance to the starting vertex itself is counted, so even a path with a single
            // point can be hit.
            case PathIterator.SEG_MOVETO: // move to
              currentX = (int) floats[0];
              currentY = (int) floats[1];
              segmentDistance = distance(currentX, currentY, x, y);
              if (segmentDistance < minDistance) {
                minDistance = segmentDistance;
                row = object;
              }
              break;
            case PathIterator.SEG_LINETO: // line to
              int newX = (int) floats[0];
              int newY = (int) floats[1];
              // ptSegDist measures to the finite segment, not the infinite line. For the segment
              // (0,0)-(10,0) and the point (15,0) the result is 5, not 0.
              segmentDistance = Line2D.ptSegDist(currentX, currentY, newX, newY, x, y);
              if (segmentDistance < minDistance) {
                minDistance = segmentDistance;
                row = object;
              }
              currentX = newX;
              currentY = newY;
              break;
            default:
              // Curve or close segments end the search with an Error instead of being skipped.
              throw new Error("Segmented type unsupported");
          }
          pathIterator.next();
        }
      }
    }

    // The result is null when there is no model or no unfiltered row has a shape.
    return row;
  }

  /**
   * Plain Euclidean distance. For (0,0) and (3,4) it returns 5.
   */
  public static double distance(double x1, double y1, double x2, double y2) {
    double dx = x1 - x2;
    double dy = y1 - y2;
    return Math.sqrt(dx * dx + dy * dy);
  }

  @Override
  public List<Row> getRows(Rectangle2D rect) {
    // With no model the method returns null rather than an empty list, so callers must check for
    // null.
    if (model != null) {
      final List<Row> list = new ArrayList<Row>();
      for (int i = 0; i < model.getObjectCount(); i++) {
        Row object = model.getObject(i);
        if (((Filter) model.getFilter()).isFiltered(object)) {
          continue;
        }

        Shape shape = getShape(0, object, level);
        if (shape == null) {
          continue;
        }

        final PathIterator pathIterator = shape.getPathIterator();
        float[] floats = new float[6];
        int currentX = 0;
        int currentY = 0;
        // The label lets the first crossing segment end the scan of this row, so each row is added
        // at most once.
        segments:
        while (!pathIterator.isDone()) {
          switch (pathIterator.currentSegment(floats)) {
            case PathIterator.SEG_MOVETO: // move to
              currentX = (int) floats[0];
              currentY = (int) floats[1];
              break;
            case PathIterator.SEG_LINETO: // line to
              int newX = (int) floats[0];
              int newY = (int) floats[1];
              // Only segments are tested, so a lone move-to point inside the rectangle does not
              // select the row.
              if (rect.intersectsLine(currentX, currentY, newX, newY)) {
                list.add(object);
                break segments;
              }
              currentX = newX;
              currentY = newY;
              break;
            default:
              throw new Error("Segmented type unsupported");
          }
          pathIterator.next();
        }
      }

      return list;
    }
    else {
      return null;
    }
  }

  @Override
  public void reset() {
    canvas.refresh();
  }

  @Override
  public JComponent getNativeComponent() {
    return nativeComponent;
  }

  public int getWidth() {
    return nativeComponent.getWidth();
  }

  public int getHeight() {
    return nativeComponent.getHeight();
  }

  public void repaint() {
    nativeComponent.repaint();
  }

  @Override
  public void scheduleUpdate() {
    // The inherited timer is restarted before the canvas refresh.
    timer.restart();
    canvas.refresh();
  }
}
