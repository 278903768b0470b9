// Small replacement of the com.daltevex.mds.spring support library, written from its callers.

package com.daltevex.mds.spring;

import com.daltevex.data.writer.TableModelDataModel;
import com.daltevex.mds.AbstractMDSModel;

/**
 * The layout that the spring engine moves.
 */
public class SimpleSpringModel extends AbstractMDSModel {
    public SimpleSpringModel(TableModelDataModel data) {
        super(data);
    }
}
