// Small replacement of the com.daltevex.license support library, written from its callers.

package com.daltevex.license;

/**
 * A licence that can be verified. The views show the state of any licence that is not
 * {@link State#Valid} as a watermark.
 */
public interface LicenseModel {

    /**
     * The outcome of a verification; {@link #toString()} is the text of the watermark.
     */
    enum State {
        Valid("Registered version"),
        Invalid("Invalid licence"),
        Expired("Expired licence"),
        Unregistered("Unregistered version");

        private final String text;

        State(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Checks the licence.
     *
     * @return the state of the licence
     */
    State verify();
}
