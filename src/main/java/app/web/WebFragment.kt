/*
 * Shows a single web page in a WebView, taking the address from the fragment arguments and
 * offering toolbar back, forward and refresh actions. Page and navigation errors go through
 * showError, which hides the WebView and fills an image, title and scrollable message, and
 * onConfigurationChanged re-lays those error views for portrait or landscape. Back presses first
 * walk the WebView history, then need a second press within three seconds to let the host close
 * the screen. Cookies, caches, history and web storage are wiped when the fragment is destroyed.
 * The remaining members wire the fragment into Hilt, injecting once on attach and handing out a
 * wrapped context, inflater and view-model factory.
 */
package app.web

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebStorage

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.back.PageWebViewClient
import databinding.fragment.WebViewErrorBindingBase
import app.paging2.showShortToast
import app.ui2.BackPressHandler

import com.google.android.material.appbar.MaterialToolbar
import com.calvodex.pmp.R

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

import kotlin.jvm.Volatile

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WebFragment 
    : Fragment(), BackPressHandler, MenuProvider, GeneratedComponentManager<Any> {
    // Hilt context wrapper, created once by injectIfNecessary and then returned by getContext for
    // the fragment's lifetime.
    private var contextWrapper: ContextWrapper? = null
    // Guards injection so it runs only once even when both onAttach overloads are called for the
    // same attach.
    var injectedFlag = false
    // When true, getContext keeps returning the cached wrapper even after the base context has
    // gone away.
    private var hasParentContext = false
    // Volatile so the double-checked lock in generatedComponent sees a fully built manager from
    // other threads.
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()

    // Assigned in onCreateView; every other method reads it, so none may run before the view
    // exists.
    lateinit var binding:WebViewErrorBindingBase
    private lateinit var webUrl: String
    // True only during the three-second window after a first back press with no history left to go
    // back through.
    var backPressClosing = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Fails if the fragment is re-attached to a different activity than the one its wrapper
        // was made for.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        //Inject the component
        injectIfNecessary()
        if (!injectedFlag) {
            injectedFlag = true
            (generatedComponent() as WebFragment_GeneratedInjector).injectWebFragment(this as WebFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //Inject the component
        injectIfNecessary()
        if (!injectedFlag) {
            injectedFlag = true
            (generatedComponent() as WebFragment_GeneratedInjector).injectWebFragment(this as WebFragment)
        }
    }

    // Returns null before attach, unless hasParentContext is set; otherwise it hands out the Hilt
    // wrapper rather than the raw base context.
    override fun getContext(): Context? {
        return if (super.getContext() == null && !hasParentContext) {
            null
        } else {
            injectIfNecessary()
            contextWrapper
        }
    }

    //Inflates the web fragment layout
    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WebViewErrorBindingBase.inflate(inflater, viewGroup, false)
        return binding.root
    }

    //Once the view is inflated or created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.apply {
            // The string template turns a missing argument into its text form rather than leaving
            // the lateinit unset.
            webUrl = "${getString("argument_url")}"
        }
        //setting the Menu Provider with the view lifecycle so the menu lives as long as the view
        (binding.webViewToolbar as MaterialToolbar).addMenuProvider(this, viewLifecycleOwner)

        // The settings and clients must be in place before any loadUrl below, so the first load
        // already uses them.
        setUpWebView()

        if (!URLUtil.isValidUrl(webUrl)) {
            webUrl = "https://$webUrl"
        }
        val toolbar = binding.webViewToolbar as MaterialToolbar
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        toolbar.title = webUrl
        // On recreation the page comes from the WebView state restored in onViewStateRestored,
        // which runs after this method, so loading here would be overwritten.
        if (savedInstanceState == null) {
            binding.webView.loadUrl(webUrl)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Starts from a copy of the current constraints so only the four error views below are
        // rewired.
        val constraintLayoutSet = ConstraintSet()
        constraintLayoutSet.clone(binding.rootLayout)
        when (newConfig.orientation) {
            // Portrait stacks the views: the image sits between the toolbar and a horizontal
            // guideline at 40% of the height, with the title and the scrolling message below it.
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.webViewErrorImage.apply {
                    constraintLayoutSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintLayoutSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintLayoutSet.connect(id, ConstraintSet.TOP, binding.webViewToolbar.id, ConstraintSet.BOTTOM)
                    constraintLayoutSet.connect(id, ConstraintSet.BOTTOM, binding.errorImageGuide.id, ConstraintSet.TOP)
                }
                binding.errorImageGuide.let {
                    constraintLayoutSet.getConstraint(it.id).layout.apply {
                        mIsGuideline = true
                        orientation = ConstraintLayout.LayoutParams.HORIZONTAL
                    }
                    constraintLayoutSet.setGuidelinePercent(it.id, 0.4F)
                }
                binding.webViewErrorTitle.apply {
                    constraintLayoutSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintLayoutSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintLayoutSet.connect(id, ConstraintSet.TOP, binding.errorImageGuide.id, ConstraintSet.BOTTOM)
                }
                binding.webViewErrorInfoScroll.apply {
                    constraintLayoutSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintLayoutSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintLayoutSet.connect(id, ConstraintSet.TOP, binding.webViewErrorTitle.id, ConstraintSet.BOTTOM)
                    constraintLayoutSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
            }
            // Landscape splits the screen at a vertical guideline at 45% of the width, with the
            // image on the left and the title and message on the right.
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.webViewErrorImage.apply {
                    constraintLayoutSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintLayoutSet.connect(id, ConstraintSet.END, binding.errorImageGuide.id, ConstraintSet.START)
                    constraintLayoutSet.connect(id, ConstraintSet.TOP, binding.webViewToolbar.id, ConstraintSet.BOTTOM)
                    constraintLayoutSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
                binding.errorImageGuide.let {
                    constraintLayoutSet.getConstraint(it.id).layout.apply {
                        mIsGuideline = true
                        orientation = ConstraintLayout.LayoutParams.VERTICAL
                    }
                    constraintLayoutSet.setGuidelinePercent(it.id, 0.45F)
                }
                binding.webViewErrorTitle.apply {
                    constraintLayoutSet.connect(id, ConstraintSet.START, binding.errorImageGuide.id, ConstraintSet.END)
                    constraintLayoutSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintLayoutSet.connect(id, ConstraintSet.TOP, binding.webViewToolbar.id, ConstraintSet.BOTTOM)
                }
                binding.webViewErrorInfoScroll.apply {
                    constraintLayoutSet.connect(id, ConstraintSet.START, binding.errorImageGuide.id, ConstraintSet.START)
                    constraintLayoutSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constraintLayoutSet.connect(id, ConstraintSet.TOP, binding.webViewErrorTitle.id, ConstraintSet.BOTTOM)
                    constraintLayoutSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                }
            }
            else -> return
        }
        binding.rootLayout.apply {
            constraintLayoutSet.applyTo(this)
            setConstraintSet(null)
            requestLayout()
        }
    }

    //Goes back in the WebView history, otherwise asks for a second press before closing
    override fun onBackPressed(): Boolean {
        // Trace with no history: the first press sets the flag, shows the toast and returns true
        // to consume it. A second press within 3000 ms returns false so the caller can close the
        // screen. After the delay the flag resets and the cycle starts over.
        return if (binding.webView.canGoBack()) {
            showError(false)
            binding.webView.goBack()
            true
        } else if( backPressClosing.not()){
            backPressClosing = true
            requireActivity().showShortToast(getString(R.string.web_fragment_back_press_close_alert_message))
            // The reset coroutine belongs to the fragment's lifecycle scope, so it is cancelled if
            // the fragment is destroyed first.
            lifecycleScope.launch {
              // The second press must come within 3 s to close.
              delay(3000L)
              backPressClosing = false
            }
            return true
        }else{
            false
        }
    }

    //Enables the navigation items according to the WebView history
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The enabled states are read from the WebView history at the moment the menu is created.
        val forwardItem = menu.findItem(R.id.navForwardBtn)
        forwardItem.isEnabled = binding.webView.canGoForward()

        val backwardItem = menu.findItem(R.id.navBackBtn)
        backwardItem.isEnabled = binding.webView.canGoBack()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when(menuItem.itemId){
            R.id.navForwardBtn -> {
                // Returns true even when there is nothing to go forward to, so the click counts as
                // handled either way.
                return if(binding.webView.canGoForward()){
                    showError(false)
                    binding.webView.goForward()
                    true
                }else{
                    true
                }
            }
            R.id.navBackBtn -> {
                return if(binding.webView.canGoBack()){
                    showError(false)
                    binding.webView.goBack()
                    true
                }else{
                    true
                }
            }
            R.id.refreshBtn -> {
                // Reload keeps the current history; any error view stays visible until a client
                // callback or navigation hides it.
                binding.webView.reload()
                return false
            }
            else -> return false
        }
    }
    //Creating the Hilt context wrapper once
    private fun injectIfNecessary() {
        if (contextWrapper == null) {
            // Both values are computed together from the same base context and are never refreshed
            // once the wrapper exists.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
    //Setting up the webView when the view is created
    private fun setUpWebView() {
        binding.webView.apply {
            settings.apply{
                // JavaScript and DOM storage are enabled, while file and content URL access are
                // turned off.
                javaScriptEnabled = true
                domStorageEnabled = true
                supportZoom()
                // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
                builtInZoomControls = true
                displayZoomControls = false
                allowFileAccess = false
                allowContentAccess = false
            }
            if(canGoBack()){}
            // Clears form data, cache and history before the first load, so each new view starts
            // without earlier browsing data.
            clearFormData()
            clearCache(true)
            clearHistory()
            webViewClient = PageWebViewClient(this@WebFragment, 1)
            // Both clients get a reference back to this fragment, so they can drive its error and
            // progress views.
            webChromeClient = WebChromeHandler(binding,this@WebFragment)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater receive a context wrapped by Hilt for this
        // fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onDestroy() {
        //remove all cookies when the fragment is destroyed
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        //Clear form data and caches and history and storage when frag destroyed
        binding.webView.apply {
            clearFormData()
            clearCache(true)
            clearHistory()
            clearSslPreferences()
        }
        //deleting webView storage content
        WebStorage.getInstance().deleteAllData()
        super.onDestroy()
    }

    //Switches between the WebView and the error views
    fun showError(show:Boolean, errorDetails: WebResourceError? = null){
        if (show){
            // Stops the failing load and hides the progress bar so neither shows behind the error
            // views.
            binding.webView.stopLoading()
            binding.webViewProgressBar.visibility = View.GONE
        }
        binding.webView.isVisible = !show
        binding.webViewErrorImage.isVisible = show
        binding.webViewErrorTitle.isVisible = show
        binding.webViewErrorInfoScroll.isVisible = show

        if (show){
            // A null error maps to code -1 before the lookup. The title uses detailRes, and the
            // body joins a general suffix, a blank line and messageRes.
            binding.webViewErrorTitle.text = getString(WebErrorHolder.getErrorType(errorDetails?.errorCode ?: -1).detailRes)
            binding.webViewErrorInfo.text = getString(R.string.web_resource_generalised_error_suffix) + "\n\n" +
                getString(WebErrorHolder.getErrorType(errorDetails?.errorCode ?: -1).messageRes)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The WebView's back/forward list is stored in the fragment's saved state bundle and read
        // back in onViewStateRestored.
        binding.webView.saveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let { binding.webView.restoreState(it) }
    }

    // Double-checked locking creates the component manager once, even if several threads call this
    // at the same time.
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    // Wraps the default factory so Hilt can supply view models for this fragment.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
