/*
 * Handles dialog results for the CSR fragment. Code 100 shows the creation toast and reloads the
 * list, other codes do nothing, and a failure reloads without a toast.
 */
package app.csr

import app.dialog.DialogCallback
import app.result.ResultEvent
import app.result.ResultListener
import app.paging2.showLongToast

import com.calvodex.pmp.R

class FragmentCallback(private val fragment: CsrFragment) : DialogCallback, ResultListener {

    override fun onResult(data: Any?) {
        val event = data as ResultEvent
        if (event.code == 100) {
            fragment.requireContext().showLongToast(fragment.getString(R.string.creation_success_toast_message))
            fragment.viewModel.loadCsrList()
        }
    }

    override fun onFailed() {
        fragment.viewModel.loadCsrList()
    }
}
