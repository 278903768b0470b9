// Small replacement of the com.daltevex.mds support library, written from its callers.

package com.daltevex.mds;

/**
 * Told, on the engine's thread, after each iteration of an engine and once at the end of its run.
 */
public interface MDSEngineListener {
    void engineIterated(MDSEngineEvent event);

    void engineFinished(MDSEngineEvent event);
}
