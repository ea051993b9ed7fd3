// Stand-in name for androidx.paging's PagedListAdapter as the files extend it (the Int is R8's merge id):
// l() is onBindViewHolder, n() onCreateViewHolder, v() getItem.
package h7

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

@Suppress("UNCHECKED_CAST", "DEPRECATION")
abstract class m_2(callback: DiffUtil.ItemCallback<*>, kind: Int) :
    PagedListAdapter<Any, RecyclerView.ViewHolder>(callback as DiffUtil.ItemCallback<Any>) {
    abstract fun l(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun n(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun v(position: Int): Any? = getItem(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = l(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = n(parent, viewType)
}
