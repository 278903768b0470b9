/*
 * Shows a categorical filter in Swing. A canvas draws the bars and the rubberband inside a
 * scrollable panel, which sits in a scroll pane. The pane's column header holds a label, a hidden
 * search field, find and cancel buttons, and a drop-down menu of property toggles. Listeners on
 * the dimension's exact filter, the dimension, the properties and the probing selections drop the
 * cached activeBins, reset the shared interval and axis guides, and repaint. Text typed in the
 * visible field goes to setSearch; Enter turns the matching bins into an exact filter, and Escape
 * or cancel restores the label.
 */
package com.daltevex.high_d.filters.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.filters.AbstractCategoricalFilterComponent;
import com.daltevex.high_d.filters.CategoricalFilterComponent;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.interval.BoundedInterval;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.molap.subset.BinningDimension;
import com.daltevex.molap.subset.DimensionEvent;
import com.daltevex.molap.subset.DimensionListener;
import com.daltevex.molap.subset.Reducer;
import com.daltevex.plot.guide.Guide;
import com.daltevex.plot.guide.XNumberOneDScreenTransformAxisGuide;
import com.daltevex.plot.guide.YNumberOneDScreenTransformAxisGuide;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.Property;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.swing.BooleanPropertyButtonModel;
import com.daltevex.properties.swing.PropertyButtonModel;
import com.daltevex.rubberband.RubberbandDrawing;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.transform.SimpleOneDScreenTransform;
import com.daltevex.visual.Visual;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Fixes the parent's native component and color types to JComponent and Color, so all drawing goes
 * through Swing.
 */
public class DefaultSwingCategoricalFilterComponent<Row, C, Value, Bin> extends AbstractCategoricalFilterComponent<JComponent, Color, Row, C, Value, Bin> {

    /**
     * The outermost Swing component, returned by getNativeComponent; its column header carries
     * every control.
     */
    private final JScrollPane scrollPane;
    /**
     * The canvas that draws the bars; its size also answers getWidth and getHeight.
     */
    private final NativeComponent nativeComponent;
    private final Visual<Color, Row, C> visual;
    /**
     * Check items of the drop-down menu, each bound to a property through a button model;
     * updateMenuTexts sets their texts so the wording follows the orientation.
     */
    private final JCheckBoxMenuItem hideFilteredItem;
    private final JCheckBoxMenuItem sortItem;
    private final JCheckBoxMenuItem proportionalItem;
    private final JCheckBoxMenuItem overviewItem;
    private final JCheckBoxMenuItem showAxisItem;
    private final JCheckBoxMenuItem showCumulativeItem;

    /**
     * Pressing it swaps the label for the search field, and the cancel button swaps them back.
     */
    private final JButton findButton = new JButton(new ImageIcon(getClass().getResource("find8x8.png")));
    private final JButton cancelButton = new JButton(new ImageIcon(getClass().getResource("cancel8x8.png")));
    /**
     * Hidden until find is pressed; while visible, its text drives setSearch through the document
     * listener.
     */
    private final JTextField filterField = new FilterField();

    /**
     * Holds the canvas at the center and at most one axis guide at an edge.
     */
    private JPanel canvasPanel;

    /**
     * updateAxisGuides keeps at most one of the two guides non-null and attached.
     */
    private XAxisGuide xAxisGuide;
    private YAxisGuide yAxisGuide;

    /**
     * Runs from 0 to getMax and is shared with the guides' transforms, so resetting its extent
     * rescales whichever axis is shown.
     */
    private MutableBoundedInterval interval;

    private final JLabel label;
    /**
     * The base label text; updateLabel adds the filter marker to it on every refresh.
     */
    private String labelText;

    /**
     * Probing on this component changes only what is highlighted, so a repaint is enough.
     */
    private final SingleSelectionListener<Value> singleSelectionListener = new SingleSelectionListener<Value>() {
        public void selectionChanged(SingleSelectionEvent<Value> event) {
            nativeComponent.repaint();
        }
    };

    /**
     * Follows the visual's probing. Held here since its registration there is weak, so the shared
     * visual does not keep a discarded component.
     */
    private SelectionListener<Row> visualProbingListener;

