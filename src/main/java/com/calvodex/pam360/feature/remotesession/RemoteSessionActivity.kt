package com.calvodex.pam360.feature.remotesession

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebStorage
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pmp.R
import app.ui2.showCustomDialog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.qrscanner.ClickListener
import sessionbinding.RemoteSessionActivityBinding
import app.back.ActivityBackHandler
import app.back.ConsoleErrorLogger
import app.back.InjectableActivity
import app.back.PageWebViewClient

/**
 * Remote session host activity.
 *
 * Reads the one-time token, resource and account IDs from intent extras, builds the MRDPMenu.do URL
 * and loads it into the WebView.
 */
class RemoteSessionActivity : InjectableActivity(0) {

    @Inject
    lateinit var serverPreferences: ServerPreferences

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    lateinit var binding: RemoteSessionActivityBinding
    var pageLoaded = false
    var sessionEnded: Boolean? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_remote_session)
        requestedOrientation = DEFAULT_ORIENTATION

        val extras = intent.extras
        val ott = extras?.getString(EXTRA_OTT_KEY)
        val resourceId = extras?.getString(EXTRA_RESOURCE_ID)
        val accountId = extras?.getString(EXTRA_ACCOUNT_ID)
        val resourceName = extras?.getString(EXTRA_RESOURCE_NAME)
        val accountName = extras?.getString(EXTRA_ACCOUNT_NAME)

        // Validate required extras; close activity if any are missing.
        if (ott.isNullOrEmpty() ||
            resourceId.isNullOrEmpty() ||
            accountId.isNullOrEmpty()
        ) {
            // The return is required because finish() does not stop onCreate, and the URL below
            // must not be built from missing values.
            finish()
            return
        }

        // Configure WebView for remote session — enable JS and DOM storage, disable file/content access.
        binding.webView.apply {
            // The session page needs JavaScript and DOM storage, while local file and content URIs
            // stay unreachable from it.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = false
            settings.allowContentAccess = false
            webChromeClient = ConsoleErrorLogger()
            webViewClient = PageWebViewClient(this@RemoteSessionActivity, 0)
        }

        // Build remote session URL: MRDPMenu.do with resourceId, accountId, USERID, ORGNAME and OTPTOKEN.
        val extraHeaders = HashMap<String, String>()
        // Extra headers go only with this top-level request, not with the page's later subresource
        // requests.
        extraHeaders["ClientType"] = "17"
        val loadUrl = buildString {
            val baseUrl = serverPreferences.serverUrl
            // Uri.encode escapes reserved characters such as & and =, so a value cannot add or
            // split query parameters.
            val encodedResourceId = Uri.encode(resourceId)
            val encodedAccountId = Uri.encode(accountId)
            val encodedUserId = Uri.encode(loginPreferences.userId)
            val encodedOrg = Uri.encode(organizationPreferences.orgUrlName)
            val encodedOtt = Uri.encode(ott)
            append(baseUrl)
            append("/MRDPMenu.do?PROTOCOL=RDP&resourceId=")
            append(encodedResourceId)
            append("&accountId=")
            append(encodedAccountId)
            append("&USERID=")
            append(encodedUserId)
            append("&ORGNAME=")
            append(encodedOrg)
            append("&OTPTOKEN=")
            append(encodedOtt)
        }

        // Added before loadUrl because an injected interface only becomes visible to pages from
        // the next load onward.
        binding.webView.addJavascriptInterface(RdpJsBridge(), "AndroidRdp")
        binding.webView.loadUrl(loadUrl, extraHeaders)

        binding.terminateButton.setOnClickListener(ClickListener(this, 4))

        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 0))
    }

    override fun onDestroy() {
        super.onDestroy()

        binding.webView.run {
            // Scripts are sent asynchronously with no result callback, ahead of removing the
            // bridge and wiping storage.
            evaluateJavascript("r.close();", null)
            evaluateJavascript("localStorage.clear();", null)
            removeJavascriptInterface("AndroidRdp")
            // deleteAllData clears JavaScript storage for every origin in this app's WebViews, not
            // only the session page.
            WebStorage.getInstance().deleteAllData()
            clearCache(true)
            clearHistory()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the WebView's back/forward history in the same bundle that onRestoreInstanceState
        // later passes to restoreState.
        binding.webView.saveState(outState)
    }

    /**
     * JS bridge exposed to the remote session page as `AndroidRdp`.
     */
    inner class RdpJsBridge {
        /** Shows the session termination dialog on the main thread. */
        @JavascriptInterface
        fun terminate() {
            // JavaScript interface methods run on a WebView background thread, so the dialog is
            // shown from the main thread. lifecycleScope drops the work once the activity is
            // destroyed.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    // Dismissing the dialog always closes the session screen.
                    showCustomDialog(
                        this@RemoteSessionActivity,
                        getString(R.string.remote_session_activity_terminate_message),
                        onDismiss = { finish() }
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Applied in onCreate before any content loads, so the session screen stays in landscape.
         */
        const val DEFAULT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        /** Intent extra key for the resource ID. */
        const val EXTRA_RESOURCE_ID = "resource_id"

        /** Intent extra key for the account ID. */
        const val EXTRA_ACCOUNT_ID = "account_id"

        /** Intent extra key for the resource name. */
        const val EXTRA_RESOURCE_NAME = "resource_name"

        /** Intent extra key for the account name. */
        const val EXTRA_ACCOUNT_NAME = "account_name"

        /** Intent extra key for the one-time token. */
        const val EXTRA_OTT_KEY = "ott_key"
    }
}
