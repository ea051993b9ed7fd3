/*
 * Bundles three actions for the Duo web screen, chosen by kind: building a progress dialog that
 * can't be cancelled, retrying the general-settings fetch, and reloading the Duo page.
 */
package app.login2

import android.app.ProgressDialog
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.core.model.NetworkState
import kotlin.Function0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiActionFunction(
    val owner: DuoWebAuthFragment,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return ProgressDialog(owner.requireContext())
                .apply { setCancelable(false) }
            1 -> {
                owner.getViewModel().apply {
                    messageState.value = NetworkState.LOADING
                    // LOADING is published before the fetch starts on the IO dispatcher, so
                    // observers see the loading state at once.
                    viewModelScope.launch(Dispatchers.IO) {
                        fetchGeneralSettings()
                    }
                }
            }

            else -> {
                val url = owner.getViewModel().duoUrl
                if (url.startsWith("https://")) {
                    owner.binding.webView.loadUrl(url)
                    owner.showErrorState(null, false)
                }
            }
        }

        return Unit
    }
}
