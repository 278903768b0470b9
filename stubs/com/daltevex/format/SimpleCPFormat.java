// Small replacement of the com.daltevex.format support library, written from its callers.

package com.daltevex.format;

import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * A {@link CPFormat} over a java.text.Format.
 */
public class SimpleCPFormat implements CPFormat<Format> {

    private final Format format;

    public SimpleCPFormat(Format format) {
        if (format == null) {
            throw new IllegalArgumentException("format is null");
        }
        this.format = format;
    }

    /**
     * The short form is the wrapped format's text. The long form of a number keeps all its
     * fraction digits, so that it parses back to the same value.
     */
    @Override
    public String format(Object value, boolean shortForm) {
        if (value == null) {
            return "";
        }
        if (!shortForm && format instanceof NumberFormat) {
            NumberFormat exact = (NumberFormat) format.clone();
            exact.setMaximumFractionDigits(340);
            return exact.format(value);
        }
        return format.format(value);
    }

    /** The whole text, apart from surrounding blanks, must be one value of the format. */
    @Override
    public Object parse(String text) throws ParsingException {
        if (text == null) {
            throw new ParsingException("No text", 0);
        }
        String trimmed = text.trim();
        int start = text.indexOf(trimmed);
        ParsePosition position = new ParsePosition(0);
        Object value = format.parseObject(trimmed, position);
        if (value == null || position.getErrorIndex() >= 0) {
            int offset = Math.max(position.getErrorIndex(), position.getIndex());
            throw new ParsingException("Unparseable: \"" + text + "\"", start + offset);
        }
        if (position.getIndex() < trimmed.length()) {
            throw new ParsingException("Unexpected text after the value: \"" + text + "\"", start + position.getIndex());
        }
        return value;
    }
}
