package com.daltevex.high_d.interaction;

/**
 * What a press and drag on a view does: probe and pick single rows, or select the rows crossing a
 * dragged rectangle.
 */
public enum InteractionMode {
    Probing, Selection
}
