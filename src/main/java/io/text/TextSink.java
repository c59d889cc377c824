/*
 * Declares output calls for single chars, strings, raw strings and long values.
 */
package io.text;

public interface TextSink {

    public void writeChar(final char value);

    public void writeString(final String string);

    public void writeRaw(final String string);

    public void writeLong(long value);

}
