package app.ui2

import android.view.ViewGroup

import com.calvodex.pam360.core.model.NetworkState

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import recycler.ItemAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * A one-row adapter that holds only the footer.
 */
abstract class FooterLoadAdapter() : ItemAdapter() {
    @JvmField
    var networkState: NetworkState? = null
    var hasLoaded: Boolean = false
    // The count load of the last bind; a new bind cancels it so a late count can't overwrite it.
    private var countJob: Job? = null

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

    override fun bindHolder(holder: ViewHolder, position: Int) {
        val footerViewHolder = (holder as FooterViewHolder).apply {
            // resetState does nothing unless a subclass overrides it, so retry is a no-op by
            // default.
            binding.retryButton.setOnClickListener {
                resetState()
            }
        }

        countJob?.cancel()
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
                // The count is loaded without blocking the bind call and shown once it arrives.
                countJob = MainScope().launch {
                    val count = loadCount()
                    footerViewHolder.showFooterState(formatCountMessage(count), false, false)
                }
            }
        }


    }

    override fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return FooterViewHolder(parent)
    }
}