    /**
     * A change of the exact filter both repaints and refreshes the " *" marker in the label.
     */
    private final SelectionListener selectionListener = new SelectionListener() {
        public void selectionChanged(SelectionEvent event) {
            nativeComponent.repaint();
            updateLabel();
        }
    };

    /**
     * A data change drops activeBins and resets the interval to the new full range.
     */
    private final DimensionListener dimensionListener = new DimensionListener() {
        public void dimensionChanged(DimensionEvent event) {
            activeBins = null;

            // Both the maximum extent and the extent get the same value, so the axis covers 0 to
            // max; for example, a max of 40 shows 0..40.
            double max = getMax();
            interval.setMaximumExtent(max);
            interval.setExtent(max);
            // Revalidates because the panel's preferred size depends on the bins, not only the
            // repaint.
            nativeComponent.getNativeComponent().revalidate();
            nativeComponent.repaint();
        }

        // A change in the selected count leaves the bin layout as it is, so only a repaint
        // follows.
        @Override
        public void selectedCountChanged() {
            nativeComponent.repaint();
        }
    };

    private final PropertiesListener propertiesListener = new PropertiesListener() {
        @Override
        public void propertyChanged(Object source, PropertyEvent event) {
            // Any property may change orientation, sorting or axis display, so each change
            // refreshes the menu texts, guides and layout together.
            activeBins = null;

            updateMenuTexts();
            updateAxisGuides();
            nativeComponent.getNativeComponent().revalidate();
            nativeComponent.repaint();
        }
    };


