/*
 * A RecyclerView holder for a list footer that shows either a progress bar, or a status message
 * with an optional retry button.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calvodex.pmp.R

import androidx.databinding.DataBindingUtil
import app.databinding.StatusProgressBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class FooterViewHolder private constructor(val binding: StatusProgressBinding) : ViewHolder(binding.root) {

    /**
     * Inflated against the parent for layout params but not attached, since RecyclerView attaches
     * the holder's root itself.
     */
    constructor(parent: ViewGroup) : this(
        DataBindingUtil.inflate<StatusProgressBinding>(
            LayoutInflater.from(parent.context),
            R.layout.recycler_item_footer, parent, false, null
        ) as StatusProgressBinding
    )

    fun showFooterState(message: String?, showProgress: Boolean, showError: Boolean) {
        // Progress cannot be combined with a message or with retry: (null, true, false) is
        // accepted, while ("text", true, false) or (null, true, true) throws.
        if (showProgress && (message != null || showError))
            throw IllegalArgumentException("Cannot set message or show retry by setting hasMoreRows to true")
        binding.progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        // The message view is visible whenever progress is hidden.
        binding.statusMessage.visibility = if (!showProgress) View.VISIBLE else View.GONE
        binding.retryButton.visibility = if (showError) View.VISIBLE else View.GONE
        // A null message keeps the text from an earlier call instead of clearing it.
        message?.let {
            binding.statusMessage.text = message
        }
    }


}
