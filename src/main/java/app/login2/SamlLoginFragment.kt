/*
 * Hosts a SAML sign-in page in a WebView and turns the cookies it leaves behind into an app login.
 * onCreate wipes cookies, web cache, form data, history and web storage, and onViewCreated then
 * wires observers on the activity-scoped LoginViewModel, sets up the WebView and loads samlUrl.
 * When handleSessionCookies gets a URL while the fragment is resumed, the SESSIONID and AUTHKEY
 * cookies go into loginPreferences, and an AUTHKEY also launches startSaml. The progress, error
 * and retry methods share one ProgressDialog and all use binding, so they must not run before
 * onCreateView.
 */
package app.login2

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope

import app.back.PageWebViewClient
import app.login.LoginNavigator
import app.login3.LoginViewModel
import app.paging2.ProductVersionCompat
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pmp.R
import app.auth.binding.SamlBindingBase

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SamlLoginFragment : Hilt_SamlLoginFragment() {
    /**
     * Scoped to the activity, so this instance is shared with the host and its other fragments,
     * and samlViewModel returns the same object.
     */
    private val viewModel by activityViewModels<LoginViewModel>()
    val samlViewModel get() = viewModel
    /**
     * Built on first use with the context of that moment, so showProgress and hideProgress must
     * only run while attached.
     */
    private val progressDialog by lazy { ProgressDialog(context) }

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var serverPreferences: ServerPreferences

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    lateinit var productVersionCompat: ProductVersionCompat

    /**
     * Set only when the host implements LoginNavigator; otherwise it stays null and both home
     * navigation and logout do nothing.
     */
    var callbacks: LoginNavigator? = null
    /**
     * Assigned in onCreateView; any of the progress or state methods called earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SamlBindingBase

    companion object {
        /**
         * Does nothing for a null URL, when the fragment is not RESUMED, or when CookieManager
         * holds no cookie for that URL.
         */
        fun handleSessionCookies(samlLoginFragment: SamlLoginFragment, urlStr: String?) {
            urlStr?.let { url ->
                if (samlLoginFragment.lifecycle.currentState == Lifecycle.State.RESUMED) {

                    // retrieve the session id from the server URL cookies and store it in share pref
                    CookieManager.getInstance().getCookie(url)?.let { cookie ->
                        // convert the cookie information into token map
                        // converting format: SESSIONID=X; AUTHKEY=Y
                        // converted format: { "SESSIONID": "X", "AUTHKEY": "Y" }
                        val cookiePattern = "; "
                        val tokenPattern = "="
                        // Each "; "-separated token splits at its first "=", so "SESSIONID=X;
                        // AUTHKEY=a=b" gives AUTHKEY to "a=b". A token without "=" becomes a key
                        // with an empty value, and for a repeated name the last one wins.
                        val keyValuePairs = cookie.split(cookiePattern.toRegex()).associate { token ->
                            val (key, value) = token.substringBefore(tokenPattern) to token.substringAfter(tokenPattern, "")
                            key to value
                        }

                        // Set the session id cookie
                        keyValuePairs["SESSIONID"]?.let { samlLoginFragment.loginPreferences.loginSessionID = it }

                        // Start auth with the auth key
                        keyValuePairs["AUTHKEY"]?.let {
                            // Stored before the coroutine is launched, so it is already set when
                            // startSaml runs.
                            samlLoginFragment.loginPreferences.authKey = it
                            val loginViewModel = samlLoginFragment.viewModel
                            // Runs in viewModelScope on the IO dispatcher, so it keeps going even
                            // if this fragment's view is destroyed.
                            loginViewModel.viewModelScope.launch(Dispatchers.IO) {
                                loginViewModel.startSaml()
                            }
                            val message = samlLoginFragment.getString(R.string.common_login_progress_message)
                            // Each call that finds an AUTHKEY launches startSaml again and reshows
                            // the dialog.
                            samlLoginFragment.showProgress(message)
                        }
                    }
                }
            }
        }
    }

    /** The SAML web client's page callbacks (PageWebViewClient case 3) read the cookies here. */
    fun handleSessionCookies(urlStr: String?) = handleSessionCookies(this, urlStr)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginNavigator) {
            callbacks = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears what a previous session left, so stale SESSIONID or AUTHKEY cookies cannot be
        // picked up by handleSessionCookies.
        with(CookieManager.getInstance()) {
            removeAllCookies(null)
            flush()
        }

        // A throwaway WebView is used only to reach these clear calls; clearCache(true) also drops
        // disk-cached files.
        with(WebView(requireContext())) {
            clearFormData()
            clearCache(true)
            clearHistory()
        }

        with(WebStorage.getInstance()) {
            deleteAllData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SamlBindingBase.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The user details that startSaml fetched: the login observer's case 0 saves them (auth key, user and
        // organization preferences) before launchHomeScreen, so the next screen finds them already set.
        viewModel.mergedResult.observe(viewLifecycleOwner) { loginResponse ->
            LoginStateObserver(this, 0)(loginResponse)

            // navigate to home screen
            if (loginResponse is app.model.Success<*>) callbacks?.launchHomeScreen()
        }

        // Each state message replaces the dialog text and hides the WebView through showProgress.
        viewModel.stateFlow.observe(viewLifecycleOwner) { message ->
            showProgress(message.message)
        }

        // Null messages are skipped, and a non-null one swaps the dialog for the error view and
        // retry button.
        viewModel.messageState.observe(viewLifecycleOwner) { message ->
            message?.let { messageValue ->
                // show error
                hideProgress()
                showState(messageValue.message, true)
            }
        }

        // Initialize WebView
        with(binding.samlWebView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true

            supportZoom()

            // Disable file access for security
            allowFileAccess = false
            allowContentAccess = false
        }

        // Set WebClient for WebView
        // Progress, errors and the session cookies on each finished page: the client's SAML case (3).
        binding.samlWebView.webViewClient = PageWebViewClient(this, 3)

        binding.samlWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(progressView: WebView, newProgress: Int) {
                // Only the page whose URL equals samlUrl, ignoring case, reports progress, so
                // redirect pages load without the dialog.
                if (progressView.url.equals(samlUrl, true)) {
                    val progressMessage = getString(R.string.common_console_loading_message, newProgress)
                    showProgress(progressMessage)
                }
            }
        }

        binding.samlUrlTextview.text = samlUrl

        // Load the SAML URL in the WebView
        binding.samlWebView.loadUrl(samlUrl)

        // Handle logout button click
        binding.samlLogoutButton.setOnClickListener {
            // Logout is left to the host and is a no-op when callbacks is null.
            callbacks?.onLogout()
        }

        // Reload the SAML page on retry
        binding.retryBtn.setOnClickListener {
            // Loads samlUrl again rather than reloading whichever page failed.
            binding.samlWebView.loadUrl(samlUrl)
        }
    }

    fun hideProgress() {
        // Also stops the page load, so every error path halts the WebView.
        binding.samlWebView.stopLoading()
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    fun showProgress(message: String?) {
        // The WebView stays GONE until showState is called with isError false.
        binding.samlWebView.visibility = View.GONE

        // Dismissed first so only one dialog exists, and repeated calls just change its text.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        progressDialog.setMessage(message)
        progressDialog.show()
    }

    fun showState(message: String?, isError: Boolean) {
        if (isError) {
            hideProgress()
        }

        // With isError false the WebView returns and the info and retry views hide. The message is
        // applied only on error, and a null message keeps the old text.
        binding.samlWebView.isVisible = !isError
        binding.infoIV.isVisible = isError
        binding.infoTV.isVisible = isError
        binding.retryBtn.isVisible = isError

        if (isError) {
            message?.let {
                binding.infoTV.text = it
            }
        }
    }

    /**
     * Resolved once, on first use in onViewCreated, and reused for the title text, the progress
     * filter and retry.
     */
    private val samlUrl by lazy { LoginDialogProvider(this, 1)() as String }
}
