/*
 * Returns the shared RectSerializer instance as this companion's KSerializer.
 */
package serialization;

import app.codec.KSerializer;

public final class BoundsSerializerCompanion {
    public final KSerializer serializer() {
        return RectSerializer.INSTANCE;
    }
}
