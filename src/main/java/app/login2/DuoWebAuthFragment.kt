/*
 * Hosts the Duo second-factor sign-in page in a WebView, with a countdown to the session deadline
 * held in the LoginViewModel. On attach it wraps its context and injects login preferences through
 * a component built lazily. onViewCreated then wires the view model observers, configures and
 * loads the page, and starts an AuthTimer of kind 0, which redraws the countdown and calls
 * showSessionExpired at zero. onDestroyView cancels the timer and destroys the WebView, so no tick
 * writes into destroyed views.
 */
package app.login2

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.appupdate.BaseFragment
import app.auth.binding.DuoBaseBinding
import app.back.PageWebViewClient
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions
import app.di.FragmentComponentImpl
import app.login.LoginNavigator
import app.login3.LoginViewModel
import dagger.hilt.android.flags.FragmentGetContextFix
import app.tasks.FunctionObserver
import app.ui2.DialogUtils
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pmp.R
import dagger.hilt.internal.GeneratedComponentManager
import ml.f_2 as ComponentManager
import ml.h_2 as HiltContextWrapper
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

class DuoWebAuthFragment : BaseFragment(), GeneratedComponentManager<Any> {
    /**
     * Created once by ensureContext and returned by getContext on every later call.
     */
    var contextWrapper: HiltContextWrapper? = null
    @Volatile
    var componentManager: ComponentManager? = null
    val lock = Object()
    /**
     * Guards injectPreferences so the field is set once, even though both onAttach overloads call
     * it.
     */
    var preferencesInjected = false
    lateinit var loginPreferences: LoginPreferences
    @JvmField var listener: LoginNavigator? = null
    lateinit var binding: DuoBaseBinding
    var timer: AuthTimer? = null
    var pendingAction: Function0<*>? = null
    var sessionExpired = false
    /**
     * Lets getContext return the wrapper while the base context is null; it is set from the fix
     * flag when the wrapper is first made.
     */
    var contextReady = false

