/*
 * Declares a buffered byte sink that can also act as a NIO writable channel. Its write methods
 * return the sink itself, so calls can be chained.
 */
package app.io;
import okio.Buffer;
import okio.ByteString;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
  Buffer getBuffer();

  @Override
  void flush();

  BufferedSink write(byte[] bArr);

  BufferedSink write(byte[] bArr, int i);

  BufferedSink writeByte(int i);

  BufferedSink writeByteString(ByteString byteString);

  BufferedSink writeInt(int i);

  BufferedSink writeShort(int i);

  BufferedSink writeUtf8(String str);
}
