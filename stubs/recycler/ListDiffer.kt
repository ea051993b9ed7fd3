// Stand-in for the AsyncListDiffer that the files reach through a ListAdapter's differ field (not public
// in androidx): submitList hands on to the adapter's own submitList, which hands on to its AsyncListDiffer.
package recycler

import androidx.recyclerview.widget.ListAdapter

class ListDiffer(private val adapter: ListAdapter<Any?, *>) {
    @Suppress("UNCHECKED_CAST")
    fun submitList(list: List<*>?, commitCallback: Runnable?) = adapter.submitList(list as List<Any?>?, commitCallback)
}

@Suppress("UNCHECKED_CAST")
val ListAdapter<*, *>.differ: ListDiffer get() = ListDiffer(this as ListAdapter<Any?, *>)
