/*
 * Turns a list of CertMeta into clickable rows. The RecyclerView asks for a CertViewHolder per
 * row, then each item's image, name and issuer are bound to it, and taps go to the callback given
 * at construction.
 */
package certificates.ui

import android.view.ViewGroup
import androidx.core.view.isVisible
import adapters.AccountsAdapter
import recycler.BaseViewHolder
import com.calvodex.pam360.core.model.CertMeta
import resourcelist.ItemDiffCallback

class CertsAdapter(
    private val itemClickListener: (CertMeta) -> Unit,
) : AccountsAdapter<CertMeta, BaseViewHolder>(
    DIFF_CALLBACK,
) {

    // MultiClickListener type 3 hands a row's click on through this.
    val clickListener get() = itemClickListener

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CertViewHolder instances.
        with((holder as CertViewHolder).binding) {
            val item = getItem(position)
            CertImageLoader.loadCertImage(avatarView, item.certId, item.commonName)
            nameView.text = item.commonName
            subNameView.text = item.issuer
            // The issuer line is hidden when the issuer is an empty string, so the row shows just
            // the name.
            subNameView.isVisible = item.issuer.isNotEmpty()
            root.setOnClickListener {
                itemClickListener(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder = CertViewHolder(parent)

    private companion object {

        val DIFF_CALLBACK = ItemDiffCallback(1)
    }
}
