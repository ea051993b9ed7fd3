/*
 * Last-resort encoder that accepts any object and always fails with an EncodingException naming
 * the object's class.
 */
package json.encode;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class FallbackEncoder implements ObjectEncoder<Object> {

    public static final FallbackEncoder INSTANCE = new FallbackEncoder();

    @Override
    public void encode(Object data, ObjectEncoderContext context) {
        // For anonymous or local classes getCanonicalName returns null, so the message ends in
        // null.
        throw new EncodingException("Couldn't find encoder for type " + data.getClass().getCanonicalName());
    }
}
