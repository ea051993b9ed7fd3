/*
 * One class serves four roles, fixed by the constructor and recorded in kind: 1 holds an
 * orientation for computeScrollOffset, 2 holds a context for apply, 3 is a growable bit set, and 4
 * reads headers against a length budget. In kind 3, bits is one 64-bit word and payload is the
 * next link, so index i sits in link i / 64 at bit i % 64. The methods cast payload without
 * checking kind.
 */
package app.support

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import java.io.EOFException
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlin.math.sign

class NestedBitSet(var kind: Int, var bits: Long, var payload: Any?) : mb.c_2, fa.e_2<SQLiteDatabase, Any?>
{
    override fun A(e: Exception) {
        val self = this.payload as a0.f_2
        val backendName = this.bits
        (self.w as AtomicLong).set(backendName)
    }

    constructor(): this(3, 0L, null)

    constructor(bits: Long, context: z9.b_2) : this(2, bits, context)

    /**
     * Updates next_request_ms on the transport_contexts row that matches the context's backend
     * name and priority. When no row matched, it inserts a full row instead; it always returns
     * null.
     */
    override fun apply(o: SQLiteDatabase): Any? {
        val nextRequestMs = bits
        val args = arrayOfNulls<String>(2)
        val context = payload as z9.b_2
        val database = o
        val values = ContentValues()
        values.put("next_request_ms", nextRequestMs)
        args[0] = context.a
        val priority = context.c
        args[1] = ia.a_2.a(priority).toString()
        if (database.update("transport_contexts", values, "backend_name = ? and priority = ?", args) < 1) {
            values.put("backend_name", context.a)
            values.put("priority", ia.a_2.a(priority))
            database.insert("transport_contexts", null, values)
        }
        return null
    }

    /**
     * Indexes past 63 recurse into the child with 64 subtracted, creating links as needed, so
     * setBit(130) sets bit 2 of the third link. Kotlin masks the shift count to six bits, so -1
     * sets bit 63.
     */
    fun setBit(idx: Int)
    {
        var bit = idx

        if (bit >= 64)
        {
            ensureChild()
            (payload as NestedBitSet).setBit(bit - 64)
            return
        }
        bits = bits or (1L shl bit)
    }

    fun clearBit(idx: Int)
    {
        if (idx >= 64)
        {
            (payload as NestedBitSet?)?.clearBit(idx - 64)
            return
        }
        bits = bits and (1L shl idx).inv()
    }

    fun getBit(idx: Int): Boolean
    {
        if (idx >= 64)
        {
            ensureChild()
            return (payload as NestedBitSet).getBit(idx - 64)
        }
        return (1L shl idx and bits) != 0L
    }

    // Number of set bits below the given index
    fun countBitsBefore(idx: Int): Int
    {
        // Example: bits 0b1011 with idx 2 are masked by 0b11, giving 2. Without a child, any idx
        // of 64 or more counts the whole word.
        val child = payload as NestedBitSet?
        if (child == null)
        {
            if (idx >= 64) {
                return java.lang.Long.bitCount(bits)
            }
            return java.lang.Long.bitCount((1L shl idx) - 1L and bits)
        }
        if (idx < 64) {
            return java.lang.Long.bitCount((1L shl idx) - 1L and bits)
        }
        val childCount = child.countBitsBefore(idx - 64)
        return java.lang.Long.bitCount(bits) + childCount
    }

    fun reset()
    {
        bits = 0L
        (payload as NestedBitSet?)?.reset()
    }

