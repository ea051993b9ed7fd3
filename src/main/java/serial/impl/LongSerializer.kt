package serial.impl

import app.codec.ValueCodec
import com.google.android.material.datepicker.c_2
import descriptors.PrimitiveKind
import descriptors.SerialDescriptor
import encoding.CompositeEncoder

object LongSerializer : ValueCodec {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG)

    override fun decode(decoder: c_2): Any? {
        return decoder.l()
    }

    override fun encode(encoder: CompositeEncoder, value: Any?) {
        // Any Number is accepted, and fractions are truncated, so 2.9 is written as 2.
        encoder.encodeLong((value as Number).toLong())
    }

}
