/*
 * Binds CSR list entries to recycled rows. Lists go through the base adapter's diffing with a
 * shared ItemDiffCallback, and each row shows the certificate image and the domain name. The
 * creator line is shown only when there is one.
 */
package app.csr

import android.view.View
import android.view.ViewGroup

import app.tasks.PersonalActionDispatcher
import adapters.AccountsAdapter
import app.ui.MultiClickListener

import com.calvodex.pam360.core.model.CSRListDetail

import resourcelist.ItemDiffCallback

class CsrListAdapter(val clickListener: (CSRListDetail) -> Unit) :
    AccountsAdapter<CSRListDetail, CsrViewHolder>(DIFF_CALLBACK, 1) {

    companion object {
        val DIFF_CALLBACK = ItemDiffCallback(3)
    }

    fun setList(list: List<CSRListDetail>) = submitList(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CsrViewHolder {
        return CsrViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CsrViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            CertificateImages.loadCertImage(avatarView, item.csrId, item.domainName)
            nameView.text = item.domainName
            subNameView.apply {
                text = item.createdBy
                // An empty createdBy hides the subtitle with GONE, so the row reserves no space
                // for it.
                visibility = if (item.createdBy.isNotEmpty()) View.VISIBLE else View.GONE
            }
            root.setOnClickListener(MultiClickListener(10, this@CsrListAdapter, item))
        }
    }
}