    /**
     * The store, creation extras and factory come from LoginConfigAccessor with indexes 0, 2 and
     * 1; the view model itself is created on the first getViewModel call.
     */
    val viewModelLazy =
        createViewModelLazy(
            LoginViewModel::class,
            { LoginConfigAccessor(this, 0)() as ViewModelStore },
            { LoginConfigAccessor(this, 2)() as CreationExtras },
            { LoginConfigAccessor(this, 1)() as ViewModelProvider.Factory }
        )
    /**
     * -1 means no colour band has been drawn yet; AuthTimer writes the current colour resource
     * here.
     */
    var lastTimerColor = -1
    /**
     * Lazy because at construction getContext returns null; the dialog is built on first use,
     * after attach.
     */
    val progressDialog = lazy { ProgressDialog(context) }

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        val unwrapped = contextWrapper
        // A fragment reattached to a different base context fails here, because an existing
        // wrapper must wrap the same context.
        Preconditions.checkState(
            unwrapped == null || ComponentManager.b(unwrapped) == context,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureContext()
        injectPreferences()
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        ensureContext()
        injectPreferences()
        // Navigation callbacks are taken from the host only when it implements LoginNavigator.
        if (ctx is LoginNavigator) listener = ctx
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate<DuoBaseBinding>(
                inflater,
                R.layout.fragment_duo_web_auth,
                container,
                false
            )
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops ticks that would write into a binding whose views are gone.
        timer?.cancel()
        timer = null
        binding.webView.destroy()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val base = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment also get the Hilt-wrapped context.
        return base.cloneInContext(HiltContextWrapper(base, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getViewModel()
            .mergedResult.observe(getViewLifecycleOwner(), FunctionObserver(10, LoginResultHandler(this, 0)))
        getViewModel()
            .messageState.observe(getViewLifecycleOwner(), FunctionObserver(10, LoginResultHandler(this, 1)))
        val b = binding
        val wv = b.webView
        val s = wv.getSettings()
        s.setJavaScriptEnabled(true)
        s.setDomStorageEnabled(true)
        s.setUseWideViewPort(true)
        s.setLoadWithOverviewMode(true)
        s.supportZoom()
        // JavaScript and DOM storage are on for the page, while file and content access are off.
        s.setAllowFileAccess(false)
        s.setAllowContentAccess(false)
        // Page events go to PageWebViewClient with index 2, and progress goes to
        // ProgressChromeClient with index 0.
        wv.setWebViewClient(PageWebViewClient(this, 2))
        wv.setWebChromeClient(
            ProgressChromeClient(
                0,
                this
            )
        )
        val url = getViewModel().duoUrl
        b.urlText.text = url
        // Only an https URL is loaded, after clearing form data, cache and history; any other
        // value, including an empty one, shows the invalid URL error with the retry button.
        if (url.startsWith("https://")) {
            wv.clearFormData()
            wv.clearCache(true)
            wv.clearHistory()
            wv.loadUrl(url)
        } else {
            showErrorState(getString(R.string.duo_web_auth_fragment_invalid_url_error), true)
        }
        b.closeButton.setOnClickListener(DuoWebClickListener(this, 0))
        b.retryButton.setOnClickListener(DuoWebClickListener(this, 1))
        // lastAttemptTime is used as a deadline in epoch milliseconds: a deadline 90000 ms ahead
        // gives a 90 s countdown, while zero or negative means the session is already over, so the
        // dialog shows and no timer starts.
        val remainingMs = getViewModel().lastAttemptTime - System.currentTimeMillis()
        if (remainingMs <= 0) {
            showSessionExpired()
            return
        } else {
            b.timerText.setVisibility(View.VISIBLE)
            timer = AuthTimer(remainingMs, this, 0)
            timer!!.start()
        }
    }

    override fun generatedComponent(): Any? {
        if (componentManager == null) {
            // The check is repeated under the lock so that two threads that both saw null do not
            // each create a manager.
            synchronized(lock) { if (componentManager == null) componentManager = ComponentManager(this) }
        }
        return componentManager!!.generatedComponent()
    }

    override val defaultViewModelProviderFactory:
        ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    fun getViewModel(): LoginViewModel {
        return viewModelLazy.value
    }

    fun ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextWrapper(super.getContext(), this)
            // The flag is read from the base context at the moment the wrapper is created and is
            // not updated afterwards.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun injectPreferences() {
        if (!preferencesInjected) {
            preferencesInjected = true
            // Field injection through the generated fragment component
            val component = (generatedComponent() as DuoWebAuthInjector) as FragmentComponentImpl
            loginPreferences = component.singletonComponent.loginPreferencesProvider.get() as LoginPreferences
        }
    }

    /**
     * Stops and hides the page, then blanks both credentials and the saved login password before
     * asking the user to confirm. The confirm button runs PasswordResetClickListener with index 0.
     */
    fun showSessionExpired() {
        sessionExpired = true
        // The reference is dropped without calling cancel; from AuthTimer.onFinish the countdown
        // has already ended, and from onViewCreated no timer was started.
        timer = null
        val wv = binding.webView
        wv.stopLoading()
        wv.visibility = View.GONE
        val vm = getViewModel()
        vm.secondaryCredential = ""
        vm.primaryCredential = ""
        vm.loginPreferences.userLoginPassword = ""
        val ctx = requireContext()
        DialogUtils.showCustomDialog(
            ctx,
            getResources().getString(R.string.duo_web_auth_fragment_session_expired_message),
            getResources().getString(R.string.duo_web_auth_fragment_session_expired_title),
            hasNegativeButton = false,
            positiveButtonText = getResources().getString(R.string.confirm_button_text),
            onPositiveButtonClicked = PasswordResetClickListener(this, 0)
        )
    }

    /**
     * With isError true, it hides the page, shows the icon, text and retry button, and dismisses
     * any open progress dialog; with false, it shows only the page. The message is applied only
     * for an error and when it is not null, so otherwise the previous text stays.
     */
    fun showErrorState(message: String?, isError: Boolean) {
        // Reading value creates the dialog here if it was never used.
        if (isError && progressDialog.value.isShowing()) {
            progressDialog.value.dismiss()
        }
        val b = binding
        b.webView.setVisibility(if (!isError) View.VISIBLE else View.GONE)
        b.infoIcon.setVisibility(if (isError) View.VISIBLE else View.GONE)
        b.infoText.setVisibility(if (isError) View.VISIBLE else View.GONE)
        b.retryButton.setVisibility(if (isError) View.VISIBLE else View.GONE)
        if (isError && message != null) {
            b.infoText.text = message
        }
    }

    /**
     * Hides the page and shows the progress dialog with the new message, dismissing it first if it
     * is already showing.
     */
    fun showLoadingDialog(message: String?) {
        binding.webView.setVisibility(View.GONE)
        val pd = progressDialog.value
        if (pd.isShowing()) pd.dismiss()
        pd.setMessage(message)
        pd.show()
    }

    /**
     * Returns null only while the base context is null and the fix flag was false; otherwise it
     * returns the wrapper, creating it if needed.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextReady) {
            return null
        }
        ensureContext()
        return contextWrapper
    }
}
