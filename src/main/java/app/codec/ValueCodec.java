/*
 * Encodes and decodes values with kotlinx.serialization and exposes the serial descriptor it uses.
 */
package app.codec;

import kotlinx.serialization.encoding.Encoder;

public interface ValueCodec {
  void encode(Encoder encoder, Object value);

  Object decode(kotlinx.serialization.encoding.Decoder decoder);

  kotlinx.serialization.descriptors.SerialDescriptor getDescriptor();
}
