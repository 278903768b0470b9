/*
 * Adapts a data frame into a treemap model. It keeps the treemap's own probing, node selection and
 * filter in step with row-based models supplied from outside, and its colour column in step with a
 * colour mapping. Every constructor ends in the six-argument one, which registers listeners in
 * both directions: rows are wrapped as leaf nodes on the way in, and nodes are unwrapped to their
 * rows on the way out. Each linked pair shares a boolean guard, raised while one side pushes into
 * the other, so the echo event that push provokes is ignored rather than sent back.
 */
package com.daltevex.high_d.treemap;

import com.daltevex.coloring.MutableColoring;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.colormapping.ColorMappingListener;
import com.daltevex.colormapping.MutableColorMapping;
import com.daltevex.colormapping.implementation.SimpleColorMapping;
import com.daltevex.filter.FilterEvent;
import com.daltevex.filter.FilterListener;
import com.daltevex.filter.MutableFilter;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.selection.MutableSelection;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.AbstractTreeMapNode;
import com.daltevex.treemap.DefaultTreeMapModel;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.LeafTreeMapNode;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.visual.SimpleVisual;
import com.daltevex.visual.SimpleVisualObjects;
import com.daltevex.visual.Visual;

import java.util.Iterator;

/**
 * Color is a type parameter here and hides java.awt.Color inside this class, which is why the AWT
 * colours below are written with their full package name.
 */
public class HighDTreeMapModel<Color,N extends AbstractTreeMapNode<N,Row,Column>,Row,Column> extends DefaultTreeMapModel<N,Row,Column> {

    /**
     * Consulted on every colour-map lookup and listened to for changes of the selected colour
     * column.
     */
    private final MutableColorMapping<Color,Row,Column> colorMapping;
    /**
     * Null when the model is built through the four-argument constructor.
     */
    private final MutableColoring<Color,Row> coloring;
    /**
     * Guard shared by the probing and row-selection listeners. While one of them pushes its change
     * into the other model, the other listener finds it true and returns, which breaks the loop
     * probing, then selection, then probing again.
     */
    private boolean updating = false;

    /**
     * Builds a default visual around the frame, with a colour mapping made from the Swing
     * colour-map factory, and takes every linked model from it.
     */
    public HighDTreeMapModel(DataFrame<Row, Column, ?> frame) {
        this(frame, new SimpleVisual<Color,Row,Column>(new SimpleVisualObjects<Row,Column>(frame), new SimpleColorMapping<Color,Row,Column>(SwingColorMapFactory.getInstance(), frame)));
    }

    /**
     * The visual's probing becomes the single row selection that mirrors the treemap's probing,
     * and its selection becomes the row multi-selection.
     */
    public HighDTreeMapModel(final DataFrame<Row,Column,?> frame, Visual<Color,Row,Column> visual) {
        this(frame, visual.getProbing(), visual.getSelection(), visual.getFilter(), visual.getColorMapping(), visual.getColoring());
    }

    /**
     * Creates its own colour mapping over the frame and passes null for the colouring.
     */
    public HighDTreeMapModel(final DataFrame<Row, Column, ?> frame, final MutableSingleSelection<Row> selection, final MutableSelection<Row> multiSelection, final MutableFilter<Row> filter) {
        this(frame, selection, multiSelection, filter, new SimpleColorMapping<Color,Row,Column>(SwingColorMapFactory.getInstance(), frame), null);
    }

