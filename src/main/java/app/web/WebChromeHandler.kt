package app.web

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import databinding.fragment.WebViewErrorBindingBase

/** Shows the page's load progress in the web screen's progress bar, hidden once loaded. */
internal class WebChromeHandler(val binding: WebViewErrorBindingBase, val fragment: WebFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        binding.webViewProgressBar.progress = newProgress
        binding.webViewProgressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
    }
}
