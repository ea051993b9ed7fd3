/*
 * Holds one domain row, inflated from recycler_item_domain. It gives the row a state-based
 * background: the primary-container colour at alpha 125 of 255 while selected, and transparent
 * otherwise. The adapter switches between them by setting isSelected on the root view.
 */
package app.domain.select

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.auth.binding.TextBinding
import app.paging2.getColorPrimaryContainer
import com.calvodex.pmp.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import q5.h_2

class DomainViewHolder private constructor(val binding: TextBinding) : ViewHolder(binding.root) {
    constructor(parent: ViewGroup) : this(h_2.f(
            LayoutInflater.from(parent.context), R.layout.recycler_item_domain, parent, false, null) as TextBinding
    )

    init {
        val ctx = binding.root.context
        val stateDrawable = StateListDrawable()
        // StateListDrawable uses the first state that matches. The empty state set matches
        // everything, so it has to be added after the selected state.
        stateDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            ColorDrawable(ctx.getColorPrimaryContainer()).apply {
                alpha = 125
            }
        )
        stateDrawable.addState(
            intArrayOf(),
            ColorDrawable(android.graphics.Color.TRANSPARENT)
        )
        binding.root.background = stateDrawable
    }
}
