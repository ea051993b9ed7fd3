/*
 * Wraps another serializer so that null can be written and read: non-null values go through
 * elementSerializer, and null is written with encodeNull.
 */
package serial.impl

import app.codec.ValueCodec
import com.google.android.material.datepicker.c_2
import descriptors.SerialDescriptor
import encoding.CompositeEncoder

class NullableSerializer(
    val elementSerializer: ValueCodec
) : ValueCodec {

    override val descriptor: SerialDescriptor =
        ClassReference(elementSerializer.descriptor)

    override fun decode(decoder: c_2): Any? {
        return if (decoder.m()) decoder.p(elementSerializer) else null
    }

    override fun encode(encoder: CompositeEncoder, value: Any?) {
        if (value != null) {
            encoder.encodeSerializableValue(elementSerializer, value)
        } else {
            encoder.encodeNull()
        }
    }

    /**
     * Two wrappers are equal when their element serializers are equal, and hashCode returns the
     * element's hash, so equal wrappers hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableSerializer) return false

        if (elementSerializer != other.elementSerializer) return false

        return true
    }

    override fun hashCode(): Int {
        return elementSerializer.hashCode()
    }
}
