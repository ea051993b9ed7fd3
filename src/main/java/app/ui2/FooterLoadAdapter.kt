package app.ui2

import android.view.ViewGroup

import com.calvodex.pam360.core.model.NetworkState

import kotlinx.coroutines.runBlocking
import recycler.ItemAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemHolder

/**
 * A one-row adapter that holds only the footer.
 */
abstract class FooterLoadAdapter() : ItemAdapter() {
    @JvmField
    var networkState: NetworkState? = null
    var hasLoaded: Boolean = false

    abstract fun formatCountMessage(count: Int): String
    abstract suspend fun loadCount(): Int

    open fun resetState() {}
    fun setNetworkState(state: NetworkState) {
        networkState = state
        // A new state rebinds the single footer row.
        notifyChanged(0)
    }
    /** The list's paging state, shown in the footer. */
    fun bind(state: NetworkState) = setNetworkState(state)

    /** The first load's state: a failure is shown in the footer with its retry. */
    fun setError(state: NetworkState) {
        if (state == NetworkState.FAILED || state == NetworkState.NETWORK_ERROR) setNetworkState(state)
    }

    override fun itemCount(): Int {
        return 1
    }

    override fun bindHolder(holder: ItemHolder, position: Int) {
        val footerViewHolder = (holder as FooterViewHolder).apply {
            // resetState does nothing unless a subclass overrides it, so retry is a no-op by
            // default.
            binding.retryButton.setOnClickListener {
                resetState()
            }
        }

        when {
            // Before loading, FAILED and NETWORK_ERROR show the message with retry; any other
            // state, null included, shows progress.
            !hasLoaded -> when (networkState) {
                NetworkState.FAILED, NetworkState.NETWORK_ERROR -> with(footerViewHolder) {
                    this.showFooterState(
                        networkState!!.message,
                        false,
                        true
                    )
                }

                else -> footerViewHolder.showFooterState(null, true, false)
            }

            else -> {
                var count = 0
                // count stays 0 unless the block assigns it before it is read below.
                runBlocking {
                    count = loadCount()
                }
                footerViewHolder.showFooterState(formatCountMessage(count), false, false)
            }
        }


    }

    override fun createHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return FooterViewHolder(parent)
    }
}
