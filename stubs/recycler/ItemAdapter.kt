// Hands on to androidx.recyclerview.widget.RecyclerView.Adapter under the member names the files use:
// itemCount() getItemCount, bindHolder() onBindViewHolder, createHolder() onCreateViewHolder,
// notifyChanged() notifyItemChanged.
package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun itemCount(): Int

    abstract fun bindHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun notifyChanged(position: Int) = notifyItemChanged(position)

    override fun getItemCount(): Int = itemCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindHolder(holder, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = createHolder(parent, viewType)
}
