/*
 * Serializes Kotlin Boolean values as a primitive with the serial name kotlin.Boolean.
 */
package serial.impl

import app.codec.ValueCodec
import com.google.android.material.datepicker.c_2
import descriptors.PrimitiveKind
import descriptors.SerialDescriptor
import encoding.CompositeEncoder

object BooleanSerializer : ValueCodec {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)

    override fun decode(decoder: c_2): Boolean {
        return decoder.g()
    }

    /**
     * The value is cast to Boolean, so null or any other type throws before anything is written.
     */
    override fun encode(encoder: CompositeEncoder, value: Any?) {
        encoder.encodeBoolean(value as Boolean)
    }

}