    /**
     * All arguments but coloring are used at once to register listeners, so they must be non-null.
     */
    public HighDTreeMapModel(final DataFrame<Row,Column,?> frame, final MutableSingleSelection<Row> selection, final MutableSelection<Row> multiSelection, final MutableFilter<Row> filter, final MutableColorMapping<Color,Row,Column> colorMapping, final MutableColoring<Color,Row> coloring) {
        super(frame);

        this.colorMapping = colorMapping;
        this.coloring = coloring;

        // Setup treemap
        colorMapping.addColormappingListener(new ColorMappingListener<Row,Column>() {
            @Override
            public void colorMappingChanged() {
                // Re-reads the selected column on each change; the colour field ends as that
                // column's address in the frame, or -1 when no column is selected.
                final Object selected = colorMapping.getColorSelection().getSelected();
                getSettings().setColor(-1);
                if (selected != null) {
                    getSettings().setColor(frame.getColumnAddress(selected));
                } else {
                    getSettings().setColor(-1);
                }
            }
        });

        // Applies the current colour column once at construction, because the listener above only
        // reacts to later changes.
        if (colorMapping.getColorSelection().isActive()) {
            int columnAddress = frame.getColumnAddress(colorMapping.getColorSelection().getSelected());
            getSettings().setColor(columnAddress);
        }
        // The treemap starts with no label columns and no tool-tip columns.
        getSettings().setLabels(new int[0]);
        getSettings().setToolTip(new int[0]);
        getSettings().setProbingColor(java.awt.Color.orange);
        getSettings().setSelectionColor(java.awt.Color.red);
        getSettings().getDefaultFieldSettings().setBorderColor(java.awt.Color.white);
        getSettings().getDefaultFieldSettings().setLabeling(LabelingFactory.EXPAND);
        getSettings().getDefaultFieldSettings().setNesting(NestingFactory.PROPORTIONAL);

        // Setup TreeMap Probing
        getProbing().addSingleSelectionListener(new SingleSelectionListener<N>() {
            @Override
            public void selectionChanged(final SingleSelectionEvent<N> event) {
                // Example: probing moves to a node for row r. This raises updating and sets r on
                // the row selection. If that selection notifies its listeners during setSelected,
                // the listener below finds updating true and returns.
                if (!updating) {
                    updating = true;
                    if (event.getCurrentSelection() != null) {
                        final Row row = event.getCurrentSelection().getRow();
                        // A node whose row is null leaves the row selection untouched, and a row
                        // equal to the current one is not set again.
                        if (row != null && !row.equals(selection.getSelected())) {
                            selection.setSelected(row);
                        }
                    } else {
                        // Clearing the probing also clears the row selection.
                        selection.setSelected(null);
                    }
                    updating = false;
                }
            }
        });

        // Setup local synthesized selection
        selection.addSingleSelectionListener(new SingleSelectionListener<Row>() {
            @Override
            public void selectionChanged(final SingleSelectionEvent<Row> event) {
                if (!updating) {
                    updating = true;
                    if (event.getCurrentSelection() != null) {
                        Row modelRow = event.getCurrentSelection();
                        // A fresh leaf node wraps the row each time. Whether it counts as already
                        // probed depends on how the node type's equals compares it with the
                        // current probing.
                        LeafTreeMapNode<N,Row,Column> newNode = new LeafTreeMapNode<N, Row, Column>(modelRow, HighDTreeMapModel.this);
                        if (!newNode.equals(getProbing().getSelected())) {
                            // The cast to N is unchecked; the compiler does not verify that a leaf
                            // node is an N.
                            getProbing().setSelected((N) newNode);
                        }
                    } else {
                        getProbing().clearSelection();
                    }
                    updating = false;
                }
            }
        });

        // Setup multiple Selection (selectable)
        new SelectionCoordinator<Row,N>(multiSelection, getSelection()) {
            @Override
            public N a2b(Row row) {
                // Each row gets a new leaf node, and a null row maps to null rather than to a
                // node.
                return row != null ? (N) new LeafTreeMapNode<N, Row, Column>(row, HighDTreeMapModel.this) : null;
            }

            @Override
            public Row b2a(N node) {
                // Unwraps a node back to the row it stands for.
                return node != null ? node.getRow() : null;
            }
        };

        // Setup filter coordinator
        new FilterCoordinator<Row,N>(filter, getFilter()) {
            @Override
            public N a2b(Row row) {
                return row != null ? (N) new LeafTreeMapNode<N, Row, Column>(row, HighDTreeMapModel.this) : null;
            }

            @Override
            public Row b2a(N node) {
                return node != null ? node.getRow() : null;
            }
        };
    }


    @Override
    protected TreeMapField createTreeMapField(Column column) {
        // Each treemap field is built over the frame's column for the given key.
        return new HighDTreeMapField<N, Row, Column>(dataFrame.getColumn(column));
    }

