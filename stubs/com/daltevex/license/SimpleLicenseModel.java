// Small replacement of the com.daltevex.license support library, written from its callers.

package com.daltevex.license;

import com.daltevex.application.ApplicationModel;

/**
 * A stand-in for the maker's licence server: this licence check ALWAYS REFUSES.
 * {@link #verify()} never answers {@link LicenseModel.State#Valid}, whatever the owner and key,
 * so every view keeps its "Unregistered version" mark. There is no key generation and no
 * setting or date that passes the check.
 */
public class SimpleLicenseModel implements LicenseModel {

    private final ApplicationModel application;
    private final String owner;
    private final String key;

    /**
     * @param application the application the licence is for
     * @param owner the licensee
     * @param key the licence key
     */
    public SimpleLicenseModel(ApplicationModel application, String owner, String key) {
        this.application = application;
        this.owner = owner;
        this.key = key;
    }

    /**
     * Answers {@link LicenseModel.State#Invalid} when the application, owner or key is missing,
     * and {@link LicenseModel.State#Unregistered} otherwise: a key can only be registered by the
     * maker's licence server, which this stand-in does not reach. Never answers Valid.
     */
    @Override
    public State verify() {
        if (application == null || isBlank(owner) || isBlank(key)) {
            return State.Invalid;
        }
        return State.Unregistered;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
