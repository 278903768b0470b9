// Small replacement of the com.daltevex.mds.tsne support library, written from its callers.

package com.daltevex.mds.tsne;

import com.daltevex.data.writer.TableModelDataModel;
import com.daltevex.mds.AbstractMDSModel;

/**
 * The layout that t-SNE moves.
 */
public class SimpleTSNEModel extends AbstractMDSModel {
    public SimpleTSNEModel(TableModelDataModel data) {
        super(data);
    }
}
