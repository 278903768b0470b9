package com.daltevex.high_d.tablelens;

/**
 * Turns the pointer on a TableLens view into probing and selection.
 */
public interface TableLensController {
}
