/*
 * Swing view for the parallel coordinates matrix. It wraps the inherited parallel coordinates
 * component in a panel and supplies a reduced parallel coordinates child: axes are hidden and
 * disabled, headers are compact, the dummy axis has no track gaps, and no axis mouse listeners,
 * axis controllers or axis group view are created. refresh updates the parallel coordinates model
 * only while the panel is showing, and the panel's show and hierarchy listeners call it again once
 * the panel becomes visible. The panel's preferred size comes from the child's preferred width and
 * the matrix row count.
 */
package com.daltevex.high_d.parallelcoordinatesmatrix.swing;

import com.daltevex.crossplatform.CPFactory;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.high_d.axis.AxisHeaderView;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.CompactAxisHeaderView;
import com.daltevex.high_d.axis.PopupAxisController;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.axis.swing.SwingAxisGroupView;
import com.daltevex.high_d.axis.swing.SwingAxisView;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinates;
import com.daltevex.high_d.parallelcoordinates.swing.SwingParallelCoordinatesView;
import com.daltevex.high_d.parallelcoordinatesmatrix.AbstractParallelCoordinatesMatrixView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class SwingParallelCoordinatesMatrixView<Row, Column> extends AbstractParallelCoordinatesMatrixView<JComponent, Color, Row, Column> {

    /**
     * This panel is the native component returned to callers, and it holds the parallel
     * coordinates child.
     */
    private final JPanel panel = new ParallelCoordinatesMatrixPanel();

    public SwingParallelCoordinatesMatrixView() {
        super();

        // Listen to component events.
        panel.addComponentListener(new ComponentAdapter() {
            // componentShown fires only when the panel's own visibility changes.
            public void componentShown(ComponentEvent event) {
                // Make sure to perform initial update once the view is shown.
                refresh();
            }
        });

        // A hierarchy change also covers an ancestor becoming visible or the panel being added to
        // a showing window, which componentShown does not report.
        panel.addHierarchyListener(new HierarchyListener() {

            public void hierarchyChanged(HierarchyEvent event) {
                // The change flags are a bit mask, so SHOWING_CHANGED is tested on its own.
                if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                    // Make sure to update once the view is shown or hidden.
                    refresh();
                }
            }
        });

        // The overlay layout lets the single child fill the whole panel.
        panel.setLayout(new OverlayLayout(panel));
        // parallelCoordinates is an inherited field; its native component becomes the panel's only
        // child.
        panel.add((Component) parallelCoordinates.getNativeComponent());
        panel.setOpaque(true);
        panel.updateUI();
    }

    /**
     * Builds a parallel coordinates component whose view is stripped of interactive axis parts,
     * since the matrix shows only compact headers.
     */
    protected ParallelCoordinates<JComponent, Color, Row, Column> createParallelCoordinates() {
        return new SwingParallelCoordinates() {

            protected ParallelCoordinatesView createView() {
                return new SwingParallelCoordinatesView() {

                    protected SwingAxisView createAxisView(AxisModel axisModel) {
                        // The axis views do not paint handles, and they are disabled and hidden.
                        SwingAxisView axisView = new SwingAxisView(axisModel) {
                            public boolean isPaintHandles() {
                                return false;
                            }
                        };
                        axisView.setEnabled(false);
                        axisView.setVisible(false);
                        return axisView;
                    }

                    protected AxisHeaderView createAxisHeaderView(AxisModel axisModel) {
                        return new CompactAxisHeaderView(axisModel);
                    }

                    // This method, createAxisController and createAxisGroupView return null
                    // instead of creating the parts.
                    @Override
                    protected MouseListener createAxisMouseListener(JButton button) {
                        return null;
                    }                    

                    @Override
                    protected PopupAxisController createAxisController(JButton button, SwingAxisView view) {
                        return null;
                    }

                    @Override
                    protected SwingAxisGroupView createAxisGroupView(AxisGroupModel axisGroupModel) {
                        return null;
                    }

                    @Override
                    protected SwingAxisView createDummyAxisView() {
                        // The dummy axis has no gap before or after its track.
                        return new SwingAxisView() {
                            @Override
                            public int getBeforeTrackGap() {
                                return 0;
                            }

                            public int getAfterTrackGap() {
                                return 0;
                            }
                        };
                    }

                };
            }
        };
    }

    /**
     * Translates a point in the panel's coordinates into the child's local coordinates and asks
     * the child's view for the closest row; a point outside the child returns null. For example,
     * with the child at (10, 20), the mouse point (50, 70) is queried as (40, 50).
     */
    public Object getClosestRow(int mouseX, int mouseY) {
        final Rectangle bounds = parallelCoordinates.getNativeComponent().getBounds();
        if (bounds.contains(mouseX, mouseY)) {
            return parallelCoordinates.getView().getClosestRow(mouseX - bounds.x, mouseY - bounds.y);
        }

        return null;
    }

    protected void refresh() {
        // While the panel is hidden, the update is skipped; the show listeners trigger it later.
        if (panel.isShowing()) {
            updateParallelCoordinatesModel();
        }
    }

    protected void updateParallelCoordinatesModel() {
        super.updateParallelCoordinatesModel();
        // revalidate after the update so that layout uses a preferred size computed from the new
        // row count.
        panel.revalidate();
    }

    public JComponent getNativeComponent() {
        return panel;
    }

    protected CPFactory<JComponent, ?, ?, Color> getFactory() {
        return (CPFactory<JComponent, ?, ?, Color>)SwingFactory.getInstance();
    }

    /**
     * Panel whose sizes let the matrix shrink to nothing, report a preferred size computed from
     * the row count, and stretch without limit.
     */
    private class ParallelCoordinatesMatrixPanel extends JPanel {

        public Dimension getMinimumSize() {
            // Make sure the panel shrinks with the Swing layout.
            return new Dimension(0, 0);
        }

        public Dimension getPreferredSize() {
            final Dimension parallelCoordinatesPreferredSize = parallelCoordinates.getView().getNativeComponent().getPreferredSize();
            // Half the child's preferred width, and 40 pixels per matrix row. A child 800 wide
            // with 3 rows gives 400 x 120. Without a model there are no rows.
            return new Dimension(parallelCoordinatesPreferredSize.width / 2, model == null ? 0 : getRowCount(model.getAxisGroupModel().getAxisOrder().size()) * 40);
        }

        public Dimension getMaximumSize() {
            // The unbounded maximum lets enclosing layouts stretch the panel as far as space
            // allows.
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }
}