    @Override
    protected MutableColorMap getColorMap() {
        // The map belongs to whichever column the colour mapping currently selects.
        return colorMapping.getCurrentColorMap(colorMapping.getColorSelection().getSelected());
    }

    @Override
    public MutableColorMap createDefaultColorMap(TreeMapField<N,Column> field) {
        // The field's index is its column key, under which the colour mapping keeps the column's map.
        return colorMapping.getCurrentColorMap(field.getIndex());
    }

    /**
     * Two-way bridge between two selections over different element types, translated by a2b and
     * b2a. Its own updating flag, separate from the model's, keeps a push into one side from being
     * pushed back.
     */
    static abstract class SelectionCoordinator<A,B> {

        private final MutableSelection<A> source;
        private final MutableSelection<B> target;
        private boolean updating = false;

        /**
         * Field initialisers run before the constructor body, so both listeners exist by the time
         * the constructor registers them.
         */
        final SelectionListener<A> sourceListener = new SelectionListener<A>() {
            @Override
            public void selectionChanged(final SelectionEvent<A> event) {
                if (!updating) {
                    updating = true;

                    // The converted selection is a lazy view: nothing is copied here, and a2b runs
                    // on each element only as the target iterates. Each iterator() call starts
                    // afresh over the event's model, so the view can be walked more than once.
                    final Iterable<B> iterable = new Iterable<B>() {
                        @Override
                        public Iterator<B> iterator() {
                            return new Iterator<B>() {
                                Iterator<A> backingIterator = event.getModel().iterator();

                                @Override
                                public boolean hasNext() {
                                    return backingIterator.hasNext();
                                }

                                @Override
                                public B next() {
                                    A element = backingIterator.next();
                                    return a2b(element);
                                }

                                @Override
                                public void remove() {
                                    // Removal goes through to the event's model itself, not to a
                                    // converted copy.
                                    backingIterator.remove();
                                }
                            };
                        }
                    };

                    // Example: with rows r1 and r2 selected on the source, the target receives a
                    // view yielding a2b(r1) then a2b(r2). Updating stays true until this call
                    // returns, so any event the target raises while applying it is ignored.
                    target.setSelectedElements(iterable);
                    updating = false;
                }
            }
        };

        /**
         * Runs when the target selection changes and pushes the change back to the source,
         * converting each element with b2a.
         */
        final SelectionListener<B> targetListener = new SelectionListener<B>() {
            @Override
            public void selectionChanged(final SelectionEvent<B> event) {
                if (!updating) {
                    updating = true;

                    final Iterable<A> iterable = new Iterable<A>() {
                        @Override
                        public Iterator<A> iterator() {
                            return new Iterator<A>() {
                                Iterator<B> backingIterator = event.getModel().iterator();

                                @Override
                                public boolean hasNext() {
                                    return backingIterator.hasNext();
                                }

                                @Override
                                public A next() {
                                    B element = backingIterator.next();
                                    return b2a(element);
                                }

                                @Override
                                public void remove() {
                                    backingIterator.remove();
                                }
                            };
                        }
                    };
                    source.setSelectedElements(iterable);
                    updating = false;
                }
            }
        };

        /**
         * Only registers the listeners. Neither side is copied to the other here, so the two first
         * agree after the next change on either side.
         */
        public SelectionCoordinator(MutableSelection<A> source, MutableSelection<B> target) {
            this.source = source;
            this.target = target;
            source.addSelectionListener(sourceListener);
            target.addSelectionListener(targetListener);
        }

        /**
         * Maps a source element to a target element; each pass over a view calls it once per
         * element.
         */
        public abstract B a2b(A element);

        /**
         * Maps a target element back to a source element, once per element on each pass over a
         * view.
         */
        public abstract A b2a(B element);
    }

    /**
     * Same bridge as SelectionCoordinator, but for filters. Each change carries both a filtered
     * and an unfiltered element set, and the coordinator converts each set through its own lazy
     * view.
     */
    static abstract class FilterCoordinator<A,B> {

        private final MutableFilter<A> source;
        private final MutableFilter<B> target;
        private boolean updating = false;

