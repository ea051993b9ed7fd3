/*
 * Orders values of several unrelated types, with kind choosing both the expected element type and
 * the rule. Each branch casts both arguments first, so comparing values of the wrong type for the
 * chosen kind throws ClassCastException.
 */
package app.fonts.thread

import android.util.Size
import app.editor.Entry
import app.grid.GridEntry
import app.items.IndexedItem
import app.items.ItemInfo
import app.layout.LayoutItem
import app.options.Option
import com.calvodex.pam360.core.model.OrgDetail
import java.util.Comparator

/**
 * Comparator whose ordering is chosen by [kind].
 */
class OrderedComparator(@JvmField val kind: Int) : Comparator<Any> {
    override fun compare(obj1: Any, obj2: Any): Int {
        return when (kind) {
            0 -> {
                obj1 as ByteArray; obj2 as ByteArray
                // Shorter arrays sort first; equal-length arrays compare at the first differing
                // byte as signed values, so [1, 2] against [1, 5] gives -3 and 0x80 (read as -128)
                // sorts before 0x01.
                if (obj1.size == obj2.size) {
                    obj1.indices.forEach {
                        val byte = obj1[it]
                        val byte2 = obj2[it]
                        if (byte != byte2) return byte - byte2
                    }
                    0
                } else {
                    obj1.size - obj2.size
                }
            }

            1 -> {
                obj1 as Option; obj2 as Option
                obj1.key.compareTo(obj2.key)
            }

            2 -> {
                obj1 as LayoutItem; obj2 as LayoutItem
                val f = obj1.owner.state.priority
                val f2 = obj2.owner.state.priority
                if (f == f2) {
                    // Lower priority sorts first; equal priorities fall back to each item's
                    // order().
                    compareValues(obj1.order(), obj2.order())
                } else {
                    java.lang.Float.compare(f, f2)
                }
            }

            3 -> {
                obj1 as IndexedItem; obj2 as IndexedItem
                // The arguments are swapped, so a higher index sorts first.
                compareValues(obj2.index, obj1.index)
            }

            4 -> {
                obj1 as ItemInfo; obj2 as ItemInfo
                // Both items must also be GridEntry, because slot is read through that type.
                compareValues((obj1 as GridEntry).slot, (obj2 as GridEntry).slot)
            }

            5 -> {
                obj1 as OrgDetail; obj2 as OrgDetail
                // The "msp" organisation always sorts first.
                when {
                    obj1.orgUrlName.equals("msp", true) -> -1
                    obj2.orgUrlName.equals("msp", true) -> 1
                    else -> obj1.orgUrlName.compareTo(obj2.orgUrlName)
                }
            }

            6 -> {
                // Pairs sort by second minus first, so (2, 7) with a difference of 5 sorts before
                // (0, 9) with 9.
                obj1 as Pair<*, *>; obj2 as Pair<*, *>
                (obj1.second as Number).toInt() - (obj1.first as Number).toInt() -
                    ((obj2.second as Number).toInt() - (obj2.first as Number).toInt())
            }

            7 -> {
                obj1 as Size; obj2 as Size
                // Widths are widened to Long before multiplying, so large areas do not overflow
                // Int, and signum turns the difference into -1, 0 or 1; 1920x1080 against 1280x720
                // gives 1.
                java.lang.Long.signum(obj1.width.toLong() * obj1.height - obj2.width.toLong() * obj2.height)
            }

            else -> {
                obj1 as Entry; obj2 as Entry
                compareValues(obj1.weight, obj2.weight)
            }
        }
    }
}
