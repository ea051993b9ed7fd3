package app.sshkeys

import android.view.ViewGroup

import androidx.core.view.isVisible

import adapters.AccountsAdapter
import com.calvodex.pam360.core.model.SSHKeyDetail
import resourcelist.ItemDiffCallback
import app.tasks.PersonalActionDispatcher
import recycler.BaseViewHolder

class SshKeyAdapter(
    private val itemClickListener: (SSHKeyDetail) -> Unit
) : AccountsAdapter<Any, BaseViewHolder>(DIFF_CALLBACK, 1) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Both casts throw ClassCastException unless rows come from onCreateViewHolder and the
        // list holds only SSHKeyDetail.
        holder as SshKeyViewHolder
        val item = getItem(position) as SSHKeyDetail
        with(holder.binding) {
            avatarView.loadIcon(item.keyName)
            nameView.text = item.keyName
            subNameView.apply {
                text = item.createdBy
                // An empty creator hides the line rather than showing it blank.
                isVisible = item.createdBy.isNotEmpty()
            }

            // Set on every bind so a recycled row reports its current item.
            root.setOnClickListener {
                itemClickListener(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SshKeyViewHolder(parent)
    }

    companion object {
        private val DIFF_CALLBACK = ItemDiffCallback(4)
    }
}
