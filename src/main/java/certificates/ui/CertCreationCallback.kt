/*
 * Serves the certificate list screen in two roles. It receives the create screen's result and also
 * answers pull-to-refresh, and both paths end in the same reload through the fragment's shared
 * CertsViewModel.
 */
package certificates.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.paging2.showLongToast
import com.calvodex.pmp.R

class CertCreationCallback(
    private val fragment: CertsFragment,
) : ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {

    override fun onActivityResult(result: ActivityResult) {
        // 100 is the result code the create screen returns after a successful creation
        if (result.resultCode == 100) {
            fragment.requireContext().showLongToast(
                fragment.getString(R.string.creation_success_toast_message),
            )
            // Reloading makes the new certificate appear without a manual refresh.
            fragment.viewModel.loadCerts()
        }
    }

    override fun onRefresh() = fragment.viewModel.loadCerts()
}
