package app.codec;

import gm.h_2;

/**
 * One codec handles both directions for a value, together with the descriptor it exposes.
 */
public interface ValueCodec {
  void encode(h_2 encoder, Object value);

  Object decode(com.google.android.material.datepicker.c_2 decoder);

  cm.d_2 getDescriptor();
}
