/*
 * Abstract unchecked base for codec failures, taking a message and an optional cause.
 */
package app.codec;

public abstract class CodecException extends IllegalArgumentException {
  public CodecException(final String message) {
    super(message);
  }

  public CodecException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
