package json.encode;

import he.f_2;
import he.g_2;

import java.io.IOException;

public final class PrimitiveEncoder implements f_2 {

    /**
     * The kind picks the branch in a: STRING_ENCODER uses 0 and BOOLEAN_ENCODER uses 1.
     */
    public static final PrimitiveEncoder STRING_ENCODER = new PrimitiveEncoder(0);
    public static final PrimitiveEncoder BOOLEAN_ENCODER = new PrimitiveEncoder(1);

    public final int kind;

    public PrimitiveEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object data, Object context) throws IOException {
        // kind 0 writes strings, every other kind writes booleans
        switch (this.kind) {
            case 0:
                ((g_2) context).c((String) data);
                return;

            default:
                ((g_2) context).d((Boolean) data);
                return;
        }
    }
}
