/*
 * Routes WebView callbacks for four screens through one client, picking each screen's handling by
 * the integer kind: 0 for RemoteSessionActivity, 1 for WebFragment, 2 for DuoWebAuthFragment and 3
 * for SamlLoginFragment. Inside each branch, owner is cast to the matching type, so an owner that
 * does not match its kind throws ClassCastException when that branch runs. A certificate error is
 * accepted silently only when the server certificate's SHA-256 fingerprint equals the one the user
 * already trusted; otherwise the screen decides, mostly through a warning dialog. Page start and
 * finish toggle progress bars and URL labels, main-frame load errors become on-screen messages,
 * and URL overrides hand non-web schemes to other apps or capture a Duo callback code.
 */
package app.back

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.material.appbar.MaterialToolbar
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity
import com.calvodex.pmp.R
import com.zoho.apptics.crash.AppticsNonFatals

import app.ui2.showWarningDialog
import app.web.WebFragment
import app.login2.DuoWebAuthFragment
import app.login2.MultiActionFunction
import app.login2.SamlLoginFragment
import app.login2.SslErrorClickListener
import app.paging2.showShortToast

import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

// One WebViewClient shared by several screens; `kind` selects the owner's behaviour.
class PageWebViewClient(val owner: Any, val kind: Int) : WebViewClient() {
    /**
     * Kind 1 and any unlisted kind fall through to super, which by default cancels the request, so
     * those screens never load pages with certificate errors.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) {
        when (kind) {
            0 -> { val activity = owner as RemoteSessionActivity
                   if (error != null) {
                       // Every certificate failure on this screen is reported as a non-fatal,
                       // before the fingerprint check, even when the stored fingerprint later lets
                       // the load proceed.
                       AppticsNonFatals.c(error.primaryError.toString(), error.toString())
                   }
                   // SHA-256 fingerprint of the server certificate, bytes joined with ':'
                   val fingerprint = if (error != null) {
                       try {
                           // The DER bytes come out of the bundle produced by saveState; if that
                           // key is missing the fingerprint stays null and the code takes the
                           // untrusted path.
                           val bytes = SslCertificate.saveState(error.certificate).getByteArray("x509-certificate")
                           if (bytes != null) {
                               val certificate = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
                               // Worked example: a SHA-256 digest is 32 bytes, so the result is 32
                               // upper-case hex pairs joined by 31 colons, 95 characters in all,
                               // such as "0A:FF:…". The comparison below is an exact string match,
                               // so the stored fingerprint must use this same format.
                               MessageDigest.getInstance("SHA-256").digest(certificate.encoded).joinToString(":") { "%02X".format(it) }
                           } else null
                       } catch (e: Exception) {
                           // Any parsing or digest failure gives a null fingerprint, which is
                           // treated as untrusted rather than letting the exception escape the
                           // callback.
                           null
                       }
                   } else null
                   // All three conditions must hold: a matching fingerprint is ignored unless
                   // hasUserTrustedSelfSignedServer is also true.
                   if (fingerprint != null && activity.loginPreferences.hasUserTrustedSelfSignedServer && fingerprint == activity.loginPreferences.trustedServerFingerprint) {
                       handler?.proceed()
                   } else when (activity.sessionEnded) {
                       true -> handler?.proceed()
                       false -> handler?.cancel()
                       null -> {
                           val title = activity.getString(R.string.remote_session_activity_untrusted_certificate_dialog_title)
                           // The handler goes only to the positive action, so the proceed or
                           // cancel decision waits for the user; the negative action receives the
                           // activity instead.
                           showWarningDialog(activity, activity.getString(R.string.remote_session_activity_untrusted_certificate_dialog_message), title = title, positiveButton = ClickDispatcher(0, activity, handler), negativeButton = ActivityDialogAction(activity, 0))
                       }
                   } }
            2 -> { val activity = owner as DuoWebAuthFragment
                   // SHA-256 fingerprint of the server certificate, bytes joined with ':'
                   val fingerprint = if (error != null) {
                       try {
                           val bytes = SslCertificate.saveState(error.certificate).getByteArray("x509-certificate")
                           if (bytes != null) {
                               val certificate = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
                               MessageDigest.getInstance("SHA-256").digest(certificate.encoded).joinToString(":") { "%02X".format(it) }
                           } else null
                       } catch (e: Exception) {
                           null
                       }
                   } else null
                   if (fingerprint != null && activity.loginPreferences.hasUserTrustedSelfSignedServer && fingerprint == activity.loginPreferences.trustedServerFingerprint) {
                       handler?.proceed()
                   } else {
                       // A null error, null URL or URL without a host yields an empty hostname in
                       // the prompt text.
                       val hostname = error?.url?.let { Uri.parse(it).host }.orEmpty()
                       val message = activity.getString(R.string.server_self_sign_certificate_prompt_message, hostname)
                       // Both buttons wrap the same handler with different integer selectors, so
                       // the request stays pending until one is pressed; requireContext throws if
                       // the fragment is detached.
                       showWarningDialog(activity.requireContext(), message = message, title = activity.getString(R.string.server_self_sign_certificate_prompt_title), positiveButtonText = activity.getString(R.string.accept_button_text), positiveButton = SslErrorClickListener(handler, 0), negativeButton = SslErrorClickListener(handler, 1))
                   } }
            3 -> { val activity = owner as SamlLoginFragment
                   if (error != null) {
                       AppticsNonFatals.c(error.primaryError.toString(), error.toString())
                   }
                   // SHA-256 fingerprint of the server certificate, bytes joined with ':'
                   val fingerprint = if (error != null) {
                       try {
                           val bytes = SslCertificate.saveState(error.certificate).getByteArray("x509-certificate")
                           if (bytes != null) {
                               val certificate = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
                               MessageDigest.getInstance("SHA-256").digest(certificate.encoded).joinToString(":") { "%02X".format(it) }
                           } else null
                       } catch (e: Exception) {
                           null
                       }
                   } else null
                   if (fingerprint != null && activity.loginPreferences.hasUserTrustedSelfSignedServer && fingerprint == activity.loginPreferences.trustedServerFingerprint) {
                       handler?.proceed()
                   } else {
                       // Unlike the Duo prompt, this message names no host, and the negative
                       // button is a ClickDispatcher built from the handler and the fragment.
                       showWarningDialog(activity.requireContext(), message = activity.getString(R.string.saml_fragment_ssl_error_alert_message), title = activity.getString(R.string.server_self_sign_certificate_prompt_title), positiveButtonText = activity.getString(R.string.accept_button_text), positiveButton = SslErrorClickListener(handler, 2), negativeButton = ClickDispatcher(handler, activity))
                   } }
            else -> super.onReceivedSslError(view, handler, error)
        }
    }
    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        when (kind) {
            0 -> { val activity = owner as RemoteSessionActivity
                   // super runs before reporting, and every error is logged whether or not it
                   // concerns the main frame.
                   super.onReceivedError(view, request, error)
                   error?.let {
                       AppticsNonFatals.c(it.errorCode.toString(), it.description.toString())
                       // Sub-resource failures such as images or scripts are only logged; a toast
                       // appears only for the main page, falling back to the generic message when
                       // the description is null.
                       if (request?.isForMainFrame == true) {
                           val errorMessage = it.description?.toString() ?: activity.getString(R.string.remote_session_activity_generic_error_message)
                           activity.showShortToast(errorMessage)
                       }
                   } }
            1 -> { val activity = owner as WebFragment
                   if (request?.isForMainFrame == true) {
                       // The flag is set before invalidateMenu, so any menu logic that reads it
                       // during the rebuild sees the new value; onPageStarted resets it to false.
                       activity.injectedFlag = true
                       (activity.binding.webViewToolbar as MaterialToolbar).invalidateMenu()
                       activity.showError(true, error)
                   }
                   // super runs after the UI update, for sub-resource errors as well.
                   super.onReceivedError(view, request, error) }
            // This screen ignores sub-resource errors entirely, with no logging and no super call.
            2 -> { if (request?.isForMainFrame == true) {
                       val activity = owner as DuoWebAuthFragment
                       activity.pendingAction = MultiActionFunction(activity, 2)
                       activity.showErrorState(activity.getString(R.string.common_webview_error_prompt, error?.description ?: ""), isError = true)
                   } }
            else -> { error?.let { AppticsNonFatals.c(it.errorCode.toString(), it.description.toString()) }
                      // This branch serves kind 3 and any unlisted kind; the cast happens only for
                      // main-frame errors, and a null description inserts an empty string into the
                      // prompt.
                      if (request?.isForMainFrame == true) {
                          val activity = owner as SamlLoginFragment
                          activity.showState(activity.getString(R.string.common_webview_error_prompt, error?.description ?: ""), isError = true)
                      } }
        }
    }
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (kind) {
            // Each new page clears the flag and refreshes the menu, and the toolbar title shows
            // the URL being loaded.
            1 -> { super.onPageStarted(view, url, favicon)
                   val activity = owner as WebFragment
                   activity.injectedFlag = false
                   (activity.binding.webViewToolbar as MaterialToolbar).invalidateMenu()
                   (activity.binding.webViewToolbar as MaterialToolbar).title = url
                   activity.binding.webViewProgressBar.visibility = View.VISIBLE }
            // Kinds 2 and 3 do not call super; they only update the URL label and show their
            // progress bar.
            2 -> { val activity = owner as DuoWebAuthFragment
                   activity.binding.urlText.text = url
                   activity.binding.progressBar.visibility = View.VISIBLE }
            3 -> { val activity = owner as SamlLoginFragment
                   activity.binding.samlUrlTextview.text = url
                   activity.binding.samlProgressBar.visibility = View.VISIBLE
                   // Session cookies are handled with the URL, which may be null, at both page
                   // start and page finish.
                   activity.handleSessionCookies(url) }
            else -> super.onPageStarted(view, url, favicon)
        }
    }
    override fun onPageFinished(view: WebView?, url: String?) {
        when (kind) {
            1 -> { super.onPageFinished(view, url)
                   val activity = owner as WebFragment
                   activity.binding.webViewProgressBar.visibility = View.GONE
                   (activity.binding.webViewToolbar as MaterialToolbar).invalidateMenu() }
            // The progress bar shown in onPageStarted is hidden again here, without a super call.
            2 -> (owner as DuoWebAuthFragment).binding.progressBar.visibility = View.GONE
            3 -> { val activity = owner as SamlLoginFragment
                   activity.binding.samlProgressBar.visibility = View.GONE
                   activity.handleSessionCookies(url) }
            else -> super.onPageFinished(view, url)
        }
    }
    /**
     * Returning true stops the WebView from loading the URL; false, or super's default, lets it
     * load.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean = when (kind) {
        1 -> { val activity = owner as WebFragment
               val url = request?.url
               val scheme = url?.scheme
               when {
                   // intent: URLs are swallowed: true is returned and no activity is launched.
                   url != null && scheme != null && scheme.equals("intent", ignoreCase = true) -> true
                   // Example: a mailto: link has scheme "mailto", which is neither http nor https,
                   // so it is sent to another app through ACTION_VIEW; https links reach super and
                   // load in place.
                   url != null && scheme != null && !Regex("https|http").matches(scheme) -> {
                       val intent = Intent(Intent.ACTION_VIEW)
                       intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                       intent.data = Uri.parse(url.toString())
                       // Both outcomes return true, so the WebView never tries to load the non-web
                       // scheme itself; if no app can handle it, a dialog names the scheme.
                       try { activity.requireContext().startActivity(intent); true }
                       catch (e: ActivityNotFoundException) {
                           showWarningDialog(activity.requireContext(), activity.getString(R.string.web_fragment_no_application_found_prompt, url.scheme))
                           true
                       }
                   }
                   else -> super.shouldOverrideUrlLoading(view, request)
               } }
        2 -> { val activity = owner as DuoWebAuthFragment
               val code = request?.url?.getQueryParameter("duo_code")
               when {
                   // Once the session has expired, every navigation is blocked.
                   activity.sessionExpired -> true
                   // Example: an https redirect carrying duo_code=abc is intercepted when no
                   // session check is running; the same URL over http, or one arriving while
                   // sessionJob is active, returns false and loads normally.
                   !code.isNullOrEmpty() && request?.url?.scheme == "https" && !activity.getViewModel().sessionJob.isActive -> {
                       // The timer is cancelled and cleared before the code is stored and the
                       // check starts, and true keeps the WebView from loading the redirect.
                       activity.timer?.cancel(); activity.timer = null
                       activity.getViewModel().duoCode = code
                       activity.getViewModel().startSessionCheck()
                       activity.showLoadingDialog(activity.getString(R.string.common_login_progress_message))
                       true
                   }
                   else -> false
               } }
        else -> super.shouldOverrideUrlLoading(view, request)
    }
}
