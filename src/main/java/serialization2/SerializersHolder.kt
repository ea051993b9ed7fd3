/*
 * Provides a shared serializers module whose contextual and polymorphic lookup maps are all empty,
 * so any lookup through it finds no registered serializer.
 */
package serialization2

import feedback.LazyStateHolder

abstract class SerializersHolder {
    companion object {
        // Module with no contextual or polymorphic serializers registered.
        @JvmField
        val module: LazyStateHolder = LazyStateHolder().apply {
            class2ContextualFactory = emptyMap()
            polyBase2Serializers = emptyMap()
            polyBase2DefaultSerializerProvider = emptyMap()
            polyBase2NamedSerializers = emptyMap()
            polyBase2DefaultDeserializerProvider = emptyMap()
        }
    }
}
