// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * What a treemap shows. Columns are given by their address in the data frame (-1 = none): the
 * colour of the leaves, the columns of the leaf labels and tooltips. Every change is told to the
 * change listeners.
 */
public class TreeMapSettings {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private final FieldSettings defaults = new FieldSettings();
    private int[] labels = new int[0], toolTip = new int[0];
    private int color = -1;
    private Color probingColor = Color.orange, selectionColor = Color.red;

    public int getColor() {
        return color;
    }

    public void setColor(int column) {
        color = column;
        fire();
    }

    public int[] getLabels() {
        return labels.clone();
    }

    public void setLabels(int[] columns) {
        labels = columns.clone();
        fire();
    }

    public int[] getToolTip() {
        return toolTip.clone();
    }

    public void setToolTip(int[] columns) {
        toolTip = columns.clone();
        fire();
    }

    public Color getProbingColor() {
        return probingColor;
    }

    public void setProbingColor(Color color) {
        probingColor = color;
        fire();
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(Color color) {
        selectionColor = color;
        fire();
    }

    /**
     * The settings of the leaves.
     */
    public FieldSettings getDefaultFieldSettings() {
        return defaults;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    private void fire() {
        for (ChangeListener listener : listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Border colour and labelling of the leaves' boxes; the nesting is taken but no box nests in
     * another.
     */
    public class FieldSettings {

        private Color borderColor = Color.black;
        private Labeling labeling = LabelingFactory.EXPAND;
        private Nesting nesting = NestingFactory.PROPORTIONAL;

        public Color getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(Color borderColor) {
            this.borderColor = borderColor;
            fire();
        }

        public Labeling getLabeling() {
            return labeling;
        }

        public void setLabeling(Labeling labeling) {
            this.labeling = labeling;
            fire();
        }

        /**
         * Kept as given; the leaves lie straight in the root, so no box nests in another and the
         * layout does not read it.
         */
        public void setNesting(Nesting nesting) {
            this.nesting = nesting;
            fire();
        }
    }
}
