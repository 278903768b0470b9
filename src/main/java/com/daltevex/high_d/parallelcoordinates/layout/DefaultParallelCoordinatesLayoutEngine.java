package com.daltevex.high_d.parallelcoordinates.layout;

import com.daltevex.hierarchy.Hierarchy;
import com.daltevex.high_d.axis.Alignment;
import com.daltevex.high_d.axis.AxisModel;
import com.daltevex.high_d.axis.group.AxisGroupModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesModel;
import com.daltevex.high_d.parallelcoordinates.ParallelCoordinatesView;
import com.daltevex.igraphics.Rectangle2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits the view's height evenly between the levels of the axis-group hierarchy (a group's
 * children form the next level) and each level's width between its groups, in proportion to their
 * visible axes. A group has its header on top, then a row of axis headers, then the sliders. Each
 * axis stands at the location its group's axis locations give for the view's alignment.
 */
public class DefaultParallelCoordinatesLayoutEngine implements ParallelCoordinatesLayoutEngine {
    private final ParallelCoordinatesView view;

    public DefaultParallelCoordinatesLayoutEngine(ParallelCoordinatesView view) {
        this.view = view;
    }

    @Override
    public ParallelCoordinatesLayout doLayout(int axisPreferredWidth, int beforeTrackGap, int afterTrackGap) {
        Layout layout = new Layout();
        ParallelCoordinatesModel model = view.getModel();
        // Without a model the layout has no levels, so nothing is placed.
        if (model == null) {
            return layout;
        }
        Hierarchy<AxisGroupModel> hierarchy = model.getAxisHierarchy().getAxisGroupHierarchy();
        collectLevels(hierarchy, hierarchy.getRoot(), 0, layout.levels);

        Alignment alignment = (Alignment) view.getAlignment().getValue();
        double width = view.getWidth();
        double levelHeight = layout.levels.isEmpty() ? 0 : (double) view.getHeight() / layout.levels.size();
        int axisHeaderHeight = view.getHeaderAxisMaximumHeight();
        for (int level = 0; level < layout.levels.size(); level++) {
            List<AxisGroupModel> groups = layout.levels.get(level);
            // The visible axes of the whole level, among which its width is shared.
            int axisCount = 0;
            for (AxisGroupModel group : groups) {
                axisCount += group.getAxisOrder().size();
            }
            double top = level * levelHeight;
            // A level keeps room for group headers when any of its groups has a header view, so
            // that all its sliders line up.
            double groupHeaderHeight = 0;
            for (AxisGroupModel group : groups) {
                if (view.getAxisGroupView(group) != null) {
                    groupHeaderHeight = view.getHeaderAxisGroupMaximumHeight();
                }
            }
            double sliderTop = top + groupHeaderHeight + axisHeaderHeight;
            double sliderHeight = Math.max(0, levelHeight - groupHeaderHeight - axisHeaderHeight);
            // The band where the level's rows are drawn: the full width, at the height of the
            // sliders below both rows of headers.
            layout.levelBounds.add(new Rectangle2D.Double(0, sliderTop, width, sliderHeight));

            double x = 0;
            for (AxisGroupModel group : groups) {
                int count = group.getAxisOrder().size();
                // Each group's share of the width is in proportion to its visible axes.
                double groupWidth = axisCount == 0 ? 0 : width * count / axisCount;
                layout.groupBounds.put(group, new Rectangle2D.Double(x, top, groupWidth, levelHeight));
                layout.groupHeaderBounds.put(group, new Rectangle2D.Double(x, top, groupWidth, groupHeaderHeight));
                double cellWidth = count == 0 ? 0 : groupWidth / count;
                for (AxisModel axisModel : (Iterable<AxisModel>) group.getAxisOrder()) {
                    // The axis stands at its location in the group (the pointer's while it is
                    // dragged). Its slider is centred on it but kept inside the group.
                    double axisX = x + groupWidth * model.getAxisLocations(group).getLocation(alignment, axisModel);
                    double sliderX = Math.max(x, Math.min(x + groupWidth - axisPreferredWidth, axisX - axisPreferredWidth / 2.0));
                    // The axis's column lies right of, left of or centred on the axis as the
                    // alignment says (Fill centres it), kept inside the group.
                    double cellX = alignment == Alignment.Left ? axisX : alignment == Alignment.Right ? axisX - cellWidth : axisX - cellWidth / 2;
                    cellX = Math.max(x, Math.min(x + groupWidth - cellWidth, cellX));
                    Map<AxisModel, Rectangle2D[]> axes = layout.axisBounds.get(group);
                    if (axes == null) {
                        axes = new HashMap<AxisModel, Rectangle2D[]>();
                        layout.axisBounds.put(group, axes);
                    }
                    axes.put(axisModel, new Rectangle2D[] {
                            new Rectangle2D.Double(cellX, top + groupHeaderHeight, cellWidth, axisHeaderHeight),
                            new Rectangle2D.Double(cellX, top + groupHeaderHeight, cellWidth, levelHeight - groupHeaderHeight),
                            new Rectangle2D.Double(sliderX, sliderTop, axisPreferredWidth, sliderHeight),
                            // The track is the slider less its gaps before and after.
                            new Rectangle2D.Double(sliderX, sliderTop + beforeTrackGap, axisPreferredWidth, Math.max(0, sliderHeight - beforeTrackGap - afterTrackGap))});
                }
                x += groupWidth;
            }
        }
        return layout;
    }

