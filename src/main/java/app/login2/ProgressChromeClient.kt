/*
 * Copies page-load progress into a progress bar, with animation. Kind 0 expects a
 * DuoWebAuthFragment owner and any other kind a SamlLoginFragment; an owner of the wrong type
 * throws ClassCastException on the first progress update.
 */
package app.login2

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment

class ProgressChromeClient(
    val kind: Int,
    val owner: Fragment
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        when (kind) {
            0 -> (owner as DuoWebAuthFragment).binding.progressBar.setProgress(
                newProgress,
                true
            )
            else -> (owner as SamlLoginFragment).binding.samlProgressBar.setProgress(
                newProgress,
                true
            )
        }
    }
}
