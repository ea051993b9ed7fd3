// Stand-in name for androidx.collection's MutableScatterSet as a snapshot read observer fills it;
// accept = add, handing on to the real set.
package app.paging2

import androidx.collection.MutableScatterSet

typealias LazyKeyFilter = MutableScatterSet<Any?>

fun LazyKeyFilter.accept(element: Any?) = add(element)
