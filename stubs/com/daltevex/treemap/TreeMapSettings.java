// Small replacement of the com.daltevex.treemap support library, written from its callers.

package com.daltevex.treemap;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * What a treemap shows. Columns are given by their address in the data frame (-1 = none):
 * the fields that group the rows (outermost first), the size and colour of the leaves, the
 * columns of the leaf labels and tooltips. Every change is told to the change listeners.
 */
public class TreeMapSettings {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private final FieldSettings defaults = new FieldSettings(null);
    private final Map<Integer, FieldSettings> fieldSettings = new HashMap<Integer, FieldSettings>();
    private int[] groupBy = new int[0], labels = new int[0], toolTip = new int[0];
    private int size = -1, color = -1;
    private Color probingColor = Color.orange, selectionColor = Color.red;

    public int[] getGroupBy() {
        return groupBy.clone();
    }

    /**
     * The column of the leaf sizes; -1 gives every row the same size.
     */
    public int getSize() {
        return size;
    }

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
     * The settings of the leaves and of every field not set on its own.
     */
    public FieldSettings getDefaultFieldSettings() {
        return defaults;
    }

    /**
     * The settings of the groups of one field; what is not set there comes from the defaults.
     */
    public FieldSettings getFieldSettings(int column) {
        FieldSettings settings = fieldSettings.get(column);
        if (settings == null) {
            settings = new FieldSettings(defaults);
            fieldSettings.put(column, settings);
        }
        return settings;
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
     * Border colour, labelling and nesting of a field's boxes.
     */
    public class FieldSettings {

        private final FieldSettings parent;
        private Color borderColor;
        private Labeling labeling;
        private Nesting nesting;

        FieldSettings(FieldSettings parent) {
            this.parent = parent;
            // The defaults (no parent) hold every value; field settings start with none set.
            if (parent == null) {
                borderColor = Color.black;
                labeling = LabelingFactory.EXPAND;
                nesting = NestingFactory.PROPORTIONAL;
            }
        }

        public Color getBorderColor() {
            // An unset (null) value comes from the parent, the defaults.
            return borderColor != null ? borderColor : parent.getBorderColor();
        }

        public void setBorderColor(Color borderColor) {
            this.borderColor = borderColor;
            fire();
        }

        public Labeling getLabeling() {
            return labeling != null ? labeling : parent.getLabeling();
        }

        public void setLabeling(Labeling labeling) {
            this.labeling = labeling;
            fire();
        }

        public Nesting getNesting() {
            return nesting != null ? nesting : parent.getNesting();
        }

        public void setNesting(Nesting nesting) {
            this.nesting = nesting;
            fire();
        }
    }
}
