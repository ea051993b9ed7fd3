/*
 * Abstract destination for length bytes taken from buffer, starting at offset.
 */
package app.support;

public abstract class ByteSink {
    public abstract void write(byte[] buffer, int offset, int length);
}
