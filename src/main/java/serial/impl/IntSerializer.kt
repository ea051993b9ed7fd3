/*
 * Serializes Int values as a primitive with the serial name kotlin.Int.
 */
package serial.impl

import app.codec.ValueCodec
import com.google.android.material.datepicker.c_2
import descriptors.PrimitiveKind
import descriptors.SerialDescriptor
import encoding.CompositeEncoder

object IntSerializer : ValueCodec {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Int", PrimitiveKind.INT)

    override fun decode(decoder: c_2): Any {
        return decoder.j()
    }

    /**
     * Any Number is accepted and narrowed with toInt: a Long 4294967297 is written as 1 and a
     * Double 2.9 as 2; null throws on the cast.
     */
    override fun encode(encoder: CompositeEncoder, value: Any?) {
        encoder.encodeInt((value as Number).toInt())
    }

}
