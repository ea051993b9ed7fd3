/*
 * Shows a remote RDP session in a WebView locked to landscape. onCreate reads the session
 * identifiers and one-time token from the intent and enables JavaScript. It installs a
 * WebViewClient that reports load and certificate errors and registers the AndroidRdp bridge. Then
 * it loads the server's session page with those values as query parameters. The page calls
 * terminate through the bridge to show a closing dialog. onDestroy closes the page-side session
 * and removes the bridge, and the back key needs two presses to leave.
 */
package com.calvodex.pam360.ui.remoteSession

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.preferences.OrganizationPreferences
import com.calvodex.pam360.preferences.ServerPreferences
import com.calvodex.pmp.R
import com.calvodex.pmp.databinding.ActivityRemoteSessionBinding
import dialog.DialogUtils
import listener.RemoteSessionClickListener
import session.BaseActivity
import session.RemoteSessionDialogListener
import session.SslErrorDialogListener
import session.TerminateDialogListener
import util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap
import javax.inject.Inject

class RemoteSessionActivity : BaseActivity() {

    companion object

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var serverPreferences: ServerPreferences

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    private lateinit var binding: ActivityRemoteSessionBinding
    private var exitPending = false

    override fun onBackPressed() {
        // The first press shows a toast and sets exitPending for 3000 ms. A second press within
        // that window calls super and exits, and after it the next press shows the toast again.
        if (exitPending) {
            super.onBackPressed()
        } else {
            exitPending = true
            AppUtils.showToast(this, getString(R.string.remote_session_activity_exit_message))
            lifecycleScope.launch { delay(3000);exitPending = false }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_remote_session)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // Every extra is read with !!, so a missing bundle or key throws a NullPointerException
        // while the activity is being created.
        val ottKey = intent.extras!!.getString("ott_key")!!
        val resourceId = intent.extras!!.getString("resource_id")!!
        val accountId = intent.extras!!.getString("account_id")!!
        val resourceName = intent.extras!!.getString("resource_name")!!
        val accountName = intent.extras!!.getString("account_name")!!

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e1: WebResourceError?) {
                super.onReceivedError(view, request, e1)
                // On API levels below 23 no toast is shown. When the error has no description, the
                // fixed text "some error" is shown instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppUtils.showToast(this@RemoteSessionActivity, e1?.description?.toString() ?: "some error")
                }
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e1: SslError?) {
                val message = getString(R.string.remote_session_activity_untrusted_certificate_dialog_message)
                val title = getString(R.string.remote_session_activity_untrusted_certificate_dialog_title)
                DialogUtils.showDialog(
                        this@RemoteSessionActivity,
                        message, title,
                        isCancelable = false,
                        negativeListener = SslErrorDialogListener(handler),
                        positiveListener = RemoteSessionDialogListener(this@RemoteSessionActivity)
                )
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
        }
        // Sent as an extra request header with the initial page load only.
        val map = HashMap<String, String>()
        map["ClientType"] = "17"
        // Registered before loadUrl so the page's scripts can reach terminate under the AndroidRdp
        // name. onDestroy removes the bridge under the same name.
        binding.webView.addJavascriptInterface(RdpJsInterface(), "AndroidRdp")
        binding.webView.loadUrl(
                serverPreferences.serverUrl +
                        "/MRDPMenu.do?PROTOCOL=RDP&resourceId=$resourceId&accountId=$accountId" +
                        "&USERID=${loginPreferences.userId}&ORGNAME=${organizationPreferences.orgUrlName}" +
                        "&OTPTOKEN=$ottKey",
                map
        )
        binding.actionButton.setOnClickListener(RemoteSessionClickListener(this, 3))
    }

    inner class RdpJsInterface {
        @JavascriptInterface
        fun terminate() {
            // Bridge methods are called on a WebView thread, so the dialog is shown from a
            // main-dispatcher coroutine. Launching in lifecycleScope means the coroutine is
            // cancelled if the activity is destroyed first.
            lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    val message = this@RemoteSessionActivity.getString(R.string.remote_session_activity_terminate_message)
                    DialogUtils.showDialog(
                        this@RemoteSessionActivity,
                        message = message,
                        showNegativeButton = false,
                        cancelListener = TerminateDialogListener(this@RemoteSessionActivity)
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the page's r.close() so the remote session is ended from the page side before the
        // bridge is removed. No callback is given, so its result is ignored.
        binding.webView.evaluateJavascript("r.close();", null)
        binding.webView.removeJavascriptInterface("AndroidRdp")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the WebView's own state from the same bundle that onSaveInstanceState filled.
        binding.webView.restoreState(savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }
}
