// Small replacement of the com.daltevex.format support library, written from its callers.

package com.daltevex.format;

/**
 * A cross-platform format: turns values into text and text back into values.
 *
 * @param <F> the platform's own format type (java.text.Format in Swing)
 */
public interface CPFormat<F> {

    /**
     * Formats a value.
     *
     * @param value the value, may be null (gives an empty text)
     * @param shortForm true for the text shown in a cell or label (it may be rounded), false for
     *                  the full text that {@link #parse(String)} reads back to the same value
     * @return the text
     */
    String format(Object value, boolean shortForm);

    /**
     * Reads a value from a text.
     *
     * @param text the text
     * @return the value
     * @throws ParsingException if the text is not a value of this format
     */
    Object parse(String text) throws ParsingException;

    /**
     * Thrown when a text cannot be parsed; it tells where the text went wrong.
     */
    class ParsingException extends Exception {

        private static final long serialVersionUID = 1L;

        private final int errorOffset;

        public ParsingException(String message, int errorOffset) {
            super(message);
            this.errorOffset = errorOffset;
        }

        /**
         * @return the index in the text where parsing failed
         */
        public int getErrorOffset() {
            return errorOffset;
        }
    }
}
