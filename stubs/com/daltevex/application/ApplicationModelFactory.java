// Small replacement of the com.daltevex.application support library, written from its callers.

package com.daltevex.application;

/**
 * The application models known to the library.
 */
public final class ApplicationModelFactory {

    /**
     * The High-D API, version 1.
     */
    public static final ApplicationModel HIGH_D_API_V1 =
            new SimpleApplicationModel("High-D API", "1.0", "2026 Daltevex", "Community Edition");

    private ApplicationModelFactory() {
    }
}
