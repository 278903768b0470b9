/*
 * Holds the Swing widgets shown around one axis: a name button supplied by the caller, plus two
 * text fields for the axis maximum and minimum. Attaching an axis view moves a listener from the
 * previous view's model to the new one, and each model change reformats both fields through
 * refreshLabels. Committing a number in either field writes it back as the model's new bound after
 * first pulling the selected interval inside it. The fields take their height from the view's
 * track gaps, so a view must be attached before they are laid out.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.format.CPFormat;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.parallelcoordinates.AxisComponents;
import com.daltevex.interval.MutableBoundedInterval;

import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class SwingAxisComponents implements AxisComponents {
    /**
     * The field stays null until setAxisView is first called, yet refreshLabels and both fields'
     * size and value handlers dereference it.
     */
    private AxisView axisView;
    private final JFormattedTextField maxLabel;
    private final JFormattedTextField minLabel;
    private final JButton label;

    public SwingAxisComponents(final JButton label) {
        this.minLabel = createMinLabel();
        this.maxLabel = createMaxLabel();
        this.label = label;
    }

    @Override
    public AxisView<JComponent> getAxisView() {
        return axisView;
    }

    @Override
    public void setAxisView(final AxisView axisView) {
        // The identity check keeps the listener from being registered twice when the same view is
        // set again; passing null only detaches the listener from the old model.
        if (this.axisView != axisView) {
            if (this.axisView != null) {
                this.axisView.getModel().removeAxisListener(axisListener);
            }
            this.axisView = axisView;
            if (this.axisView != null) {
                this.axisView.getModel().addAxisListener(axisListener);
                refreshLabels();
            }
        }
    }

    private final AxisListener axisListener = new AxisListener() {
        @Override
        public void axisChanged() {
            refreshLabels();
        }
    };

    /**
     * This method needs a non-null axisView. Numerical axes get an editable field that holds the
     * raw double, and other axes get a read-only field that shows the model's formatted text.
     */
    private void refreshLabels() {
        final AxisModel model = axisView.getModel();
        if (!model.isNumerical()) {
            // A number formatter left from a numerical axis cannot show text values.
            maxLabel.setFormatterFactory(new DefaultFormatterFactory(new DefaultFormatter()));
            minLabel.setFormatterFactory(new DefaultFormatterFactory(new DefaultFormatter()));
        }
        maxLabel.setValue(model.isNumerical() ? model.getMaximum() : model.getFormattedMaximum());
        minLabel.setValue(model.isNumerical() ? model.getMinimum() : model.getFormattedMinimum());

        if (model.isNumerical()) {
            final JFormattedTextField.AbstractFormatterFactory formatterFactory;
            // A format supplied by the model is used in both directions, so edited text is parsed
            // the same way it is displayed; without one, the number format of the default locale
            // is used.
            if (model.getFormat() != null) {
                formatterFactory = new JFormattedTextField.AbstractFormatterFactory() {
                    @Override
                    public JFormattedTextField.AbstractFormatter getFormatter(final JFormattedTextField tf) {
                        return new JFormattedTextField.AbstractFormatter() {
                            @Override
                            public Object stringToValue(final String text) throws ParseException {
                                try {
                                    return model.getFormat().parse(text);
                                } catch (final CPFormat.ParsingException e) {
                                    // Converting the format's own exception into a ParseException
                                    // lets JFormattedTextField treat the text as invalid input
                                    // instead of letting a foreign exception escape.
                                    throw new ParseException(e.getMessage(), e.getErrorOffset());
                                }
                            }

                            @Override
                            public String valueToString(final Object value) throws ParseException {
                                return model.getFormat().format(value, false);
                            }
                        };
                    }
                };
            } else {
                formatterFactory = new JFormattedTextField.AbstractFormatterFactory() {
                    @Override
                    public JFormattedTextField.AbstractFormatter getFormatter(final JFormattedTextField tf) {
                        return new JFormattedTextField.AbstractFormatter() {
                            @Override
                            public Object stringToValue(final String text) throws ParseException {
                                // A new default-locale instance is created on each call, and its
                                // Long or Double result passes the value listeners' Number check.
                                return NumberFormat.getNumberInstance().parse(text);
                            }

                            @Override
                            public String valueToString(final Object value) throws ParseException {
                                return NumberFormat.getNumberInstance().format(value);
                            }
                        };
                    }
                };
            }

            maxLabel.setFormatterFactory(formatterFactory);
            minLabel.setFormatterFactory(formatterFactory);
        }

        // Only numerical fields accept edits, and the value listeners ignore anything that is not
        // a Number in any case.
        maxLabel.setEditable(model.isNumerical());
        minLabel.setEditable(model.isNumerical());
    }

    public JButton getLabel() {
        return label;
    }

    public JComponent getMinLabel() {
        return minLabel;
    }

    public JComponent getMaxLabel() {
        return maxLabel;
    }

    private JFormattedTextField createMaxLabel() {
        final JFormattedTextField textField = new JFormattedTextField() {
            @Override
            public void updateUI() {
                // Clearing the font first lets the look and feel install its default font again;
                // otherwise the derived font, which is not a UIResource, would survive each UI
                // update and shrink by another two points every time.
                setFont(null);
                super.updateUI();
                final Font font = getFont();
                setFont(font.deriveFont(font.getSize2D() - 2));
                setOpaque(false);
                setBorder(null);
            }

            @Override
            public Dimension getPreferredSize() {
                // The height matches the view's gap before the track, so the field can only be
                // sized once axisView is set.
                return new Dimension(super.getPreferredSize().width, axisView.getBeforeTrackGap());
            }
        };

        // These look-and-feel client properties ask for a see-through field background at half
        // alpha.
        textField.putClientProperty("Synthetica.opaque", false);
        textField.putClientProperty("Synthetica.background.alpha", 0.5f);

        textField.addPropertyChangeListener("value", new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                // The committed value is read and checked, so only Numbers act, and the strings
                // set for non-numerical axes are ignored.
                final Object value = textField.getValue();
                if (value instanceof Number) {
                    final double maximum = ((Number) value).doubleValue();
                    final MutableBoundedInterval interval = axisView.getModel().getInterval();
                    // A lower maximum first pulls the interval end down: interval 2..8 with a
                    // typed maximum of 6 gives setValue(2, 4), which is 2..6.
                    if (interval.getEnd() > maximum) {
                        interval.setValue(interval.getStart(), maximum - interval.getStart());
                    }
                    axisView.getModel().setMaximum(maximum);
                }
            }
        });

        return textField;
    }

    private JFormattedTextField createMinLabel() {
        final JFormattedTextField textField = new JFormattedTextField() {
            @Override
            public void updateUI() {
                setFont(null);
                super.updateUI();
                final Font font = getFont();
                setFont(font.deriveFont(font.getSize2D() - 2));
                setOpaque(false);
                setBorder(null);
            }

            @Override
            public Dimension getPreferredSize() {
                // The height matches the view's gap after the track.
                return new Dimension(super.getPreferredSize().width, axisView.getAfterTrackGap());
            }
        };

        textField.putClientProperty("Synthetica.opaque", false);
        textField.putClientProperty("Synthetica.background.alpha", 0.5f);

        textField.addPropertyChangeListener("value", new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                final Object value = textField.getValue();
                if (value instanceof Number) {
                    final double minimum = ((Number) value).doubleValue();
                    final MutableBoundedInterval interval = axisView.getModel().getInterval();
                    // For example, interval 2..8 with a typed minimum of 4 becomes 4..8.
                    if (interval.getStart() < minimum) {
                        interval.setValue(minimum, interval.getEnd() - minimum);
                    }
                    // Because the interval is clamped first, it already lies inside the new bound
                    // when setMinimum runs.
                    axisView.getModel().setMinimum(minimum);
                }
            }
        });

        return textField;
    }

}
