/*
 * Renders a parallel coordinates plot in Swing on one JLayeredPane. Each hierarchy level gets a
 * plot component in DEFAULT_LAYER. Each axis gets a header button, a slider view and min/max
 * labels, and these sit in PALETTE_LAYER with the group headers. A license notice sits in
 * MODAL_LAYER. Changes to the model, hierarchy, axis order, axes and properties all lead to
 * refreshView or resetView. Both run the layout engine, place every child from the resulting
 * ParallelCoordinatesLayout, and then make each level component rebuild. Components are created
 * lazily in maps keyed by their model, and setModel tears them all down before rebuilding.
 */
package com.daltevex.high_d.parallelcoordinates.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.crossplatform.swing.SwingInteractiveComponent;
import com.daltevex.helper.SwingHelper;
import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.hierarchy.HierarchyEvent;
import com.daltevex.hierarchy.HierarchyListener;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisController;
import com.daltevex.high_d.axis.AxisHeaderView;
import com.daltevex.high_d.axis.AxisListener;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.AxisView;
import com.daltevex.high_d.axis.DummyAxisModel;
import com.daltevex.high_d.axis.PopupAxisController;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.swing.SwingAxisGroupView;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.AbstractParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesComponent;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesListener;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesPopupMenu;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.geometry.Geometry;
import com.daltevex.high_d.parallelcoordinates.layout.DefaultParallelCoordinatesLayoutEngine;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayout;
import com.daltevex.high_d.parallelcoordinates.layout.ParallelCoordinatesLayoutEngine;
import com.daltevex.igraphics.Rectangle2D;
import com.daltevex.igraphics.swing.SwingITiming;
import com.daltevex.labeling.EnhancedJLabel;
import com.daltevex.license.LicenseModel;
import com.daltevex.order.OrderEvent;
import com.daltevex.order.OrderListener;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertiesListener;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;
import com.daltevex.properties.swing.BooleanPropertyButtonModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SwingParallelCoordinatesView<Row, C> extends AbstractParallelCoordinatesView<JLayeredPane, Color, Row, C> {

    /**
     * Wraps the layered pane and supplies both the native component and the mouse-listener
     * plumbing used by the CPCanvas listener methods.
     */
    private final SwingInteractiveComponent<ParallelCoordinatesLayeredPane> interactiveComponent;
    /**
     * Null until setModel gets a model; runLayout and resetView skip their child work while it is
     * null.
     */
    private ParallelCoordinatesModel<Color, Row, C> model;
    /**
     * Measures the time each paint of the pane takes; the result is drawn over the plot only while
     * ShowTiming is true.
     */
    private SwingITiming timing = new SwingITiming("Paint");
    /**
     * Filled lazily by getParallelPanel, emptied per axis by removeAxisView and emptied wholesale
     * by setModel; the header button is also the selection target scanned by the axis mouse
     * listener.
     */
    private final Map<AxisModel, SwingAxisComponents> axisComponents = new HashMap<AxisModel, SwingAxisComponents>();
    /**
     * Filled by getAxisGroupView only when the factory returns a view; a null result is not
     * cached, so the factory is asked again on the next lookup.
     */
    private final Map<AxisGroupModel, SwingAxisGroupView> axisGroupViews = new HashMap<AxisGroupModel, SwingAxisGroupView>();
    /**
     * Keyed by level index, 0 up to layout.getLevelCount() - 1; runLayout drops keys from the
     * level count upward.
     */
    private final Map<Integer, ParallelCoordinatesComponent<JComponent, Color, Row, C>> levelComponents = new HashMap<Integer, ParallelCoordinatesComponent<JComponent, Color, Row, C>>();
    private boolean selectionMode = true;
    /**
     * Preferred height of a header view built for a dummy axis; recomputed in the pane's updateUI
     * and returned by both header-height getters.
     */
    private int headerHeight;
    private LicenseModel licenseModel;
    private JPanel licensePanel;
    private ComponentAdapter licenseResizeListener;
    /**
     * Receives this view so it can query it while computing bounds; its result is kept in the
     * layout field.
     */
    private final ParallelCoordinatesLayoutEngine layoutEngine = new DefaultParallelCoordinatesLayoutEngine(this);
    /**
     * Null until the first runLayout; getClosestRow, getRows and getPreferredSize return null or
     * zero before then, while getAxisX needs it set.
     */
    private ParallelCoordinatesLayout layout;

    public SwingParallelCoordinatesView() {
        super(SwingFactory.getInstance());
        interactiveComponent = new SwingInteractiveComponent<ParallelCoordinatesLayeredPane>(new ParallelCoordinatesLayeredPane());
        interactiveComponent.getNativeComponent().setOpaque(true);
        // This calls the pane's overridden updateUI, which measures headerHeight before any layout
        // needs it; resetView inside it does nothing yet because model is still null.
        interactiveComponent.getNativeComponent().updateUI();
        properties.addPropertiesListener(propertiesListener);
        // Layout depends on the pane size, so showing or resizing the pane re-runs it; runLayout
        // skips child placement while the size is zero, so the first real size is what places the
        // children.
        interactiveComponent.getNativeComponent().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                refreshView();
            }

            @Override
            public void componentResized(ComponentEvent e) {
                refreshView();
            }
        });
        // Debug keys, held with the modifier from SwingHelper.getMultipleSelectionKey() and active
        // while focus is anywhere inside the pane: R only repaints, while L re-runs the full
        // layout through refreshView.
        interactiveComponent.getNativeComponent().registerKeyboardAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.err.println("Repaint");
                interactiveComponent.getNativeComponent().repaint();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_R, SwingHelper.getMultipleSelectionKey()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        interactiveComponent.getNativeComponent().registerKeyboardAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.err.println("Repaint");
                refreshView();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_L, SwingHelper.getMultipleSelectionKey()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Modifier+T prints a message to standard error and repaints the pane.
        interactiveComponent.getNativeComponent().registerKeyboardAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.err.println("Restart Timer");
                for (ParallelCoordinatesComponent<JComponent, Color, Row, C> component : levelComponents.values()) {
                }
                interactiveComponent.getNativeComponent().repaint();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_T, SwingHelper.getMultipleSelectionKey()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Modifier+C empties every level component's cache before repainting, so the next paint
        // rebuilds from the model without re-running layout.
        interactiveComponent.getNativeComponent().registerKeyboardAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.err.println("Clearing cache");
                for (ParallelCoordinatesComponent<JComponent, Color, Row, C> component : levelComponents.values()) {
                    component.clearCache();
                }
                interactiveComponent.getNativeComponent().repaint();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_C, SwingHelper.getMultipleSelectionKey()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Modifier+B flips the ShowTiming property, which turns the paint-time overlay on or off.
        interactiveComponent.getNativeComponent().registerKeyboardAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setShowTiming(!isShowTiming());
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_B, SwingHelper.getMultipleSelectionKey()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // The licenseModel field is still null here, so this always installs the "Unregistered
        // version" notice; a later call with a valid model removes it.
        setLicenseModel(licenseModel);
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    /**
     * Mouse listeners go to the interactive wrapper, not to a child, so events are received over
     * the whole pane.
     */
    @Override
    public void addMouseListener(CPCanvas.MouseListener mouseListener) {
        this.interactiveComponent.addMouseListener(mouseListener);
    }

    @Override
    public void addMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener) {
        this.interactiveComponent.addMouseMotionListener(mouseMotionListener);
    }

    @Override
    public void removeMouseListener(CPCanvas.MouseListener mouseListener) {
        this.interactiveComponent.removeMouseListener(mouseListener);
    }

    @Override
    public void removeMouseMotionListener(CPCanvas.MouseMotionListener mouseMotionListener) {
        this.interactiveComponent.removeMouseMotionListener(mouseMotionListener);
    }

    /**
     * Re-runs layout, then empties each level's cache and schedules a rebuild. It is used for
     * size, geometry, order and axis changes, where the rows are unchanged but positions move. It
     * runs even with no model, keeping the layout field current.
     */
    void refreshView() {
        runLayout();
        for (ParallelCoordinatesComponent<JComponent, Color, Row, C> component : levelComponents.values()) {
            component.clearCache();
            component.scheduleUpdate();
        }
        interactiveComponent.getNativeComponent().repaint();
    }

    /**
     * Unlike refreshView, each level gets reset() rather than clearCache(), for changes in the
     * model's data. Nothing happens while no model is set.
     */
    private void resetView() {
        if (model != null) {
            runLayout();
            for (ParallelCoordinatesComponent<JComponent, Color, Row, C> component : levelComponents.values()) {
                component.reset();
                component.scheduleUpdate();
            }
            interactiveComponent.getNativeComponent().repaint();
        }
    }

    /**
     * The model is attached only after the no-argument constructor has built the pane and its
     * listeners, so setModel can add components to it.
     */
    public SwingParallelCoordinatesView(ParallelCoordinatesModel model) {
        this();
        setModel(model);
    }

    @Override
    public JLayeredPane getNativeComponent() {
        return interactiveComponent.getNativeComponent();
    }

    public int getWidth() {
        return interactiveComponent.getNativeComponent().getWidth();
    }

    public int getHeight() {
        return interactiveComponent.getNativeComponent().getHeight();
    }

    /**
     * The ShowTiming property must hold a non-null Boolean, or the unboxing cast fails.
     */
    public boolean isShowTiming() {
        return (Boolean) properties.getProperty(ParallelCoordinatesView.PropertyType.ShowTiming).getValue();
    }

    @Override
    public void setShowTiming(boolean showTiming) {
        properties.getProperty(ParallelCoordinatesView.PropertyType.ShowTiming).setValue(showTiming);
        interactiveComponent.getNativeComponent().repaint();
    }

    @Override
    public void setLicenseModel(LicenseModel licenseModel) {
        if (licensePanel != null) {
            interactiveComponent.getNativeComponent().removeComponentListener(licenseResizeListener);
            interactiveComponent.getNativeComponent().remove(licensePanel);
            licensePanel = null;
            licenseResizeListener = null;
        }

        // A notice is shown when there is no model or its verify() result is anything but Valid;
        // the text is then that state's toString.
        if (licenseModel == null || licenseModel.verify() != LicenseModel.State.Valid) {
            final EnhancedJLabel enhancedJLabel = new EnhancedJLabel();
            enhancedJLabel.setEffect(EnhancedJLabel.Effect.Outline);

            String text = licenseModel == null ? "Unregistered version" : licenseModel.verify().toString();
            enhancedJLabel.setText(text);
            // An alpha of 63 out of 255 gives roughly 25% opacity, so the notice stays faint over
            // the plot.
            enhancedJLabel.setForeground(new Color(0, 0, 0, 63));
            enhancedJLabel.setBackground(new Color(255, 255, 255));
            enhancedJLabel.setEffectOpacity(0.2f);

            licensePanel = new JPanel() {
                @Override
                public void paint(Graphics g) {
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    super.paint(g2d);
                }
            };
            licensePanel.setOpaque(false);
            licensePanel.setLayout(new OverlayLayout(licensePanel));
            licensePanel.add(enhancedJLabel);
            enhancedJLabel.setFont(enhancedJLabel.getFont().deriveFont(Font.BOLD, 32f));
            // MODAL_LAYER lies above the DEFAULT and PALETTE layers, so the notice paints over
            // both plot levels and axes.
            interactiveComponent.getNativeComponent().add(licensePanel, JLayeredPane.MODAL_LAYER);
            // The panel is re-centred at the bottom of the pane each time the pane is resized.
            licenseResizeListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    SwingHelper.centerBottom(interactiveComponent.getNativeComponent(), licensePanel);
                }
            };
            interactiveComponent.getNativeComponent().addComponentListener(licenseResizeListener);
        }
    }

    @Override
    public ParallelCoordinatesLayout getParallelCoordinatesLayout() {
        return layout;
    }

    @Override
    public ParallelCoordinatesModel getModel() {
        return this.model;
    }

    public void setModel(ParallelCoordinatesModel model) {
        // Listeners come off the old model before the field is replaced, so the old model's events
        // no longer reach this view.
        if (this.model != null) {
            this.model.removeParallelCoordinatesListener(parallelCoordinatesListener);
            Hierarchy<AxisGroupModel<Row, C>> axisGroupHierarchy = this.model.getAxisHierarchy().getAxisGroupHierarchy();
            axisGroupHierarchy.removeHierarchyListener(hierarchyListener);
            axisGroupHierarchy.getRoot().getAxisOrder().removeOrderListener(orderListener);
        }

        this.model = model;
        // Layers PALETTE, POPUP, DRAG and DEFAULT are emptied, which removes axes, group headers
        // and level components. MODAL_LAYER is left alone, so the license notice survives a model
        // change.
        for (final Component component : interactiveComponent.getNativeComponent().getComponentsInLayer(JLayeredPane.PALETTE_LAYER)) {
            interactiveComponent.getNativeComponent().remove(component);
        }
        for (final Component component : interactiveComponent.getNativeComponent().getComponentsInLayer(JLayeredPane.POPUP_LAYER)) {
            interactiveComponent.getNativeComponent().remove(component);
        }
        for (final Component component : interactiveComponent.getNativeComponent().getComponentsInLayer(JLayeredPane.DRAG_LAYER)) {
            interactiveComponent.getNativeComponent().remove(component);
        }
        for (final Component component : interactiveComponent.getNativeComponent().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER)) {
            interactiveComponent.getNativeComponent().remove(component);
        }

        // The old axes stop driving this view, and every component taken out above is built again.
        for (AxisModel axisModel : axisComponents.keySet()) {
            // Axis listeners are removed here while the keys still point at the old axes.
            axisModel.removeAxisListener(axisListener);
        }
        axisComponents.clear();
        axisGroupViews.clear();
        for (ParallelCoordinatesComponent<JComponent, Color, Row, C> component : levelComponents.values()) {
            // Unbinding each level from the model before dropping it keeps the discarded
            // components from holding on to the old model.
            component.setModel(null);
        }
        levelComponents.clear();

        if (this.model != null) {
            // Only the root group's axis order gets orderListener; changes within child groups
            // reach this view through hierarchyListener.
            model.addParallelCoordinatesListener(parallelCoordinatesListener);

            Hierarchy<AxisGroupModel<Row, C>> axisGroupHierarchy = this.model.getAxisHierarchy().getAxisGroupHierarchy();
            axisGroupHierarchy.addHierarchyListener(hierarchyListener);
            axisGroupHierarchy.getRoot().getAxisOrder().addOrderListener(orderListener);

            // Components for every axis of every group are created here but not added to the pane.
            // The layout pass adds each one on first use via getLabel and the other install
            // getters.
            for (AxisGroupModel<Row, C> axisGroupModel : axisGroupHierarchy.breadthFirstIterator()) {
                for (AxisModel axisModel : axisGroupModel.getAxisOrder()) {
                    getParallelPanel(axisModel);
                }
            }
        }

        // Called even when the new model is null, so the layout field is recomputed and the
        // emptied pane repaints.
        refreshView();
    }

    public void runLayout() {
        // All the work is wrapped in one Runnable so that it can run on the event dispatch thread
        // whichever thread calls.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A fresh model-less axis view is used only to measure the width and the gaps
                // above and below the track. These numbers are what the engine needs to size every
                // column and slider.
                SwingAxisView axisView = createDummyAxisView();
                layout = layoutEngine.doLayout(axisView.getPreferredWidth(), axisView.getBeforeTrackGap(), axisView.getAfterTrackGap());

                Dimension size = interactiveComponent.getNativeComponent().getSize();

                // The layout field is updated even at zero size. Only child placement is skipped
                // until the pane has a real size and a model.
                if (size.height <= 0 || size.width <= 0 || model == null) {
                    return;
                }

                // Fractional bounds are truncated by the int casts, for example x 10.7 becomes 10.
                // A level with null bounds keeps its previous placement.
                for (int level = 0; level < layout.getLevelCount(); level++) {
                    final Rectangle2D parallelCoordinatesLevelBounds = layout.getLevelBounds(level);
                    if (parallelCoordinatesLevelBounds != null) {
                        getLevelComponent(level).getNativeComponent().setBounds(
                                (int) parallelCoordinatesLevelBounds.getX(),
                                (int) parallelCoordinatesLevelBounds.getY(),
                                (int) parallelCoordinatesLevelBounds.getWidth(),
                                (int) parallelCoordinatesLevelBounds.getHeight());
                    }
                }
                // The components of levels the hierarchy no longer has are dropped as setModel
                // drops them.
                for (int level = layout.getLevelCount(); levelComponents.containsKey(level); level++) {
                    // If the level count falls from 3 to 1, levels 1 and 2 are unbound and
                    // removed, and the loop stops at 3, the first missing key.
                    levelComponents.get(level).setModel(null);
                    interactiveComponent.getNativeComponent().remove(levelComponents.remove(level).getNativeComponent());
                }

                // Groups are visited breadth-first, and layoutAxisGroup also recurses into the
                // children of each group it places.
                for (AxisGroupModel<Row, C> axisGroupModel : model.getAxisHierarchy().getAxisGroupHierarchy().breadthFirstIterator()) {
                    layoutAxisGroup(model.getAxisHierarchy().getAxisGroupHierarchy(), axisGroupModel);
                }

                // Revalidation follows because children were added, removed and moved directly
                // without a layout manager.
                interactiveComponent.getNativeComponent().revalidate();
            }
        };

        // invokeAndWait throws if called on the event thread itself, so that case runs the layout
        // directly.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException e) {
                // The interrupt is kept for the caller to see.
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                // A failure of the layout reaches the caller as it does on the event thread.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /**
     * Overridable factory for the measurement view; a subclass can swap in a view with other gaps
     * and the whole layout follows.
     */
    protected SwingAxisView createDummyAxisView() {
        return new SwingAxisView();
    }

    /**
     * Places one group's header and, for each axis in the group's order, its header button, slider
     * and min/max labels, then recurses into child groups. Views not yet in the pane are added by
     * the getters used here.
     */
    private void layoutAxisGroup(Hierarchy<AxisGroupModel<Row, C>> hierarchy, AxisGroupModel<Row, C> parentAxisGroupModel) {
        SwingAxisGroupView axisGroupView = getAxisGroupView(parentAxisGroupModel);

        // A null view means the factory chose to show no header for this group; only its axes are
        // placed.
        if (axisGroupView != null) {
            Rectangle2D headerBounds = layout.getHeaderBounds(parentAxisGroupModel);
            axisGroupView.setBounds(
                    (int) headerBounds.getX(),
                    (int) headerBounds.getY(),
                    (int) headerBounds.getWidth(),
                    (int) headerBounds.getHeight());
        }

        // The loop variable model is the axis model and hides the view's model field inside this
        // loop.
        for (AxisModel model : parentAxisGroupModel.getAxisOrder()) {
            AxisView axisView = getAndInstallAxisView(model);
            JButton label = getLabel(model);

            // Alignment maps to the button's text alignment: Left to LEADING, Center and Fill both
            // to CENTER, Right to TRAILING. Any other value leaves the button unchanged.
            switch (getAlignment().getValue()) {
                case Left:
                    label.setHorizontalAlignment(SwingConstants.LEADING);
                    break;
                case Center:
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                    break;
                case Fill:
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                    break;
                case Right:
                    label.setHorizontalAlignment(SwingConstants.TRAILING);
                    break;
                default:
                    break;
            }

            Rectangle2D headerBounds = layout.getHeaderBounds(parentAxisGroupModel, axisView.getModel());
            label.setBounds(
                    (int) headerBounds.getX(),
                    (int) headerBounds.getY(),
                    (int) headerBounds.getWidth(),
                    (int) headerBounds.getHeight());

            // The slider is placed before the labels because labelX reads the width just set on
            // it.
            Rectangle2D sliderBounds = layout.getSliderBounds(parentAxisGroupModel, axisView.getModel());
            ((JComponent) axisView.getNativeComponent()).setBounds(
                    (int) sliderBounds.getX(),
                    (int) sliderBounds.getY(),
                    (int) sliderBounds.getWidth(),
                    (int) sliderBounds.getHeight());

            Rectangle2D bounds = layout.getBounds(parentAxisGroupModel, axisView.getModel());
            // Labels sit right of the slider. With slider x 100 and width 20, labelX is 120; a
            // header maxX of 180 and axis bounds maxX of 170 give labelWidth 50, so the label
            // never passes either edge.
            double labelX = sliderBounds.getX() + ((JComponent) axisView.getNativeComponent()).getWidth();
            int labelWidth = (int) Math.min(headerBounds.getMaxX() - labelX, bounds.getMaxX() - labelX);
            // The maximum label fills the top gap of the slider, with its height set to the gap
            // above the track.
            getMaximumLabel(model).setBounds(
                    (int) labelX,
                    (int) sliderBounds.getY(),
                    labelWidth,
                    axisView.getBeforeTrackGap());
            // The minimum label starts at the gap below the track. For slider y 40, height 200 and
            // after-gap 15, its y is 225. Its height is the before-track gap.
            getMinimumLabel(model).setBounds(
                    (int) labelX,
                    (int) sliderBounds.getY() + (int) sliderBounds.getHeight() - axisView.getAfterTrackGap(),
                    labelWidth,
                    axisView.getBeforeTrackGap());
        }

        for (AxisGroupModel<Row, C> axisGroupModel : hierarchy.getChildren(parentAxisGroupModel)) {
            layoutAxisGroup(hierarchy, axisGroupModel);
        }
    }

    /**
     * The layout must already have been computed, since a null layout field fails here; the
     * track's x is truncated to an int.
     */
    public int getAxisX(AxisGroupModel<Row, C> axisGroupModel, AxisModel axisModel) {
        Rectangle2D trackBounds = layout.getTrackBounds(axisGroupModel, axisModel);
        return (int) trackBounds.getX();
    }

    /**
     * Returns the same measured height as getHeaderAxisMaximumHeight; both come from updateUI.
     */
    public int getHeaderAxisGroupMaximumHeight() {
        return headerHeight;
    }

    /**
     * Creates each level's component on first request, binds it to the current model and adds it
     * to DEFAULT_LAYER. It stays until setModel clears it or runLayout finds its level gone.
     */
    private ParallelCoordinatesComponent<JComponent, Color, Row, C> getLevelComponent(int level) {
        if (!levelComponents.containsKey(level)) {
            // The lock covers only the creation block; the containsKey test above it runs
            // unlocked.
            synchronized (levelComponents) {
                final SwingParallelCoordinatesComponent<Row, C> parallelCoordinatesComponent = new SwingParallelCoordinatesComponent<Row, C>(this, level);
                // A new level is bound to the model current at creation; setModel later unbinds
                // and drops it rather than rebinding.
                parallelCoordinatesComponent.setModel(model);
                levelComponents.put(level, parallelCoordinatesComponent);
                interactiveComponent.getNativeComponent().add(parallelCoordinatesComponent.getNativeComponent(), JLayeredPane.DEFAULT_LAYER);
            }
        }
        return levelComponents.get(level);
    }

    public int getHeaderAxisMaximumHeight() {
        return headerHeight;
    }

    /**
     * A new menu is built on each popup, so it always reflects the current model and selection.
     */
    JPopupMenu createPopupMenu() {
        return new ParallelCoordinatesPopupMenu(model, this);
    }

    /**
     * Returns the axis's component bundle, creating it on first request. It registers
     * axisListener, builds the header button and the axis view, and puts one mouse listener on
     * both. The controller is then built. Nothing is added to the pane here. The Runnable runs at
     * once on the calling thread.
     */
    public SwingAxisComponents getParallelPanel(final AxisModel axisModel) {
        if (!axisComponents.containsKey(axisModel)) {
            synchronized (axisModel) {
                new Runnable() {
                    public void run() {
                        axisModel.addAxisListener(axisListener);

                        final JButton button = createAxisHeaderView(axisModel);
                        SwingAxisComponents components = new SwingAxisComponents(button);

                        final SwingAxisView axisView = createAxisView(axisModel);
                        // The axis view shows its parent's popup menu rather than one of its own.
                        axisView.setInheritsPopupMenu(true);
                        MouseListener mouseListener = createAxisMouseListener(button);
                        if (mouseListener != null) {
                            button.addMouseListener(mouseListener);
                            axisView.addMouseListener(mouseListener);
                        }
                        components.setAxisView(axisView);

                        // The returned controller is not kept in this class; it gets the axis
                        // view, the button and this view.
                        createAxisController(button, axisView);

                        axisComponents.put(axisModel, components);
                    }
                }.run();
            }
        }
        return axisComponents.get(axisModel);
    }

    /**
     * Returns a listener that keeps the header selection in step with clicks. A popup click
     * selects the clicked axis and shows the menu, and the multiple-selection key keeps other axes
     * selected.
     */
    protected MouseListener createAxisMouseListener(final JButton button) {
        return new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Swing reports the popup trigger on press on some platforms and on release on
                // others, so both handlers test for it.
                if (e.isPopupTrigger()) {
                    // An already selected axis keeps the whole current selection, so a popup on it
                    // acts on every selected axis.
                    if (!button.isSelected()) {
                        button.setSelected(true);
                        if (!SwingHelper.isMultipleSelectionKey(e)) {
                            for (SwingAxisComponents components : axisComponents.values()) {
                                JButton componentButton = components.getLabel();
                                if (componentButton != button) {
                                    componentButton.setSelected(false);
                                }
                            }
                        }
                    }

                    JPopupMenu popupMenu = createPopupMenu();
                    if (popupMenu != null) {
                        popupMenu.show(button, e.getX(), e.getY());
                    }
                } else {
                    // A plain press clears all other selections unless the multiple-selection key
                    // is held; the clicked button's own state is left to its button model.
                    if (!SwingHelper.isMultipleSelectionKey(e)) {
                        for (SwingAxisComponents components : axisComponents.values()) {
                            JButton componentButton = components.getLabel();
                            if (componentButton != button) {
                                componentButton.setSelected(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    if (!button.isSelected()) {
                        button.setSelected(true);
                        if (!SwingHelper.isMultipleSelectionKey(e)) {
                            for (SwingAxisComponents components : axisComponents.values()) {
                                JButton componentButton = components.getLabel();
                                if (componentButton != button) {
                                    componentButton.setSelected(false);
                                }
                            }
                        }
                    }

                    JPopupMenu popupMenu = createPopupMenu();
                    if (popupMenu != null) {
                        popupMenu.show(button, e.getX(), e.getY());
                    }
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Hovering gives the header keyboard focus without a click.
                button.requestFocusInWindow();
            }

        };
    }

    protected AxisHeaderView createAxisHeaderView(AxisModel axisModel) {
        AxisHeaderView headerView = new AxisHeaderView(axisModel);
        // When the mouse leaves a header, temporary focus returns to the pane, so the modifier
        // debug keys keep working.
        headerView.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                interactiveComponent.getNativeComponent().requestFocusInWindow(true);
            }
        });
        // The button's selected state is kept in the axis model's button property, so selection
        // survives rebuilding the button.
        BooleanPropertyButtonModel buttonModel = new BooleanPropertyButtonModel(axisModel.getButtonModel());
        headerView.setModel(buttonModel);
        return headerView;
    }

    protected AxisController createAxisController(JButton button, SwingAxisView axisView) {
        return new PopupAxisController(axisView, button, this);
    }

    protected SwingAxisView createAxisView(AxisModel axisModel) {
        return new SwingAxisView(axisModel);
    }

    /**
     * Any change on an axis re-lays out and rebuilds every level, not just the columns that use
     * that axis.
     */
    private final AxisListener axisListener = new AxisListener() {
        public void axisChanged() {
            refreshView();
        }
    };

    public JButton getLabel(final AxisModel axisModel) {
        // Looking up the label also creates the axis bundle if missing; the parent check means the
        // button is added to PALETTE_LAYER only once.
        final JButton label = getParallelPanel(axisModel).getLabel();
        if (label.getParent() == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    interactiveComponent.getNativeComponent().add(label, JLayeredPane.PALETTE_LAYER);
                }
            };

            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(runnable);
                } catch (InterruptedException e) {
                    // The interrupt is kept for the caller to see.
                    Thread.currentThread().interrupt();
                } catch (InvocationTargetException e) {
                    // A failure reaches the caller as it does on the event thread.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        return label;
    }

    public JComponent getMinimumLabel(final AxisModel axisModel) {
        // Same pattern as getLabel: the minimum label is created with the bundle and added to the
        // pane on the event thread only once.
        final JComponent component = getParallelPanel(axisModel).getMinLabel();

        if (component.getParent() == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    interactiveComponent.getNativeComponent().add(component, JLayeredPane.PALETTE_LAYER);
                }
            };

            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(runnable);
                } catch (InterruptedException e) {
                    // The interrupt is kept for the caller to see.
                    Thread.currentThread().interrupt();
                } catch (InvocationTargetException e) {
                    // A failure reaches the caller as it does on the event thread.
                    throw new RuntimeException(e.getCause());
                }
            }
        }

        return component;
    }

    public JComponent getMaximumLabel(final AxisModel axisModel) {
        // Same pattern for the maximum label, which runLayout places at the top of the slider.
        final JComponent component = getParallelPanel(axisModel).getMaxLabel();
        if (component.getParent() == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    interactiveComponent.getNativeComponent().add(component, JLayeredPane.PALETTE_LAYER);
                }
            };

            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(runnable);
                } catch (InterruptedException e) {
                    // The interrupt is kept for the caller to see.
                    Thread.currentThread().interrupt();
                } catch (InvocationTargetException e) {
                    // A failure reaches the caller as it does on the event thread.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        return component;
    }

    public AxisView<JComponent> getAndInstallAxisView(AxisModel axisModel) {
        final AxisView axisView = getParallelPanel(axisModel).getAxisView();
        // Adds the axis view to PALETTE_LAYER on first use; getAxisView below returns the same
        // view without adding it.
        if (((JComponent) axisView.getNativeComponent()).getParent() == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    interactiveComponent.getNativeComponent().add((Component) axisView.getNativeComponent(), JLayeredPane.PALETTE_LAYER);
                }
            };

            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(runnable);
                } catch (InterruptedException e) {
                    // The interrupt is kept for the caller to see.
                    Thread.currentThread().interrupt();
                } catch (InvocationTargetException e) {
                    // A failure reaches the caller as it does on the event thread.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        return axisView;
    }

    /**
     * Creates the bundle if needed, but leaves the view out of the pane until layout installs it.
     */
    public AxisView<JComponent> getAxisView(AxisModel axisModel) {
        return getParallelPanel(axisModel).getAxisView();
    }

    /**
     * Detaches the axis listener, removes the four components from the pane and forgets the
     * bundle; unknown axes are ignored. There is no repaint here, and both callers refresh
     * afterwards.
     */
    public void removeAxisView(AxisModel axisModel) {
        if (axisComponents.containsKey(axisModel)) {
            synchronized (axisModel) {
                axisModel.removeAxisListener(axisListener);
                final SwingAxisComponents components = axisComponents.get(axisModel);

                interactiveComponent.getNativeComponent().remove(components.getLabel());
                interactiveComponent.getNativeComponent().remove(components.getAxisView().getNativeComponent());
                interactiveComponent.getNativeComponent().remove(components.getMinLabel());
                interactiveComponent.getNativeComponent().remove(components.getMaxLabel());
                axisComponents.remove(axisModel);
            }
        }
    }

    @Override
    public SwingAxisGroupView getAxisGroupView(AxisGroupModel<Row, C> axisGroupModel) {
        // The factory may return null; that result is handed back without caching, so no header is
        // shown for the group.
        if (!axisGroupViews.containsKey(axisGroupModel)) {
            SwingAxisGroupView axisGroupView = createAxisGroupView(axisGroupModel);
            if (axisGroupView == null) {
                return null;
            }
            synchronized (axisGroupViews) {
                axisGroupViews.put(axisGroupModel, axisGroupView);
                // Group headers share PALETTE_LAYER with the axis components; setModel clears that
                // layer.
                interactiveComponent.getNativeComponent().add(axisGroupView, JLayeredPane.PALETTE_LAYER);
            }
        }
        return axisGroupViews.get(axisGroupModel);
    }

    /**
     * Overridable hook; returning null suppresses a group's header view.
     */
    protected SwingAxisGroupView createAxisGroupView(AxisGroupModel<Row, C> axisGroupModel) {
        return new SwingAxisGroupView(axisGroupModel);
    }

    /**
     * A Geometry or Alignment change re-lays out the view, and a ColorTheme change re-applies the
     * UI to every level and to the pane. Every property change rebuilds the overplots.
     */
    private final PropertiesListener propertiesListener = new PropertiesListener<ParallelCoordinatesView.PropertyType>() {
        @Override
        public void propertyChanged(ParallelCoordinatesView.PropertyType propertyType, PropertyEvent event) {
            switch (propertyType) {
                case Geometry:
                case Alignment:
                    refreshView();
                    break;
                case ColorTheme:
                    // Each level re-reads the look and feel first, then the pane's own updateUI
                    // re-measures headerHeight and resets every level.
                    for (ParallelCoordinatesComponent<JComponent, Color, Row, C> component : levelComponents.values()) {
                        component.getNativeComponent().updateUI();
                    }

                    interactiveComponent.getNativeComponent().updateUI();
                    interactiveComponent.getNativeComponent().repaint();
                    break;
            }
            // This runs after the switch for every property type, including ones with no case, so
            // every change rebuilds the overplots.
            updateOverplots();
        }
    };

    /**
     * Blocks on each existing level component in map order; levels created later are not waited
     * for.
     */
    public void waitUntilReady() {
        for (ParallelCoordinatesComponent<JComponent, Color, Row, C> component : levelComponents.values()) {
            component.waitUntilReady();
        }
    }

    @Override
    public Row getClosestRow(int x, int y) {
        ParallelCoordinatesComponent<JComponent, Color, Row, C> component;
        Rectangle bounds;
        if (layout != null) {
            for (int level = 0; level < layout.getLevelCount(); level++) {
                // getLevelComponent creates any level missing from the map, so this lookup can add
                // a component to the pane.
                component = getLevelComponent(level);
                bounds = component.getNativeComponent().getBounds();
                if (bounds.contains(x, y)) {
                    return component.getClosestRow(x - bounds.x, y - bounds.y);
                }
            }
        }
        return null;
    }

    public Collection<Row> getRows(Rectangle2D area) {
        if (layout != null) {
            // A set merges rows found in more than one level, and the result keeps no order.
            Set<Row> allRows = new HashSet<Row>();
            List<Row> rows;
            ParallelCoordinatesComponent<JComponent, Color, Row, C> component;
            Rectangle bounds;
            for (int i = 0; i < layout.getLevelCount(); i++) {
                component = getLevelComponent(i);
                bounds = component.getNativeComponent().getBounds();

                Rectangle2D levelRectangle = new Rectangle2D.Double(bounds.x, bounds.y, bounds.getWidth(), bounds.getHeight());
                // Only intersecting levels are asked. The area is shifted by each level's origin
                // with its size unchanged, and a null answer from a level is skipped.
                if (levelRectangle.intersects(area)) {
                    rows = component.getRows(new Rectangle2D.Double(area.getX() - bounds.x, area.getY() - bounds.y, area.getWidth(), area.getHeight()));
                    if (rows != null) {
                        allRows.addAll(rows);
                    }
                }
            }
            return allRows;
        }
        // Null rather than empty before the first layout, which is distinct from an empty set when
        // nothing is hit.
        return null;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }


    /**
     * Only stores the flag; nothing here redraws or reads it.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }


    public void setShowFiltered(MutableProperty<Boolean> property) {
        // The property object itself is replaced, not its value, and the overplots are rebuilt for
        // it.
        properties.replaceProperty(ParallelCoordinatesView.PropertyType.ShowFiltered, property);
        updateOverplots();
    }

    public void setRendering(MutableProperty<CPCanvas.Rendering> rendering) {
        // The listener is moved only when a different property object is given, so later changes
        // to the new property's value rebuild the overplots. The rebuild below runs in any case.
        if (getRendering() != rendering) {
            if (getRendering() != null) {
                getRendering().removePropertyListener(renderingListener);
            }

            properties.replaceProperty(ParallelCoordinatesView.PropertyType.Rendering, rendering);

            if (getRendering() != null) {
                getRendering().addPropertyListener(renderingListener);
            }
        }

        updateOverplots();
    }

    public void setAntialiasing(MutableProperty<Boolean> antialiasing) {
        // Unlike rendering and geometry, no listener is moved to the new property here; paint
        // reads its value afresh on each paint.
        properties.replaceProperty(ParallelCoordinatesView.PropertyType.Antialiasing, antialiasing);
        updateOverplots();
    }

    public void setGeometry(MutableProperty<Geometry> property) {
        // Geometry changes positions, so this ends in refreshView rather than an overplot rebuild.
        if (getGeometry() != property) {
            if (getGeometry() != null) {
                getGeometry().removePropertyListener(geometryListener);
            }

            properties.replaceProperty(ParallelCoordinatesView.PropertyType.Geometry, property);

            if (getGeometry() != null) {
                getGeometry().addPropertyListener(geometryListener);
            }
        }
        refreshView();
    }

    private final PropertyListener<CPCanvas.Rendering> renderingListener = new PropertyListener<CPCanvas.Rendering>() {
        public void propertyChanged(PropertyEvent<CPCanvas.Rendering> event) {
            updateOverplots();
        }
    };

    private final PropertyListener<Geometry> geometryListener = new PropertyListener<Geometry>() {
        public void propertyChanged(PropertyEvent<Geometry> event) {
            refreshView();
        }
    };

    /**
     * A change to the model's data resets the levels rather than only clearing their caches.
     */
    private final ParallelCoordinatesListener parallelCoordinatesListener = new ParallelCoordinatesListener() {
        public void parallelCoordinatesChanged() {
            resetView();
        }
    };

    /**
     * Insert, change, remove and structure events on the group hierarchy all re-run the full
     * layout, since any of them can change levels and columns.
     */
    private final HierarchyListener hierarchyListener = new HierarchyListener() {
        @Override
        public void hierarchyNodeInserted(HierarchyEvent event) {
            onHierarchyChanged(event);
        }

        @Override
        public void hierarchyNodeChanged(HierarchyEvent event) {
            onHierarchyChanged(event);
        }

        @Override
        public void hierarchyNodeRemoved(HierarchyEvent event) {
            onHierarchyChanged(event);
        }

        @Override
        public void hierarchyStructureChanged(HierarchyEvent event) {
            onHierarchyChanged(event);
        }

        private void onHierarchyChanged(HierarchyEvent event) {
            refreshView();
        }
    };

    private final OrderListener<AxisModel<Row, C>> orderListener = new OrderListener<AxisModel<Row, C>>() {
        @Override
        public void orderChanged(OrderEvent<AxisModel<Row, C>> e) {
            refreshView();
        }

        // Axes made hidden lose their components. Axes made visible get new ones lazily when
        // layout next asks for them.
        @Override
        public void orderVisibility(OrderEvent<AxisModel<Row, C>> e) {
            for (AxisModel<Row, C> axisModel : e.getAffected()) {
                if (!e.getModel().isVisible(axisModel)) {
                    removeAxisView(axisModel);
                }
            }
            refreshView();
        }

        @Override
        public void orderAdded(OrderEvent<AxisModel<Row, C>> e) {
            refreshView();
        }

        // Every removed axis loses its components before the layout is redone without it.
        @Override
        public void orderRemoved(OrderEvent<AxisModel<Row, C>> e) {
            for (AxisModel<Row, C> axisModel : e.getAffected()) {
                removeAxisView(axisModel);
            }
            refreshView();
        }
    };

    /**
     * Each level rebuilds its overplots and then schedules a redraw.
     */
    private void updateOverplots() {
        for (ParallelCoordinatesComponent<JComponent, Color, Row, C> component : levelComponents.values()) {
            component.createOverplots();
            component.scheduleUpdate();
        }
    }

    /**
     * Layered pane that holds every child, times its own painting and reports a size taken from
     * the level components.
     */
    private class ParallelCoordinatesLayeredPane extends JLayeredPane {

        @Override
        public boolean requestFocusInWindow(boolean temporary) {
            return super.requestFocusInWindow(temporary);
        }

        @Override
        public boolean isOptimizedDrawingEnabled() {
            return false;
        }

        @Override
        public void updateUI() {
            super.updateUI();
            // A throwaway header for a dummy axis gives the height a real header needs under the
            // current look and feel.
            AxisHeaderView axisHeaderView = createAxisHeaderView(new DummyAxisModel("T"));
            headerHeight = axisHeaderView.getPreferredSize().height;
            // A new look and feel can change sizes, so every level is reset and laid out again;
            // this does nothing while no model is set.
            resetView();
        }

        @Override
        public void paint(Graphics g) {
            timing.start();

            Graphics2D g2d = (Graphics2D) g;
            final Object textAntialiasing = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            // An existing text hint is kept; only a missing one is filled with the default.
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasing != null ? textAntialiasing : RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

            // With antialiasing on, quality hints are set on the same Graphics the children paint
            // with below.
            if (SwingParallelCoordinatesView.this.getAntialiasing().getValue()) {
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textAntialiasing != null ? textAntialiasing : RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            }

            super.paint(g);
            timing.end();

            // The timing overlay is drawn after the children, so it sits on top of the plot.
            if (isShowTiming()) {

                timing.draw(g2d, interactiveComponent.getNativeComponent().getSize(), 10);
            }
        }

        @Override
        public Dimension getMinimumSize() {
            // A zero minimum lets containers shrink the pane fully; runLayout then skips placement
            // until it grows again.
            return new Dimension(0, 0);
        }

        @Override
        public Dimension getPreferredSize() {
            // Width and height are maxima over the levels taken separately. Levels preferring
            // 400x300 and 350x500 give 400x500. With no layout the result is 0x0.
            Dimension preferredSize;
            int width = 0;
            int height = 0;
            if (layout != null) {
                for (int level = 0; level < layout.getLevelCount(); level++) {
                    preferredSize = getLevelComponent(level).getNativeComponent().getPreferredSize();
                    width = Math.max(width, preferredSize.width);
                    height = Math.max(height, preferredSize.height);
                }
            }
            return new Dimension(width, height);
        }

        @Override
        public Dimension getMaximumSize() {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

    }

}
