package json.encode;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class PrimitiveEncoder implements ValueEncoder<Object> {

    /**
     * The kind picks the branch in encode: STRING_ENCODER uses 0 and BOOLEAN_ENCODER uses 1.
     */
    public static final PrimitiveEncoder STRING_ENCODER = new PrimitiveEncoder(0);
    public static final PrimitiveEncoder BOOLEAN_ENCODER = new PrimitiveEncoder(1);

    public final int kind;

    public PrimitiveEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object data, ValueEncoderContext context) throws IOException {
        // kind 0 writes strings, every other kind writes booleans
        switch (this.kind) {
            case 0:
                context.add((String) data);
                return;

            default:
                context.add((boolean) (Boolean) data);
                return;
        }
    }
}
