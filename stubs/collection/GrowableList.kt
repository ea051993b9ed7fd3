// Stand-in for androidx.collection's MutableObjectList as R8 left its internals in the merged code: it wraps the
// real list; content is its backing array (a published internal), count its size.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package collection

import androidx.collection.MutableObjectList

class GrowableList(@JvmField val list: MutableObjectList<Any?> = MutableObjectList()) {
    val content: Array<Any?> get() = list.content

    val count: Int get() = list.size
}