        /**
         * Runs when the source filter changes and pushes both converted sets into the target.
         */
        final FilterListener<A> sourceListener = new FilterListener<A>() {
            @Override
            public void filterChanged(final FilterEvent<A> event) {
                if (!updating) {
                    updating = true;

                    // Lazy view over the event's filtered elements, converted with a2b as the
                    // target iterates.
                    final Iterable<B> iterableFiltered = new Iterable<B>() {
                        @Override
                        public Iterator<B> iterator() {
                            return new Iterator<B>() {
                                Iterator<A> backingIterator = event.getFiltered().iterator();

                                @Override
                                public boolean hasNext() {
                                    return backingIterator.hasNext();
                                }

                                @Override
                                public B next() {
                                    A element = backingIterator.next();
                                    return a2b(element);
                                }

                                @Override
                                public void remove() {
                                    backingIterator.remove();
                                }
                            };
                        }
                    };

                    // Lazy view over the event's unfiltered elements, built the same way as the
                    // filtered one.
                    final Iterable<B> iterableUnfiltered = new Iterable<B>() {
                        @Override
                        public Iterator<B> iterator() {
                            return new Iterator<B>() {
                                Iterator<A> backingIterator = event.getUnfiltered().iterator();

                                @Override
                                public boolean hasNext() {
                                    return backingIterator.hasNext();
                                }

                                @Override
                                public B next() {
                                    A element = backingIterator.next();
                                    return a2b(element);
                                }

                                @Override
                                public void remove() {
                                    backingIterator.remove();
                                }
                            };
                        }
                    };

                    // The source filter is passed along with the elements. In the reverse
                    // direction, in targetListener, the target is passed instead.
                    target.setFiltered(iterableFiltered, iterableUnfiltered, source);
                    // Cleared only after setFiltered returns, so an event raised by the target
                    // while applying the change is not sent back.
                    updating = false;
                }
            }
        };

        /**
         * Runs when the target filter changes and converts both sets back with b2a before handing
         * them to the source.
         */
        final FilterListener<B> targetListener = new FilterListener<B>() {
            @Override
            public void filterChanged(final FilterEvent<B> event) {
                if (!updating) {
                    updating = true;

                    final Iterable<A> iterableFiltered = new Iterable<A>() {
                        @Override
                        public Iterator<A> iterator() {
                            return new Iterator<A>() {
                                Iterator<B> backingIterator = event.getFiltered().iterator();

                                @Override
                                public boolean hasNext() {
                                    return backingIterator.hasNext();
                                }

                                @Override
                                public A next() {
                                    B element = backingIterator.next();
                                    return b2a(element);
                                }

                                @Override
                                public void remove() {
                                    backingIterator.remove();
                                }
                            };
                        }
                    };

                    final Iterable<A> iterableUnfiltered = new Iterable<A>() {
                        @Override
                        public Iterator<A> iterator() {
                            return new Iterator<A>() {
                                Iterator<B> backingIterator = event.getUnfiltered().iterator();

                                @Override
                                public boolean hasNext() {
                                    return backingIterator.hasNext();
                                }

                                @Override
                                public A next() {
                                    B element = backingIterator.next();
                                    return b2a(element);
                                }

                                @Override
                                public void remove() {
                                    backingIterator.remove();
                                }
                            };
                        }
                    };

                    // Updating is still true here, so a source event raised while applying the
                    // change does not reach the target again.
                    source.setFiltered(iterableFiltered, iterableUnfiltered, target);
                    updating = false;
                }
            }
        };

        /**
         * As in SelectionCoordinator, the constructor only registers the listeners, and neither
         * filter is copied to the other until the next change.
         */
        public FilterCoordinator(MutableFilter<A> source, MutableFilter<B> target) {
            this.source = source;
            this.target = target;

            source.addFilterListener(sourceListener);
            target.addFilterListener(targetListener);
        }

        /**
         * Converts a source element for the target's filtered and unfiltered views.
         */
        public abstract B a2b(A element);

        /**
         * Converts a target element back for the source's filtered and unfiltered views.
         */
        public abstract A b2a(B element);
    }
}
