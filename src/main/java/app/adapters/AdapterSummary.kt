package app.adapters

import android.view.ViewGroup
import app.ui2.FooterLoadAdapter
import com.calvodex.pmp.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/** The SSH key list's footer row: how many keys the list shows ([updateTotalCount]); [onRetry] runs on its retry button. */
class AdapterSummary(private val onRetry: () -> Unit) : FooterLoadAdapter() {
    private var totalCount = 0
    private var parent: ViewGroup? = null

    fun updateTotalCount(count: Int) {
        totalCount = count
        hasLoaded = true
        notifyChanged(0)
    }

    override fun formatCountMessage(count: Int): String =
        parent!!.resources.getQuantityString(R.plurals.ssh_keys_fragment_all_keys_shown_prompt, count, count)

    override suspend fun loadCount(): Int = totalCount

    override fun resetState() = onRetry()

    override fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        this.parent = parent
        return super.createHolder(parent, viewType)
    }
}
