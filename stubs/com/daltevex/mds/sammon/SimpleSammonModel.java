// Small replacement of the com.daltevex.mds.sammon support library, written from its callers.

package com.daltevex.mds.sammon;

import com.daltevex.data.writer.TableModelDataModel;
import com.daltevex.mds.AbstractMDSModel;

/**
 * The layout that Sammon mapping moves.
 */
public class SimpleSammonModel extends AbstractMDSModel {
    public SimpleSammonModel(TableModelDataModel data) {
        super(data);
    }
}
