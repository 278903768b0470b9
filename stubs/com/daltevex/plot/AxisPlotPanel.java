// Small replacement of the com.daltevex.plot support library, written from its callers.

package com.daltevex.plot;

import com.daltevex.plot.guide.Guide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A plot area with a side on each edge, lined up with it. A side holds its guide next to the plot
 * and further components outside it.
 */
public class AxisPlotPanel extends JPanel {

    private final JPanel center = new JPanel(new BorderLayout());
    /**
     * By Guide.Type ordinal.
     */
    private final JPanel[] sides = new JPanel[4];

    protected AxisPlotPanel() {
        super(new GridBagLayout());
        // Grid cells (column, row) in Guide.Type order: Bottom below the plot, Top above it, Left
        // and Right beside it. Bottom and Top stack their parts in a column and stretch across;
        // Left and Right stack them in a row and stretch up.
        int[][] cells = {{1, 2}, {1, 0}, {0, 1}, {2, 1}};
        for (int i = 0; i < 4; i++) {
            sides[i] = new JPanel();
            sides[i].setLayout(new BoxLayout(sides[i], i < 2 ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
            add(sides[i], new GridBagConstraints(cells[i][0], cells[i][1], 1, 1, 0, 0, GridBagConstraints.CENTER,
                    i < 2 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        }
        // The plot takes the room that the sides leave.
        center.setPreferredSize(new Dimension(0, 0));
        center.setMinimumSize(new Dimension(0, 0));
        add(center, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * A panel with each guide on the side its type names.
     */
    public static AxisPlotPanel create(Guide x, Guide y) {
        AxisPlotPanel panel = new AxisPlotPanel();
        panel.addToSide(x.getType(), x);
        panel.addToSide(y.getType(), y);
        return panel;
    }

    /**
     * Puts a component on a side, outside what the side holds.
     */
    private void addToSide(Guide.Type side, Component component) {
        // Top and Left grow away from the plot by inserting at the front; Bottom and Right by
        // appending.
        sides[side.ordinal()].add(component, side == Guide.Type.Top || side == Guide.Type.Left ? 0 : -1);
        revalidate();
    }

    private void showGuide(Guide.Type side, boolean show) {
        for (Component component : sides[side.ordinal()].getComponents()) {
            if (component instanceof Guide) {
                component.setVisible(show);
            }
        }
    }

    public void addComponent(Component component) {
        center.add(component, BorderLayout.CENTER);
        revalidate();
    }

    public JComponent getPlotArea() {
        return center;
    }

    public JComponent getLeftYAxisContainer() {
        return sides[Guide.Type.Left.ordinal()];
    }

    public JComponent getBottomTimeAxisContainer() {
        return sides[Guide.Type.Bottom.ordinal()];
    }

    public void addTopTimeAxisComponent(Component component) {
        addToSide(Guide.Type.Top, component);
    }

    public void addRightYAxisComponent(Component component) {
        addToSide(Guide.Type.Right, component);
    }

    /**
     * Shows or hides the guide of the top side.
     */
    public void setShowTopTimeAxis(boolean show) {
        showGuide(Guide.Type.Top, show);
    }

    public void setShowBottomTimeAxis(boolean show) {
        showGuide(Guide.Type.Bottom, show);
    }

    public void setShowLeftYAxis(boolean show) {
        showGuide(Guide.Type.Left, show);
    }

    /**
     * Shows or hides the whole top side.
     */
    public void setTopAxisVisible(boolean visible) {
        sides[Guide.Type.Top.ordinal()].setVisible(visible);
    }

    public void setBottomAxisVisible(boolean visible) {
        sides[Guide.Type.Bottom.ordinal()].setVisible(visible);
    }

    public void setLeftAxisVisible(boolean visible) {
        sides[Guide.Type.Left.ordinal()].setVisible(visible);
    }

    public void setRightAxisVisible(boolean visible) {
        sides[Guide.Type.Right.ordinal()].setVisible(visible);
    }
}
