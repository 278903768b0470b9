/*
 * Filters a numeric column by a range: a SimpleBoundedInterval spanning the column's minimum to
 * maximum is read and written by a range slider and by two spinners, one editing the start and one
 * the end. Each slider value change asks the owning FiltersPanel to re-evaluate all filters.
 * applyFilters compares each value with the interval's current start and end. setFilter and reset
 * go through the slider adapter, which wraps the same interval.
 */
package com.daltevex.high_d.filters;

import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.interval.adapter.BoundedIntervalSpinnerModel;
import com.daltevex.layoutmanager.HorizontalProportionalLayoutManager;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.slider.BoundedIntervalRangeSliderAdapter;
import com.daltevex.slider.RangeSliderEvent;
import com.daltevex.slider.RangeSliderListener;
import com.daltevex.slider.swing.JRangeSlider;
import com.daltevex.slider.swing.SimpleRangeSliderController;

import java.awt.Dimension;
import java.awt.Font;
import java.text.ParseException;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

class RangeSliderFilterPanel<Row, Column> extends FilterPanel {

    private final BoundedIntervalRangeSliderAdapter sliderAdapter;
    private final SimpleBoundedInterval interval;

    public RangeSliderFilterPanel(final FiltersPanel filtersPanel, DataFrame<Row, Column, ?> dataFrame, Column column) {
        // Both values must be non-null; FiltersPanel only builds this panel when they are.
        Double columnMax = dataFrame.getMax(column).getValue().doubleValue();
        Double columnMin = dataFrame.getMin(column).getValue().doubleValue();

        // The interval begins as the full column range: for a column from 2 to 10 the start is 2,
        // the extent 8 and the bounds 2 and 10.
        interval = new SimpleBoundedInterval(columnMin, columnMax - columnMin, columnMin, columnMax);
        // An extent down to minus the full width lets the end pass below the start, giving the
        // inverted interval that applyFilters handles separately; with bounds 2 and 10 the extent
        // may fall to -8.
        interval.setMinimumExtent(-(columnMax - columnMin));
        sliderAdapter = new BoundedIntervalRangeSliderAdapter(interval);

        BoundedIntervalSpinnerModel boundedIntervalSpinnerModel = new BoundedIntervalSpinnerModel(interval, 1.0, BoundedIntervalSpinnerModel.Type.StartValue);
        JSpinner spinner = new JSpinner(boundedIntervalSpinnerModel) {
            @Override
            public Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(spinner);
        // On focus loss, valid text is committed and invalid text reverts to the last value.
        numberEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        Font font = numberEditor.getTextField().getFont();
        numberEditor.getTextField().setFont(font.deriveFont(Font.PLAIN, 10f));
        // Sizing uses the 10-point font just set, so the measured width matches the displayed
        // text.
        fitEditorWidth(boundedIntervalSpinnerModel, numberEditor);
        spinner.setEditor(numberEditor);

        BoundedIntervalSpinnerModel boundedIntervalSpinnerModelEnd = new BoundedIntervalSpinnerModel(interval, 1.0, BoundedIntervalSpinnerModel.Type.EndValue);
        JSpinner maxSpinner = new JSpinner(boundedIntervalSpinnerModelEnd) {
            @Override
            public Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        JSpinner.NumberEditor maxNumberEditor = new JSpinner.NumberEditor(maxSpinner);
        maxNumberEditor.getTextField().setFont(maxNumberEditor.getTextField().getFont().deriveFont(Font.PLAIN, 10f));
        fitEditorWidth(boundedIntervalSpinnerModelEnd, maxNumberEditor);
        maxNumberEditor.getTextField().setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        maxSpinner.setEditor(maxNumberEditor);

        String columnName = dataFrame.getColumnName(column);
        JLabel label = new JLabel(columnName) {
            @Override
            public Dimension getMinimumSize() {
                return new Dimension(0, 0);
            }
        };
        label.setToolTipText(columnName);
        label.setHorizontalAlignment(SwingConstants.CENTER);

        JPanel topPanel = new JPanel(new HorizontalProportionalLayoutManager());
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.add(spinner);
        topPanel.add(label);
        topPanel.add(maxSpinner);

        JRangeSlider jRangeSlider = new JRangeSlider(sliderAdapter, SwingConstants.HORIZONTAL);
        jRangeSlider.setOpaque(true);
        new SimpleRangeSliderController(jRangeSlider);

        sliderAdapter.addSliderListener(new RangeSliderListener() {
            @Override
            public void sliderChanged(RangeSliderEvent e) {
                // Only value changes trigger filtering; scale changes are ignored.
                filtersPanel.applyFilters();
            }

            @Override
            public void sliderScaleChanged(RangeSliderEvent e) {
            }
        });

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(topPanel);
        add(jRangeSlider);
    }

    public void setFilter(double low, double high) {
        sliderAdapter.setValues(this, low, high);
    }

    @Override
    public void reset() {
        sliderAdapter.reset(this);
    }

    @Override
    public Boolean applyFilters(Object value) {
        if (value != null && value instanceof Number) {
            final double doubleValue = ((Number) value).doubleValue();

            // Nothing is filtered while the slider covers its whole range, and NaN values always
            // pass.
            boolean filtered = sliderAdapter != null && !sliderAdapter.isFullRange() && !Double.isNaN(doubleValue);
            if (filtered) {
                // A normal interval keeps values within start and end inclusive: with start 2 and
                // end 6, 6 is kept and 7 is filtered.
                if (!interval.isInverted()) {
                    filtered = interval.getStart() > doubleValue || interval.getEnd() < doubleValue;
                } else {
                    // An inverted interval filters the band from end to start inclusive and keeps
                    // values outside it: with start 8 and end 3, 5 is filtered and 9 is kept.
                    filtered = interval.getStart() >= doubleValue && interval.getEnd() <= doubleValue;
                }
            }
            return filtered;
        } else {
          // Null and non-numeric values pass only while the full range is selected.
          return !sliderAdapter.isFullRange();
        }
    }

    /**
     * Sizes the editor's text field to fit the widest of the model's minimum, maximum and current values.
     */
    private static void fitEditorWidth(SpinnerNumberModel model, JSpinner.NumberEditor editor) {
        try {
            String minString = editor.getTextField().getFormatter().valueToString(model.getMinimum());
            String maxString = editor.getTextField().getFormatter().valueToString(model.getMaximum());
            String valString = editor.getTextField().getFormatter().valueToString(model.getValue());
            JFormattedTextField measuringField = new JFormattedTextField() {
                private int cachedColumnWidth;
                @Override
                protected int getColumnWidth() {
                    // The column width is the width of the digit '1' in the current font, computed
                    // once and recomputed after setFont clears the cache.
                    if (cachedColumnWidth == 0) {
                        cachedColumnWidth = getFontMetrics(getFont()).charWidth('1');
                    }
                    return cachedColumnWidth;
                }

                @Override
                public void setFont(Font font) {
                    super.setFont(font);
                    cachedColumnWidth = 0;
                }
            };
            measuringField.setName("Spinner.formattedTextField");
            measuringField.setFont(editor.getTextField().getFont());
            // The longest of the three formatted strings sets the column count: lengths 3, 5 and 4
            // give 5 columns, so the preferred width is five '1' widths plus the field's insets.
            measuringField.setColumns(Math.max(minString.length(), Math.max(maxString.length(), valString.length())));
            Dimension preferredSize = measuringField.getPreferredSize();
            Dimension oldPreferredSize = editor.getTextField().getPreferredSize();
            editor.getTextField().setPreferredSize(preferredSize);
            // If the old preferred width was larger, it becomes the maximum size, so the field can
            // still grow back to it.
            if (oldPreferredSize.width > preferredSize.width) {
                editor.getTextField().setMaximumSize(oldPreferredSize);
            }

        } catch (ParseException e) {
            // The exception can only come from formatting, before any size is set, so a failure
            // prints the trace and leaves the editor's sizes unchanged.
            e.printStackTrace();
        }
    }

}
