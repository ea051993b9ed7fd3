// Stand-in name (R8's) for androidx.collection's MutableScatterSet; d = add, handing on to the real set.
package z0

import androidx.collection.MutableScatterSet

typealias o0_2 = MutableScatterSet<Any?>

fun o0_2.d(element: Any?) = add(element)
