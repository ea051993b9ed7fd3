/*
 * Inflates one row and binds a string to it. A StateListDrawable shows a translucent
 * primary-colour fill while the row's selected state is true and stays transparent otherwise. The
 * same flag is set on both the text and the root.
 */
package app.spinner

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SpinnerTextBinding
import app.theme.getPrimaryColor
import app.ui.MultiClickListener

class SpinnerViewHolder private constructor(val adapter: SpinnerItemAdapter, val binding: SpinnerTextBinding) : RecyclerView.ViewHolder(binding.root){
  constructor(adapter: SpinnerItemAdapter, parent: ViewGroup) : this(adapter, parent.inflate())

  fun bind(item: String, isSelected: Boolean){
    binding.root.background = itemView.context.run {
      StateListDrawable().apply {
        // Alpha 125 of 255 leaves the primary colour about half opaque. StateListDrawable uses the
        // first state set that matches, so the empty set, which matches everything, must be added
        // after this one.
        addState(intArrayOf(android.R.attr.state_selected), ColorDrawable(getPrimaryColor())
          .apply { alpha = 125 })
        addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
      }
    }
    binding.spinnerText.apply {
      text = item
      this.isSelected = isSelected
    }
    binding.root.apply {
      this.isSelected = isSelected
      // A new listener is created on each bind from the adapter and this holder, rather than from
      // a fixed position.
      setOnClickListener(MultiClickListener(1, adapter, this@SpinnerViewHolder))
    }
  }
  companion object {
    private fun ViewGroup.inflate(): SpinnerTextBinding {
      return SpinnerTextBinding.inflate(LayoutInflater.from(context), this, false)
    }
  }
}
