/*
 * Draws a table lens onto a Swing canvas and adapts the shared lens component logic to Swing. The
 * constructor gives the superclass a canvas whose theme update also copies the view's theme
 * background and foreground onto the Swing component. It then keeps that canvas, makes it opaque
 * and takes the view's model. Size, repaint and refresh requests all go to the canvas, with
 * refresh measured by the prepare timer. scheduleUpdate restarts the inherited timer and repaints
 * only while the canvas is on screen.
 */
package com.daltevex.high_d.tablelens.swing;

import com.daltevex.crossplatform.CPCanvas;
import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.AbstractSwingComponent;
import com.daltevex.crossplatform.swing.SwingCanvas;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.tablelens.AbstractTableLensComponent;
import com.daltevex.high_d.tablelens.TableLensView;
import com.daltevex.igraphics.colortheme.ColorTheme;
import com.daltevex.igraphics.swing.SwingITiming;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Swing implementation of a table lens component.
 */

public class SwingTableLensComponent<Row, C> extends AbstractTableLensComponent<JComponent, Color, Row, C> {
    private final CPCanvas<JComponent> canvas;
    private final SwingITiming prepareTiming = new SwingITiming("Prepare");
    private final SwingITiming renderTiming = new SwingITiming("Render");

    @Override
    public void scheduleUpdate() {
        // When the canvas is not on screen, nothing is restarted or repainted; the view schedules
        // the update again once the lens is shown.
        if (canvas.getNativeComponent().isShowing()) {
            // Trigger update
            timer.restart();
            canvas.repaint();
        }
    }

    public SwingTableLensComponent(final TableLensView<JComponent, Color, Row, C> view) {
        // The view is read through the captured constructor parameter because instance fields
        // cannot be used while the super call is still running.
        super(view, new SwingCanvas() {
            @Override
            public void updateColorTheme() {
                super.updateColorTheme();
                ColorTheme colorTheme = view.getColorTheme().getValue();
                // The theme may be unset or the Swing component not yet created; in either case
                // the component colors are left unchanged.
                if (colorTheme != null && getNativeComponent() != null) {
                    // The theme colors are pushed to the component.
                    getNativeComponent().setBackground((Color) colorTheme.getBackground().getNativeColor());
                    getNativeComponent().setForeground((Color) colorTheme.getForeground().getNativeColor());
                }
            }
        }, (CPFactory) SwingFactory.getInstance());

        // The canvas built inside the super call is kept in this class's own final field, which
        // the overrides below use.
        this.canvas = super.canvas;
        // An opaque component must paint every pixel of its bounds, so Swing does not paint
        // whatever lies behind it.
        this.canvas.getNativeComponent().setOpaque(true);
        this.canvas.getNativeComponent().updateUI();

        setModel(view.getModel());
    }

    public void setStyleClass(String... styleClass) {
        AbstractSwingComponent.setStyleClass(this, styleClass);
    }

    protected int getWidth() {
        // The canvas size is a floating-point value and the cast truncates, so a width of 599.7
        // becomes 599.
        return (int) canvas.getWidth();
    }

    protected int getHeight() {
        return (int) canvas.getHeight();
    }

    protected void repaint() {
        canvas.repaint();
    }

    protected void refresh() {
        // Only the canvas refresh falls between start and end, so the prepare timing measures that
        // step alone.
        prepareTiming.start();
        canvas.refresh();
        prepareTiming.end();
    }

    private final PropertyListener<CPCanvas.Rendering> renderingListener = new PropertyListener<CPCanvas.Rendering>() {
        public void propertyChanged(PropertyEvent<CPCanvas.Rendering> event) {
            createOverplots();
            timer.restart();
        }
    };

    @Override
    public JComponent getNativeComponent() {
        return canvas.getNativeComponent();
    }
}
