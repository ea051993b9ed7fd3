/*
 * Renders a list of strings as rows and marks the row whose index equals selectedPosition as
 * selected.
 */
package app.spinner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SpinnerItemAdapter(val clickListener: ((Int) -> Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Changing items or selectedPosition calls no notify method, so set both before the adapter is
   * attached.
   */
  var items = emptyList<String>()
  var selectedPosition = 0

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = SpinnerViewHolder(this, parent)
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    holder as SpinnerViewHolder
    holder.bind(items[position], position == selectedPosition)
  }

  override fun getItemCount(): Int = items.size
}