    /**
     * bits packs two floats, with the first in the high half. The inputs are folded into bits and
     * that sum is kept, but the returned offset is never written back.
     */
    fun computeScrollOffset( floatScale: Long,  longScale: Long,  acc: Float): Long
    {
        val delta = s2.b_2.d(floatScale, longScale)
        bits = s2.b_2.e(bits, delta)
        val orientation = payload as f1.y0_2?
        val distance = if (orientation == null) s2.b_2.c(bits) else abs(ToFloatComponent(bits))
        return if (distance >= acc)
        {
            if (orientation == null)
            {
                val length = s2.b_2.c(bits)
                val x = Float.fromBits((bits shr 32).toInt()) / length
                val y = Float.fromBits((bits and 0xffffffffL).toInt()) / length
                val overflow = s2.b_2.f(acc, (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
                s2.b_2.d(bits, overflow)
            }
            else
            {
                // Moves the main component acc toward zero, so main 10 with acc 3 gives 7 and main
                // -10 gives -7; the cross component is kept.
                val main = ToFloatComponent(bits) - ToFloatComponent(bits).sign * acc
                val cross = Float.fromBits((if (orientation == f1.y0_2.Horizontal) bits and 0xffffffffL else bits shr 32).toInt())
                if (orientation == f1.y0_2.Horizontal)
                {
                    (main.toRawBits().toLong() shl 32) or (cross.toRawBits().toLong() and 0xffffffffL)
                }
                else
                {
                    (cross.toRawBits().toLong() shl 32) or (main.toRawBits().toLong() and 0xffffffffL)
                }
            }
        }
        else
        {
            // Both components NaN: no offset
            9205357640488583168L
        }
    }

    @Throws(EOFException::class)
    fun readHeaders(): im.t_2 {
        val headers = f0.m1_2()

        while (true) {
            val line = (payload as zm.h_2).B(bits)
            bits -= line.length.toLong()
            if (line.isEmpty()) {
                break
            }

            // Searching from index 1 means a leading colon is never the separator: ":a:b" gives
            // name ":a" and value "b", while ":abc" falls through to the next branch. Values keep
            // any space after the colon.
            var index = line.indexOf(':', 1)
            when {
                index != -1  ->  headers.b(line.substring(0, index),  line.substring(index + 1))
                line[0] == ':' -> headers.b("",  line.substring(1)) // Empty header name
                else         -> headers.b("",  line) // No header name
            }
        }
        return headers.d()
    }

    fun ToFloatComponent( long: Long): Float = if  (payload == f1.y0_2.Horizontal)
        Float.fromBits((long shr 32).toInt()) else  Float.fromBits((long and 0xffffffffL).toInt())

    /**
     * The old bit 63 is carried into bit 0 of the child, and this cascades down the chain.
     */
    fun insertBit(idx : Int, value: Boolean)
    {
        var id= idx

        if (id >= 64) {
            ensureChild()
            (payload as NestedBitSet).insertBit(id - 64, value)
            return
        }

        val current = bits
        val lastBit = (current and Long.MIN_VALUE) != 0L
        val lowMask = (1L shl id) - 1L
        // Example: bits 0b101 with idx 1 give (0b100 shl 1) or 1 = 0b1001, and setBit(1) then
        // makes it 0b1011.
        bits = ((current and lowMask.inv()) shl 1) or (current and lowMask)
        if  (value) setBit(id)
        else  clearBit(id)

        // A child is added only when a set bit overflows. An existing child always takes the
        // carry, even a false one, so its bits stay shifted in step.
        if (!lastBit && payload == null) {
            return
        }

        ensureChild()
        (payload as NestedBitSet).insertBit(0, lastBit)
    }

    fun ensureChild() {
        if (payload == null) {
            payload = NestedBitSet()
        }
    }

    constructor(y0: f1.y0_2) : this(1, 0L, y0)

    fun removeBit(idx :Int) : Boolean
    {
        var id= idx

        if (id >= 64)
        {
            ensureChild()
            return (payload as NestedBitSet).removeBit(id - 64)
        }

        val mask = 1L shl id
        val current = bits
        val value  = (current and mask) != 0L
        val cleared = current and mask.inv()
        bits = cleared
        val lowMask = mask - 1L
        // Bit idx is already cleared, so rotating the upper part right drops it and leaves bit 63
        // empty; 0b1011 with idx 1 becomes 0b101.
        bits = (cleared and lowMask) or java.lang.Long.rotateRight(lowMask.inv() and cleared, 1)
        val child = payload as NestedBitSet?
        if (child != null) {
            // The child's bit 0 refills bit 63, and the child then removes that bit the same way,
            // so the chain never shrinks.
            if (child.getBit(0)) setBit(63)
            (payload as NestedBitSet).removeBit(0)
        }

        return  value
    }

    constructor(source: zm.z_2) : this(4, 262144L, source)

    override fun toString(): String {
        // The child's string comes first, so the highest word appears leftmost, and toBinaryString
        // drops leading zeros.
        if (kind != 3) { return super.toString() }

        if (payload == null) { return   java.lang.Long.toBinaryString(bits) }

        return "${payload.toString()}xx${java.lang.Long.toBinaryString(bits)}"
    }
}
