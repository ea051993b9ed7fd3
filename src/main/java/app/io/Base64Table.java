/*
 * Holds the standard Base64 alphabet as a byte array, built once in the static initializer from
 * its UTF-8 encoding.
 */
package app.io;

import okio.ByteString;

public abstract class Base64Table {
  public static final byte[] BASE64_ALPHABET;

  static {
    ByteString instance = ByteString.EMPTY;
    // Index i gives the character for the 6-bit value i, so 0 maps to 'A' and 63 to '/'.
    BASE64_ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
    ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
  }
}
