package app.passwordrequest

import android.view.Gravity
import androidx.core.view.isVisible
import recycler.BaseViewHolder
import app.ui.databinding.ItemBindingBase

class InfoViewHolder(
    val binding: ItemBindingBase,
) : BaseViewHolder(binding.root) {

    /**
     * With display false, the icon, text and divider are hidden and nothing else changes.
     * Otherwise the icon follows isError, and the text is centered when there is no icon.
     */
    fun showInfo(display: Boolean = true, isError: Boolean = false, infoText: String = "") {
        binding.infoIcon.isVisible = display
        binding.infoText.isVisible = display
        binding.divider.isVisible = display
        if (!display) return

        binding.infoIcon.isVisible = isError
        binding.infoText.text = infoText
        binding.infoText.setGravity(if (isError) Gravity.START else Gravity.CENTER)
    }

    override fun toString(): String {
        // Appends the bound user name to the default description.
        return super.toString() + " '" + binding.userName.text + "'"
    }
}