    /**
     * The dimension and the visual may each be null. The interval is created before
     * updateAxisGuides, which hands it to a new guide.
     */
    public DefaultSwingCategoricalFilterComponent(final BinningDimension<Row, C, Value, Bin> dimension, final Visual<Color, Row, C> visual, final Reducer<Row, Value> reducer) {
        super(SwingFactory.getInstance(), dimension, reducer);

        this.visual = visual;

        this.nativeComponent = new NativeComponent();

        // Keeps the canvas at the left edge when it sits in a box layout.
        this.nativeComponent.getNativeComponent().setAlignmentX(Component.LEFT_ALIGNMENT);

        canvasPanel = new Panel();
        canvasPanel.setLayout(new BorderLayout());
        canvasPanel.add(nativeComponent.getNativeComponent(), BorderLayout.CENTER);

        // The panel implements Scrollable, so it decides the scroll increments and which axis
        // tracks the viewport.
        this.scrollPane = new JScrollPane(canvasPanel);

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));

        final JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));

        label = new JLabel();
        // A missing dimension gives an empty label instead of a name lookup.
        setLabel(dimension == null ? "" : dimension.getName());
        updateLabel();

        leftPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // Glue on both sides centers whichever of the label or search field is visible.
        leftPanel.add(Box.createHorizontalGlue());
        leftPanel.add(label);

        filterField.setVisible(false);
        leftPanel.add(filterField);
        leftPanel.add(Box.createHorizontalGlue());

        rightPanel.add(findButton);
        cancelButton.setVisible(false);
        rightPanel.add(cancelButton);

        final DropDownButton button = new DropDownButton();
        rightPanel.add(button);

        hideFilteredItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("hideIgnored.png")));
        // Toggling an item writes its bound property, and propertiesListener then updates the
        // view.
        hideFilteredItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.ShowFiltered)));
        button.getPopupMenu().add(hideFilteredItem);

        sortItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("sortedByUsage.png")));
        sortItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.Sort)));
        button.getPopupMenu().add(sortItem);

        proportionalItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("expandAll.png")));
        proportionalItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.Proportional)));
        button.getPopupMenu().add(proportionalItem);

        overviewItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("actualZoom.png")));
        // Unlike the other items, Overview is bound to the MinItemSize property with the values 0
        // and 16, not to a boolean.
        overviewItem.setModel(new PropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.MinItemSize), 0, 16));
        button.getPopupMenu().add(overviewItem);

        showAxisItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("showAxis.png")));
        showAxisItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.ShowAxis)));
        button.getPopupMenu().add(showAxisItem);

        showCumulativeItem = new JCheckBoxMenuItem(new ImageIcon(getClass().getResource("showCumulative.png")));
        showCumulativeItem.setModel(new BooleanPropertyButtonModel(properties.getProperty(CategoricalFilterComponent.PropertyType.ShowCumulative)));
        button.getPopupMenu().add(showCumulativeItem);

        JPanel columnHeaderPanel = new JPanel(new BorderLayout());
        columnHeaderPanel.add(leftPanel, BorderLayout.CENTER);
        columnHeaderPanel.add(rightPanel, BorderLayout.EAST);
        // A preferred width of 0 keeps only the header's height, so the controls never force the
        // scroll pane wider.
        columnHeaderPanel.setPreferredSize(new Dimension(0, columnHeaderPanel.getPreferredSize().height));

        scrollPane.setColumnHeaderView(columnHeaderPanel);

        this.interval = new SimpleBoundedInterval(0, getMax());

        updateMenuTexts();
        updateAxisGuides();

        // Made focusable so the key listener receives keys; a mouse press below requests focus for
        // the same reason.
        nativeComponent.getNativeComponent().setFocusable(true);
        nativeComponent.addKeyListener(new AbstractCategoricalFilterComponent.DefaultKeyListener(this, dimension));

        nativeComponent.addMouseListener(new AbstractCategoricalFilterComponent.DefaultMouseListener(this) {
            @Override
            public void mousePressed(CPCanvas.MouseEvent event) {
                super.mousePressed(event);

                nativeComponent.getNativeComponent().requestFocus();
            }
        });
        nativeComponent.addMouseMotionListener(new AbstractCategoricalFilterComponent.DefaultMouseMotionListener(this));

        // A factory without data builds the component without a dimension: it shows no bars.
        if (dimension != null) {
            // The registrations are weak, so the listener fields keep the listeners alive only as
            // long as this component lives.
            dimension.getFilterExact().addWeakSelectionListener(selectionListener);
            dimension.addWeakDimensionListener(dimensionListener);
        }

        properties.addPropertiesListener(propertiesListener);
        probing.addSingleSelectionListener((SingleSelectionListener) singleSelectionListener);

        if (visual != null) {
            // Maps the rows probed in the visual to this dimension's bin and probes that bin here.
            visual.getProbing().addWeakSelectionListener(visualProbingListener = new SelectionListener<Row>() {
                @Override
                public void selectionChanged(SelectionEvent<Row> event) {
                    // Clears the probe when the visual's probing is inactive, or when there is no
                    // dimension to map rows to a bin.
                    if (dimension != null && visual.getProbing().isActive()) {
                        Object bin = dimension.getBin(visual.getProbing().getSelected());
                        probing.setSelected(bin);
                    } else {
                        probing.clearSelection();
                    }
                }
            });
        }

        // Zero margins keep the icon-only buttons as small as their icons.
        findButton.setMargin(new Insets(0, 0, 0, 0));
        findButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                label.setVisible(false);
                filterField.setVisible(true);
                findButton.setVisible(false);
                cancelButton.setVisible(true);

                // Gives the field focus so typing starts at once.
                filterField.requestFocus();
            }
        });
        cancelButton.setMargin(new Insets(0, 0, 0, 0));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clearSearch();
            }
        });
        filterField.getDocument().addDocumentListener(new DocumentListener() {
                  public void insertUpdate(DocumentEvent documentEvent) {
                      updateSearch(documentEvent);
                  }

                  public void removeUpdate(DocumentEvent documentEvent) {
                      updateSearch(documentEvent);
                  }

                  public void changedUpdate(DocumentEvent documentEvent) {
                      updateSearch(documentEvent);
                  }

                  private void updateSearch(DocumentEvent documentEvent) {
                      // Blank text sends null rather than an empty search; for example, "  " trims
                      // to length 0 and gives setSearch(null).
                      if (filterField.isVisible()) {
                        String text = filterField.getText();
                        if (text == null || text.trim().length() == 0) {
                            setSearch(null);
                        } else {
                            setSearch(text);
                        }
                      } else {
                          // While hidden, any edit sends null; clearSearch relies on this when it
                          // empties the field after hiding it.
                          setSearch(null);
                      }
                  }
              });

        filterField.addKeyListener(new java.awt.event.KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Handles Escape while the field has focus; the FilterField binding covers the
                // focused window.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    clearSearch();
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {

            }
        });

    }

    /**
     * The "Show filtered" item follows the property swapped in.
     */
    @Override
    public void setShowFiltered(MutableProperty<Boolean> showFiltered) {
        super.setShowFiltered(showFiltered);
        hideFilteredItem.setModel(new BooleanPropertyButtonModel(showFiltered));
    }

    @Override
    public void setStyleClass(String... styleClasses) {
        // Delegates styling to the shared Swing helper, with this component as the target.
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    /**
     * Binds Enter and Escape in the WHEN_IN_FOCUSED_WINDOW map, so they fire while the window has
     * focus, not only while the field has it.
     */
    public class FilterField extends JTextField {

        public FilterField() {
            InputMap im = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            ActionMap am = this.getActionMap();
            im.put(KeyStroke.getKeyStroke("ENTER"), "enter-search");
            am.put("enter-search", new EnterAction());
            im.put(KeyStroke.getKeyStroke("ESCAPE"), "cancel-search");
            am.put("cancel-search", new CancelAction());
        }

        class EnterAction extends AbstractAction {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // Activate only the bins matching the search
                if (dimension == null) {
                    return;
                }
                // Compares the bins from getBins with the bins currently listed; the active ones
                // are used unless filtered bins are shown.
                List<Bin> filteredBins = getBins();
                List<Bin> allBins;
                if (!getShowFiltered().getValue()) {
                    allBins = dimension.getActiveBins();
                } else {
                    allBins = dimension.getBins();
                }

                // With 10 bins listed and 3 matching, the filter becomes exactly those 3. With all
                // 10 matching, filterAll is called. With none matching, the filter stays as it
                // was. The search is cleared in every case.
                if (filteredBins != null && filteredBins.size() > 0) {
                    if (filteredBins.size() < allBins.size()) {
                        dimension.filterExact(filteredBins);
                    } else {
                        dimension.filterAll();
                    }
                }
                clearSearch();
            }
        }

        class CancelAction extends AbstractAction {
            @Override
            public void actionPerformed(ActionEvent ev) {
                clearSearch();
            }
        }

    }

    /**
     * Restores the header to its label state, then drops the search.
     */
    private void clearSearch() {
        label.setVisible(true);
        filterField.setVisible(false);
        findButton.setVisible(true);
        cancelButton.setVisible(false);

        // The text is emptied after the field is hidden, so the document listener sends null
        // instead of searching for "".
        filterField.setText("");
        setSearch(null);
    }

    public void setLabel(String labelText) {
        this.labelText = labelText;
        updateLabel();
    }

    public void updateLabel() {
        // Renders the label bold and unwrapped, with " *" added while the exact filter is active;
        // for example, "Country" becomes "Country *".
        this.label.setText("<html><b><nobr>" + labelText + (dimension != null && dimension.getFilterExact().isActive() ? " *" : "") + "</nobr></b></html>");
    }

    /**
     * Returns the scroll pane, not the canvas, so callers embed the whole control with its header.
     */
    public JComponent getNativeComponent() {
        return scrollPane;
    }

    private void updateMenuTexts() {
        String name = "bars";
        // The side word follows the bar direction; in vertical orientation the sort item reads
        // "Sort bars by height".
        String side = getOrientation().getValue() == Orientation.Horizontal ? "width" : "height";
        hideFilteredItem.setText("Show filtered " + name);
        sortItem.setText("Sort " + name + " by " + side);
        proportionalItem.setText("Use relative scale for " + name + " " + side);
        overviewItem.setText("Overview");
        showAxisItem.setText("Show axis");
        showCumulativeItem.setText("Show cumulative graph");
    }

    /**
     * Horizontal orientation puts an X guide at the bottom and vertical orientation puts a Y guide
     * at the left. Switching removes the other guide and its resize listener, so that listener
     * stops resizing a detached transform. Each call while the axis is shown resets the interval
     * to 0..getMax, and hiding the axis removes both guides.
     */
    private void updateAxisGuides() {
        if (getShowAxis().getValue()) {
            if (getOrientation().getValue() == Orientation.Horizontal) {
                if (xAxisGuide == null) {
                    if (yAxisGuide != null) {
                        nativeComponent.getNativeComponent().removeComponentListener(yAxisGuide.resizeListener);
                        canvasPanel.remove(yAxisGuide);
                        yAxisGuide = null;
                    }

                    xAxisGuide = new XAxisGuide(nativeComponent, interval);
                    canvasPanel.add(xAxisGuide, BorderLayout.PAGE_END);
                }
                interval.setMaximumExtent(getMax());
                interval.setExtent(getMax());
            } else {
                if (yAxisGuide == null) {
                    if (xAxisGuide != null) {
                        nativeComponent.getNativeComponent().removeComponentListener(xAxisGuide.resizeListener);
                        canvasPanel.remove(xAxisGuide);
                        xAxisGuide = null;
                    }

                    yAxisGuide = new YAxisGuide(nativeComponent, interval);
                    canvasPanel.add(yAxisGuide, BorderLayout.LINE_START);
                }
                interval.setMaximumExtent(getMax());
                interval.setExtent(getMax());
            }
        } else {
            if (xAxisGuide != null) {
                nativeComponent.getNativeComponent().removeComponentListener(xAxisGuide.resizeListener);
                canvasPanel.remove(xAxisGuide);
                xAxisGuide = null;
            }
            if (yAxisGuide != null) {
                nativeComponent.getNativeComponent().removeComponentListener(yAxisGuide.resizeListener);
                canvasPanel.remove(yAxisGuide);
                yAxisGuide = null;
            }
        }
    }

    public void setSearch(String search) {
        // The search changes which bins are laid out, so the panel is revalidated as well as
        // repainted.
        super.setSearch(search);

        nativeComponent.getNativeComponent().revalidate();
        nativeComponent.repaint();
    }


    // --- Nested Classes -------------------------------------------------------------------------

    private class XAxisGuide extends XNumberOneDScreenTransformAxisGuide {
        /**
         * Taken off the canvas when the guide is removed.
         */
        private ComponentListener resizeListener;

        /**
         * The transform maps the interval onto the canvas width and is kept at that width on
         * resize and show events.
         */
        public XAxisGuide(final NativeComponent canvas, final BoundedInterval interval) {
            final SimpleOneDScreenTransform transform = new SimpleOneDScreenTransform(interval, (int) canvas.getWidth(), false, false);

            setCoordinateAxis(transform);

            canvas.getNativeComponent().addComponentListener(resizeListener = new ComponentListener() {
                @Override
                public void componentResized(ComponentEvent event) {
                    transform.setScreenSize((int) canvas.getWidth());
                }

                @Override
                public void componentMoved(ComponentEvent e) {

                }

                @Override
                public void componentShown(ComponentEvent e) {
                    transform.setScreenSize((int) canvas.getWidth());
                }

                @Override
                public void componentHidden(ComponentEvent e) {

                }
            });
        }

        @Override
        public Dimension getPreferredSize() {
            // The height comes from computeSpace for the canvas bounds, and the width stays the
            // current one, so BorderLayout stretches the guide along the bottom.
            double height = computeSpace((Graphics2D) getGraphics(), new Rectangle(0, 0, (int) nativeComponent.getWidth(), (int) nativeComponent.getHeight()));
            return new Dimension(getWidth(), (int) height);
        }
    }


    private class YAxisGuide extends YNumberOneDScreenTransformAxisGuide {
        /**
         * Taken off the canvas when the guide is removed.
         */
        private ComponentListener resizeListener;

        public YAxisGuide(final NativeComponent canvas, final BoundedInterval interval) {
            super(Guide.Type.Left);

            // Maps the interval onto the canvas height and follows it on resize and show events,
            // like the X guide does for width.
            final SimpleOneDScreenTransform transform = new SimpleOneDScreenTransform(interval, (int) canvas.getHeight(), true, false);

            setCoordinateAxis(transform);

            canvas.getNativeComponent().addComponentListener(resizeListener = new ComponentListener() {
                @Override
                public void componentResized(ComponentEvent event) {
                    transform.setScreenSize((int) canvas.getHeight());
                }

                @Override
                public void componentMoved(ComponentEvent e) {

                }

                @Override
                public void componentShown(ComponentEvent e) {
                    transform.setScreenSize((int) canvas.getHeight());
                }

                @Override
                public void componentHidden(ComponentEvent e) {

                }
            });
        }

        @Override
        public Dimension getPreferredSize() {
            // The width comes from computeSpace, and the height stays the current one, so the
            // guide fills the left edge.
            double width = computeSpace((Graphics2D) getGraphics(), new Rectangle(0, 0, (int) nativeComponent.getWidth(), (int) nativeComponent.getHeight()));
            return new Dimension((int) width, getHeight());
        }
    }


    private class NativeComponent extends SwingCanvas {
        public NativeComponent() {
            // The filter drawing is added first and the rubberband after it; the rubberband takes
            // its colors from this component's theme.
            addLayer(new FilterIDrawing(DefaultSwingCategoricalFilterComponent.this));
            addLayer(new RubberbandDrawing(factory, getRubberBand()) {
                @Override
                protected Property<ColorTheme<Color>> getColorTheme() {
                    return DefaultSwingCategoricalFilterComponent.this.getColorTheme();
                }
            });
        }

        @Override
        public void updateColorTheme() {
            super.updateColorTheme();
            // Copies the Swing component's current background into the theme, then applies the
            // theme's background and foreground to the component, so the bars are drawn on the
            // platform background.
            ColorTheme colorTheme = DefaultSwingCategoricalFilterComponent.this.getColorTheme().getValue();
            if (colorTheme != null && getNativeComponent() != null) {
                Color nativeColor = getNativeComponent().getBackground();
                colorTheme.setBackground(SwingFactory.getInstance().createColor(nativeColor.getRed(), nativeColor.getGreen(), nativeColor.getBlue(), nativeColor.getAlpha()));
                getNativeComponent().setBackground((java.awt.Color) colorTheme.getBackground().getNativeColor());
                getNativeComponent().setForeground((java.awt.Color) colorTheme.getForeground().getNativeColor());
            }
        }
    }

    private class Panel extends JPanel implements Scrollable {

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            // The viewport asks for 130 pixels across the bars and -1 along them; horizontal gives
            // (130, -1) and vertical gives (-1, 130).
            int width = 4 * 32 + 2;
            int height = -1;
            if (getOrientation().getValue() == Orientation.Horizontal) {
                return new Dimension(width, height);
            } else {
                return new Dimension(height, width);
            }
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            // One scroll step, unit or block, moves by the MinItemSize value.
            return getMinItemSize().getValue();
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return getMinItemSize().getValue();
        }

        /**
         * Horizontal bars fit the viewport width and scroll vertically; vertical bars fit the
         * height and scroll horizontally.
         */
        @Override
        public boolean getScrollableTracksViewportWidth() {
            return getOrientation().getValue() == Orientation.Horizontal;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            return getOrientation().getValue() == Orientation.Vertical;
        }

        @Override
        public Dimension getPreferredSize() {
            // Horizontally, a parent of 200 by 300 gives width 200 and height
            // computeIdealHeight(300); vertical orientation swaps the roles. The long is cast to
            // int.
            final int width = getOrientation().getValue() == Orientation.Horizontal ? getParent().getWidth() : getParent().getHeight();
            final long height = computeIdealHeight(getOrientation().getValue() == Orientation.Horizontal ? getParent().getHeight() : getParent().getWidth());

            if (getOrientation().getValue() == Orientation.Horizontal) {
                return new Dimension(width, (int) height);
            } else {
                return new Dimension((int) height, width);
            }
        }
    }

    /**
     * Reports the canvas size truncated to int, not the size of the scroll pane.
     */
    public int getWidth() {
        return (int) nativeComponent.getWidth();
    }

    public int getHeight() {
        return (int) nativeComponent.getHeight();
    }
}
