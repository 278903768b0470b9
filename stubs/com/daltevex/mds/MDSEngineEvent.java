// Small replacement of the com.daltevex.mds support library, written from its callers.

package com.daltevex.mds;

import java.util.EventObject;

/**
 * An iteration or the end of an engine's run; the source is the engine.
 */
public class MDSEngineEvent extends EventObject {
    public MDSEngineEvent(MDSEngine engine) {
        super(engine);
    }
}
