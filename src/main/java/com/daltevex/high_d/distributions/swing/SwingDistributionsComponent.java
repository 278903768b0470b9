/*
 * Draws the distributions on a Swing canvas and ties its updates to whether that canvas is
 * showing. The canvas's colour-theme update copies the Swing background into the theme. A
 * hierarchy listener reschedules work whenever the canvas is shown or hidden, and scheduleUpdate
 * restarts the inherited timer only while the canvas is on screen. Size, repaint and
 * native-component queries go to the canvas's component, not to this object.
 */
package com.daltevex.high_d.distributions.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.distributions.AbstractDistributionsComponent;
import com.daltevex.high_d.distributions.DistributionsView;
import com.daltevex.igraphics.colortheme.ColorTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * A Java Swing component that displays distributions.
 */
public class SwingDistributionsComponent<Row, Column, Value, Bin> extends
        AbstractDistributionsComponent<JComponent, Color, Row, Column, Value, Bin> {

    private final CPCanvas<JComponent> nativeCanvas;


    public SwingDistributionsComponent(final DistributionsView<JLayeredPane, Color, Row, Column, Value, Bin> distributionsView) {
        // Seeds the theme's background from the component's current background, then writes the
        // theme's background and foreground back. The canvas thus keeps the look-and-feel
        // background while taking the theme's foreground. This is skipped while either the theme
        // or the component is missing.
        super(distributionsView, new SwingCanvas() {
            @Override
            public void updateColorTheme() {
                super.updateColorTheme();
                ColorTheme colorTheme = distributionsView.getColorTheme().getValue();
                if (colorTheme != null && getNativeComponent() != null) {
                    java.awt.Color nativeColor = getNativeComponent().getBackground();
                    colorTheme.setBackground(SwingFactory.getInstance().createColor(
                            nativeColor.getRed(), nativeColor.getGreen(),
                            nativeColor.getBlue(), nativeColor.getAlpha()));
                    getNativeComponent().setBackground((java.awt.Color) colorTheme.getBackground().getNativeColor());
                    getNativeComponent().setForeground((java.awt.Color) colorTheme.getForeground().getNativeColor());
                }
            }
        }, (CPFactory) SwingFactory.getInstance());
        // The canvas handed to the superclass, kept with its Swing type so native-component calls
        // need no further casts.
        nativeCanvas = (CPCanvas<JComponent>) canvas;

        nativeCanvas.getNativeComponent().addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent event) {
                // Needed because scheduleUpdate does nothing while hidden; becoming visible
                // triggers the update that was skipped.
                if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    scheduleUpdate();
                }
            }
        });

        setModel(distributionsView.getModel());

    }


    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    public Dimension getPreferredSize() {
        // Forty-five pixels per entry in the axis order, so four axes ask for 180. A height of
        // zero leaves the vertical size to the layout.
        int preferredWidth = model.getAxisGroupModel().getAxisOrder().size() * 45;
        return new Dimension(preferredWidth, 0);
    }

    @Override
    protected void refresh() {
        super.refresh();
        nativeCanvas.refresh();
    }

    /**
     * Schedules an update to this component.
     */
    public void scheduleUpdate() {
        // A hidden canvas neither restarts the timer nor repaints.
        if (nativeCanvas.getNativeComponent().isShowing()) {
            timer.restart();
            repaint();
        }
    }

    public int getWidth() {
        return nativeCanvas.getNativeComponent().getWidth();
    }

    public int getHeight() {
        return nativeCanvas.getNativeComponent().getHeight();
    }

    public void repaint() {
        nativeCanvas.repaint();
    }

    public JComponent getNativeComponent() {
        return nativeCanvas.getNativeComponent();
    }

}
