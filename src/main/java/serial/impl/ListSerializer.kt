/*
 * Serializes a list by handing each element to elementSerializer, and decodes elements into a
 * fresh ArrayList.
 */
package serial.impl

import app.codec.ValueCodec
import com.google.android.material.datepicker.c_2
import composite.StructureEncoder
import descriptors.SerialDescriptor
import encoding.CompositeEncoder

class ListSerializer(val elementSerializer: ValueCodec) : ValueCodec {

    override val descriptor: SerialDescriptor =
        ListDescriptor(elementSerializer.descriptor)

    override fun decode(decoder: c_2): Any? {
        val builder = ArrayList<Any?>()
        return decode(decoder, builder)
    }

    private fun decode(decoder: c_2, builder: ArrayList<Any?>) : Any {
        // startIndex is 0 for the fresh builder from the public decode, so each decoded index is
        // used directly as the list position.
        val startIndex = builder.size
        val compositeDecoder = decoder.b(descriptor)

        // Reads elements until the decoder reports -1 (end of structure).
        while (true) {
            val index = compositeDecoder.i(descriptor)
            if (index == -1) break

            // ArrayList.add at a position requires it to be at most the current size, so indices
            // must arrive in order from 0 without gaps; otherwise IndexOutOfBoundsException is
            // thrown.
            builder.add(
                startIndex + index,
                compositeDecoder.o(descriptor, startIndex + index, elementSerializer, null)
            )
        }
        compositeDecoder.u(descriptor)
        return builder
    }

    override fun encode(encoder: CompositeEncoder, value: Any?) {
        // The size is taken once and exactly that many elements are written, at indices 0 to size
        // minus 1 in iterator order, before endStructure closes the structure.
        val collectionSize = (value as Collection<*>).size
        val composer: StructureEncoder = encoder.beginStructure(descriptor)
        val iterator = (value as Collection<*>).iterator()
        var index = 0
        while(index <collectionSize) {
            (composer as CompositeEncoder).encodeElement(descriptor,index, elementSerializer,iterator.next())
            index++
        }
        composer.endStructure(descriptor)
    }
}
