/*
 * Returns the shared ShapeSerializer instance as this companion's KSerializer.
 */
package serialization;

import app.codec.KSerializer;

public final class ShapeSerializerCompanion {
    public final KSerializer serializer() {
        return ShapeSerializer.INSTANCE;
    }
}
