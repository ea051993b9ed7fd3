/*
 * Declares a buffered byte source that reads single bytes, integers, byte strings and text through
 * an okio Buffer. It can also act as a NIO readable channel or an InputStream. Methods that need a
 * fixed number of bytes declare EOFException for when the source ends first.
 */
package app.io;
import okio.Buffer;
import okio.ByteString;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
  Buffer getBuffer();

  InputStream inputStream();

  /**
   * Reports a shortfall through its boolean result, whereas require below throws EOFException.
   */
  boolean request(long j);

  byte readByte() throws EOFException;

  byte[] readByteArray() throws EOFException;

  ByteString readByteString(long j) throws EOFException;

  int readInt() throws EOFException;

  int readIntLe() throws EOFException;

  long readAll(BufferedSink sink);

  short readShort() throws EOFException;

  short readShortLe() throws EOFException;

  String readString(Charset charset);

  String readUtf8(long j) throws EOFException;

  void require(long j) throws EOFException;

  /**
   * Matches the next bytes against the segments of a SegmentList and returns an int.
   */
  int select(SegmentList segmentList);

  void skip(long j) throws EOFException;
}