    private void collectLevels(Hierarchy<AxisGroupModel> hierarchy, AxisGroupModel group, int level, List<List<AxisGroupModel>> levels) {
        if (levels.size() <= level) {
            levels.add(new ArrayList<AxisGroupModel>());
        }
        // A walk from the root depth first, so the groups of a level stand in the order of that
        // walk.
        levels.get(level).add(group);
        for (AxisGroupModel child : hierarchy.getChildren(group)) {
            collectLevels(hierarchy, child, level + 1, levels);
        }
    }

    private static class Layout implements ParallelCoordinatesLayout {
        private final List<List<AxisGroupModel>> levels = new ArrayList<List<AxisGroupModel>>();
        private final List<Rectangle2D> levelBounds = new ArrayList<Rectangle2D>();
        private final Map<AxisGroupModel, Rectangle2D> groupBounds = new HashMap<AxisGroupModel, Rectangle2D>();
        private final Map<AxisGroupModel, Rectangle2D> groupHeaderBounds = new HashMap<AxisGroupModel, Rectangle2D>();
        /**
         * Per axis: header, column, slider and track bounds.
         */
        private final Map<AxisGroupModel, Map<AxisModel, Rectangle2D[]>> axisBounds = new HashMap<AxisGroupModel, Map<AxisModel, Rectangle2D[]>>();

        public int getLevelCount() {
            return levels.size();
        }

        public Rectangle2D getLevelBounds(int level) {
            return level < levelBounds.size() ? levelBounds.get(level) : null;
        }

        public List<AxisGroupModel> getAxisGroups(int level) {
            return level < levels.size() ? levels.get(level) : new ArrayList<AxisGroupModel>();
        }

        public Rectangle2D getBounds(AxisGroupModel axisGroupModel) {
            return groupBounds.get(axisGroupModel);
        }

        public Rectangle2D getHeaderBounds(AxisGroupModel axisGroupModel) {
            return groupHeaderBounds.get(axisGroupModel);
        }

        private Rectangle2D get(AxisGroupModel axisGroupModel, AxisModel axisModel, int part) {
            Map<AxisModel, Rectangle2D[]> axes = axisBounds.get(axisGroupModel);
            Rectangle2D[] bounds = axes == null ? null : axes.get(axisModel);
            return bounds == null ? null : bounds[part];
        }

        public Rectangle2D getHeaderBounds(AxisGroupModel axisGroupModel, AxisModel axisModel) {
            return get(axisGroupModel, axisModel, 0);
        }

        public Rectangle2D getBounds(AxisGroupModel axisGroupModel, AxisModel axisModel) {
            return get(axisGroupModel, axisModel, 1);
        }

        public Rectangle2D getSliderBounds(AxisGroupModel axisGroupModel, AxisModel axisModel) {
            return get(axisGroupModel, axisModel, 2);
        }

        public Rectangle2D getTrackBounds(AxisGroupModel axisGroupModel, AxisModel axisModel) {
            return get(axisGroupModel, axisModel, 3);
        }
    }
}
