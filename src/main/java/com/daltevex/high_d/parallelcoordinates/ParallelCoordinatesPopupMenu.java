/*
 * Builds the right-click menu of axis commands for a parallel coordinates plot, and each action
 * works on whatever axes the model reports as selected when the action runs. The range actions
 * rewrite each axis model's minimum and maximum from its column statistics or interval, and some
 * of them also reset the selected interval. Hiding goes through the model, while the last two
 * actions toggle Swing components fetched from the view. Three actions recompute their enablement
 * on every isEnabled query, but the toggle texts and their direction are fixed when the menu is
 * constructed, so a menu instance reflects the selection present at that moment.
 */
package com.daltevex.high_d.parallelcoordinates;

import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesView;
import com.daltevex.molap.dataframe.DataFrameHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Popup menu.
 *
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class ParallelCoordinatesPopupMenu<R, C> extends JPopupMenu {
  public ParallelCoordinatesPopupMenu(final ParallelCoordinatesModel<?, ?, ?> parallelCoordinatesModel, final SwingParallelCoordinatesView<R, C> parallelCoordinatesView) {
    final Action hide = new AbstractAction("Hide") {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Each selected axis is hidden in turn, so an empty selection makes the item do nothing.
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          parallelCoordinatesModel.setHidden(axisModel, true);
        }
      }
    };
    add(hide);

    final Action unhideAll = new AbstractAction("Show all hidden") {
      @Override
      public void actionPerformed(ActionEvent e) {
        parallelCoordinatesModel.unhideAllAxis();
      }
    };
    add(unhideAll);
    add(new JSeparator());

    final Action invert = new AbstractAction("Invert") {
      @Override
      public void actionPerformed(ActionEvent e) {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          // All four values are read before any setter runs, because setMinimum(maximum) would
          // otherwise change what a later getMinimum returns.
          double maximum = axisModel.getMaximum();
          double minimum = axisModel.getMinimum();
          double intervalStart = axisModel.getInterval().getStart();
          final double intervalEnd = axisModel.getInterval().getEnd();

          // The bounds are swapped so the axis runs from the old maximum to the old minimum, and
          // the interval starts at its old end with the negated extent: bounds 0..10 with interval
          // 2..8 become bounds 10..0 and setValue(8, -6).
          axisModel.setMinimum(maximum);
          axisModel.setMaximum(minimum);
          axisModel.getInterval().setValue(intervalEnd, intervalStart - intervalEnd);
        }
      }
    };
    add(invert);

    final Action showUniverse = new AbstractAction("Show full range") {
      @Override
      public boolean isEnabled() {
        // The item is enabled when at least one selected numerical axis has interval bounds that
        // differ from the column's statistical min or max; non-numerical axes never enable it, and
        // an empty selection disables it.
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          final DataFrameHelper.ColumnStatistics columnStatistics = axisModel.getColumnStatistics();
          if (axisModel.isNumerical()
                  && (axisModel.getInterval().getMaximum() != columnStatistics.getMax().doubleValue()
                  || axisModel.getInterval().getMinimum() != columnStatistics.getMin().doubleValue())) {
            return true;
          }
        }

        return false;
      }

      @Override
      public void actionPerformed(ActionEvent e) {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          final DataFrameHelper.ColumnStatistics columnStatistics = axisModel.getColumnStatistics();
          // Whether the interval covered the whole axis is captured before the bounds change, so
          // only such an interval is stretched to the new bounds and a partial selection is kept
          // as it was.
          final boolean fullRange = axisModel.getInterval().isFullRange();
          axisModel.setMinimum(columnStatistics.getMin().doubleValue());
          axisModel.setMaximum(columnStatistics.getMax().doubleValue());
          if (fullRange) {
            axisModel.getInterval().setValue(axisModel.getMinimum(), axisModel.getMaximum() - axisModel.getMinimum());
          }
        }
      }
    };
    add(showUniverse);

    final Action showInterval = new AbstractAction("Show only current range") {
      @Override
      public boolean isEnabled() {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          // A single selected axis with a narrowed interval is enough to enable the item.
          if (!axisModel.getInterval().isFullRange()) {
            return true;
          }
        }
        return false;
      }

      public void actionPerformed(ActionEvent e) {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          // The axis bounds shrink to the current interval, so bounds 0..10 with interval 2..8
          // become 2..8, and the interval itself is not touched.
          axisModel.setMinimum(axisModel.getInterval().getStart());
          axisModel.setMaximum(axisModel.getInterval().getEnd());
        }
      }
    };
    add(showInterval);


    final Action center = new AbstractAction("Center on zero") {
      @Override
      public boolean isEnabled() {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          final DataFrameHelper.ColumnStatistics columnStatistics = axisModel.getColumnStatistics();
          if (axisModel.isNumerical()) {
            // The item is enabled only when some selected numerical column straddles zero, with
            // its min below 0 and its max above 0.
            if (columnStatistics.getMin().doubleValue() < 0
                    && columnStatistics.getMax().doubleValue() > 0) {
              return true;
            }
          }
        }
        return false;
      }

      public void actionPerformed(ActionEvent e) {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          final DataFrameHelper.ColumnStatistics columnStatistics = axisModel.getColumnStatistics();
          // The larger absolute bound is used on both sides so zero sits in the middle: min -3 and
          // max 5 give bounds -5..5. The action then runs on every selected axis, including axes
          // that did not enable it.
          final double max = Math.max(Math.abs(columnStatistics.getMin().doubleValue()), Math.abs(columnStatistics.getMax().doubleValue()));
          final boolean fullRange = axisModel.getInterval().isFullRange();
          axisModel.setMinimum(-max);
          axisModel.setMaximum(max);
          if (fullRange) {
            axisModel.getInterval().setValue(axisModel.getMinimum(), axisModel.getMaximum() - axisModel.getMinimum());
          }
        }
      }
    };
    add(center);

    final Action alignMean = new AbstractAction("Align on mean") {
      public void actionPerformed(ActionEvent e) {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          final DataFrameHelper.ColumnStatistics columnStatistics = axisModel.getColumnStatistics();
          // The larger distance from the mean to either extreme keeps the mean centred: mean 4,
          // min 1 and max 10 give distances 3 and 6, and so bounds -2..10.
          final double max = Math.max(columnStatistics.getMean() - columnStatistics.getMin().doubleValue(),
                  columnStatistics.getMax().doubleValue() - columnStatistics.getMean());
          final double start = columnStatistics.getMean() - max;
          final double end = columnStatistics.getMean() + max;
          // As with the full-range action, only an interval that spanned the old bounds follows
          // the new ones.
          final boolean fullRange = axisModel.getInterval().isFullRange();
          axisModel.setMinimum(start);
          axisModel.setMaximum(end);
          if (fullRange) {
            axisModel.getInterval().setValue(axisModel.getMinimum(), axisModel.getMaximum() - axisModel.getMinimum());
          }
        }
      }
    };
    add(alignMean);

    final Action resetRange = new AbstractAction("Reset range") {
      public void actionPerformed(ActionEvent e) {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          final DataFrameHelper.ColumnStatistics columnStatistics = axisModel.getColumnStatistics();
          // Unlike Show full range, this action always resets the interval as well, to start at
          // the column min with an extent of max minus min.
          axisModel.setMinimum(columnStatistics.getMin().doubleValue());
          axisModel.setMaximum(columnStatistics.getMax().doubleValue());
          axisModel.getInterval().setValue(columnStatistics.getMin().doubleValue(),
                  columnStatistics.getMax().doubleValue() - columnStatistics.getMin().doubleValue());
        }
      }
    };
    add(resetRange);


    add(new JSeparator());

    // The flag starts as true, so the item reads Hide when every selected axis shows its slider or
    // when nothing is selected; the first hidden slider ends the scan with false.
    boolean rangeSliderVisible = true;
    for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
      rangeSliderVisible = parallelCoordinatesView.getAxisView(axisModel).getNativeComponent().isVisible();
      if (!rangeSliderVisible) {
        break;
      }
    }
    final boolean rangeSliderVisibleFinal = rangeSliderVisible;

    boolean labelVisible = true;
    for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
      // Only the maximum label decides the state, and the toggle below sets both labels together.
      labelVisible = parallelCoordinatesView.getMaximumLabel(axisModel).isVisible();
      if (!labelVisible) {
        break;
      }
    }
    final boolean labelVisibleFinal = labelVisible;


    // The captured state fixes both the text and the direction: with one of three sliders hidden,
    // the item reads Show range slider and makes all three visible.
    final Action showRangeSlider = new AbstractAction(rangeSliderVisibleFinal ? "Hide range slider" : "Show range slider") {
      public void actionPerformed(ActionEvent e) {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          parallelCoordinatesView.getAxisView(axisModel).getNativeComponent().setVisible(!rangeSliderVisibleFinal);
        }
      }
    };
    add(showRangeSlider);

    final Action showLabel = new AbstractAction(labelVisibleFinal ? "Hide labels" : "Show labels") {
      public void actionPerformed(ActionEvent e) {
        for (AxisModel axisModel : parallelCoordinatesModel.getSelectedAxis()) {
          parallelCoordinatesView.getMinimumLabel(axisModel).setVisible(!labelVisibleFinal);
          parallelCoordinatesView.getMaximumLabel(axisModel).setVisible(!labelVisibleFinal);
        }
      }
    };
    add(showLabel);

  }
}
