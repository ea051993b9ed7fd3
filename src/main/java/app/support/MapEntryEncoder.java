/*
 * Encoder whose behavior is chosen by the int given at construction. Type 0 writes a Map.Entry's
 * key and value under the ProtobufEncoder key and value descriptors; any other type throws b_2
 * naming the object's class.
 */
package app.support;

import app.encoding.ValueEncoderContext;
import he.b_2;
import he.d_2;
import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements d_2 {
    public final int type;

    public MapEntryEncoder(int type) {
        this.type = type;
    }

    @Override
    public final void a(Object obj, Object target) throws IOException {
        switch (this.type) {
            case 0:
                // The key is added before the value, so the output order is key then value.
                Map.Entry entry = (Map.Entry) obj;
                ValueEncoderContext valueEncoderContext = (ValueEncoderContext) target;
                valueEncoderContext.add(ProtobufEncoder.KEY_DESCRIPTOR, entry.getKey());
                valueEncoderContext.add(ProtobufEncoder.VALUE_DESCRIPTOR, entry.getValue());
                return;
            default:
                // E.g. an encoder built with 1 fails on every call with "Couldn't find encoder for
                // type " plus the canonical class name.
                throw new b_2("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
        }
    }
}
