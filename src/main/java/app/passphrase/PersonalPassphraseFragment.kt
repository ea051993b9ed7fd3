/*
 * Runs the personal passphrase screen as a Hilt-injected fragment. Attaching wraps its context and
 * fills the preference and swift-login fields once. onViewCreated then wires the click listeners
 * and text watcher, chooses between a loading avatar animation and the offline flow, and observes
 * the view model's info and result data. The shared animating flag tells runAfterAvatarAnimation
 * and the click handlers whether the avatar transition is still pending. Swift login results
 * arrive through onActivityResult, which relaunches the passphrase task when the returned
 * passphrase matches the stored one.
 */
package app.passphrase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.appupdate.BaseFragment
import app.callbacks.NodeCallback
import app.coroutines.ConstraintAction
import app.data.Preconditions2
import app.data.SwiftLoginEvents
import app.databinding4.PassphraseBindingBase
import app.di.AppViewModelComponent
import app.dialog.DialogAnimationListener
import app.csr.DispatchLambda as ResultHandler
import app.lambdas.DispatchLambda
import app.login2.ViewModelOwnerAction
import managers.ComponentManager
import managers.HiltContextWrapper
import app.sshkeys.DispatchLambda as ObserverLambda
import app.paging2.ProductVersionCompat
import app.support.AppInstanceHolder
import app.support.ContextUtils
import app.support.fadeIn
import app.support.getDrawableBounds
import app.support.onTextChanged
import app.tasks.FunctionObserver
import app.ui.input.ActionLongClickListener
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.feature.personal.PersonalPresenter
import com.calvodex.pmp.R
import androidx.lifecycle.ViewModelLazy
import fingerprint.SwiftLoginAuthenticator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Shows the personal passphrase screen.
 */
class PersonalPassphraseFragment() : BaseFragment(), ol.b_2 {
    /**
     * Set once by ensureHiltContext and then returned by getContext, so later calls get the same
     * wrapper.
     */
    private var componentContext: HiltContextWrapper? = null
    private var hiltContext: Boolean = false
    @Volatile
    private var componentManager: ComponentManager? = null
    private val componentManagerLock = Any()
    private var injected: Boolean = false
    /**
     * Tracks onPause and onResume so enableSwiftLogin does not prompt while the fragment is
     * paused.
     */
    private var paused: Boolean = false
    lateinit var personalPreferences: PersonalPreferences
    lateinit var swiftLoginCompat: SwiftLoginAuthenticator
    lateinit var productVersionCompat: ProductVersionCompat

    lateinit var binding: PassphraseBindingBase
        private set

    /**
     * Uses LazyThreadSafetyMode.NONE, which gives no locking; the ViewModelLazy below reads it
     * through its store, factory and extras callbacks.
     */
    private val mViewModelAction = lazy(LazyThreadSafetyMode.NONE, DispatchLambda(DispatchLambda(this, 23), 24))

    private val lazyViewModel = ViewModelLazy(
        PassphraseViewModel::class,
        ViewModelOwnerAction(mViewModelAction, 4) as () -> androidx.lifecycle.ViewModelStore,
        NodeCallback(9, this, mViewModelAction),
        ViewModelOwnerAction(mViewModelAction, 5) as () -> androidx.lifecycle.viewmodel.CreationExtras
    )

    /**
     * Starts true. onViewCreated resets it from the loading decision and ShowStatusAction clears
     * it, while click and check code reads it to choose between animating and acting at once.
     */
    var animating: Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 7004 is handled here; every other request goes to the superclass.
        if (requestCode != 7004) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val result = AppInstanceHolder.getAuthenticatorResult(data)
                // The saved passphrase is used only when it equals the stored personal passphrase;
                // a mismatch or null data leaves the view model untouched.
                if (result.passphrase == personalPreferences.personalPassphrase) {
                    viewModel.usingSavedPassphrase = true
                    val passphraseViewModel = viewModel
                    passphraseViewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = PassphraseTask(passphraseViewModel, null, 0)
                    )
                }
            }
        } else {
            // Any non-OK result clears the saved-passphrase flag and lets SwiftLoginEvents react
            // to the result code.
            viewModel.usingSavedPassphrase = false
            SwiftLoginEvents.handleErrorCode(requireContext(), resultCode)
        }
    }

    override fun onAttach(activity: Activity) {
        // Fragment's own onAttach(Activity) only marks the call as made.
        super.onAttach(activity)
        val wrapper = componentContext
        // A second attach is allowed only when the wrapped context belongs to the same activity.
        Preconditions2.check(
            wrapper == null || ComponentManager.contextOf(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        // Both steps are guarded by their own flags, so running them from both onAttach overloads
        // creates the wrapper and injects only once.
        ensureHiltContext()
        injectDependencies()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureHiltContext()
        injectDependencies()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val bindingComponent = PassphraseBindingBase.inflate(inflater, container, false)
        // Reading viewModel here creates it through lazyViewModel on first use.
        bindingComponent.viewModel = viewModel

        binding = bindingComponent
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both listeners keeps a running animation from calling back into the destroyed
        // view's binding.
        binding.animationPersonalAvatar.animate().setListener(null)
        binding.personalAvatar.animate().setListener(null)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views receive the Hilt wrapper context instead of the base one.
        return baseInflater.cloneInContext(HiltContextWrapper(baseInflater, this))
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val button1 = binding.retryBtn
        val helperTextView = binding.passphraseHelperTextView
        val passphraseContainer = binding.passphraseContainer
        val confirmBtn = binding.confirmBtn
        val infoTextView = binding.infoTextView

        button1.setOnClickListener(PersonalClickListener(this, 0))

        val backButton = binding.navBackBtn
        backButton.setOnClickListener(PersonalClickListener(this, 1))
        val isOffline = (viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
        val visibility = if (!isOffline) View.VISIBLE else View.GONE
        backButton.visibility = visibility

        confirmBtn.setOnClickListener(PersonalClickListener(this, 2))
        confirmBtn.setOnLongClickListener(ActionLongClickListener(this, 3))

        val passphraseField = binding.passphraseField
        passphraseField.onTextChanged(ConstraintAction(26, this, binding))

        val isFirstLoad = !viewModel.personalInfoLoaded
        val noOfflineMode = !(viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
        // The loading UI shows only on the first load while online: then the static avatar is
        // invisible, and the animated avatar and progress bar are visible with animating set to
        // true. Otherwise each of these is reversed.
        val showLoadingUI = isFirstLoad && noOfflineMode

        val loadingVisibility = if (showLoadingUI) View.INVISIBLE else View.VISIBLE
        binding.personalAvatar.visibility = loadingVisibility

        val backButtonVisibility = if (showLoadingUI) View.VISIBLE else View.INVISIBLE
        binding.animationPersonalAvatar.visibility = backButtonVisibility

        val progressVisibility = if (!showLoadingUI) View.GONE else View.VISIBLE
        binding.progressBar.visibility = progressVisibility

        animating = showLoadingUI

        val isOffline2 = (viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
        // Offline, there are three cases. A configured passphrase that is still needed shows the
        // entry form and tries swift login. A configured one that is not needed finishes at once.
        // With no configured passphrase, only the offline error message shows.
        if (isOffline2) {
            if (personalPreferences.isPersonalPassphraseConfigured) {
                if (personalPreferences.isPersonalPassphraseNeeded) {
                    infoTextView.visibility = View.GONE
                    passphraseContainer.fadeIn(2)
                    helperTextView.fadeIn(2)
                    confirmBtn.fadeIn(3)
                    enableSwiftLogin()
                } else {
                    completePassphraseEntry()
                }
            } else {
                passphraseContainer.visibility = View.GONE
                helperTextView.visibility = View.GONE
                confirmBtn.visibility = View.GONE
                infoTextView.text = getString(R.string.personal_passphrase_fragment_offline_error_message)
                infoTextView.fadeIn(3)
            }
        }

        // Both observers are tied to the view lifecycle, so they stop receiving updates once the
        // view is destroyed.
        viewModel.passphraseInfo.observe(viewLifecycleOwner, FunctionObserver(28, ObserverLambda(22, this, viewModel) as (Any?) -> Unit))
        viewModel.passphraseResult.observe(viewLifecycleOwner, FunctionObserver(28, ResultHandler(this, 15) as (Any?) -> Unit))
    }

    override fun c(): Any {
        // Double-checked locking: the outer test skips the lock once the manager exists, and the
        // inner one stops two threads from both creating it.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.component()
    }

    /**
     * Lets Hilt supply view models, with the superclass factory passed in as the delegate.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    fun completePassphraseEntry() {
        val isOffline = (viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
        // Offline, the stored configured and needed flags are left as they are; the per-session
        // flag is set in both modes.
        if (!isOffline) {
            personalPreferences.isPersonalPassphraseConfigured = true
            personalPreferences.isPersonalPassphraseNeeded = false
        }
        personalPreferences.isPassphraseValidatedForThisSession = true

        (requireActivity() as PersonalPresenter).showCategoriesFragment()
    }

    val viewModel: PassphraseViewModel
        get() = lazyViewModel.value

    /**
     * With animating false the callback runs at once. Otherwise the static avatar is scaled and
     * moved to overlay the animated one, then animated back to its place over 300 ms, with
     * onComplete handed to the animation listener.
     */
    fun runAfterAvatarAnimation(onComplete: () -> Any?) {
        val dataBinding = binding

        if (!animating) {
            onComplete.invoke()
            return
        }

        val sourceView = dataBinding.animationPersonalAvatar
        val targetView = dataBinding.personalAvatar

        val sourceBounds = sourceView.getDrawableBounds()
        val targetBounds = targetView.getDrawableBounds()

        // For example, an animated avatar 120 wide over a static one 60 wide gives scaleX 2.0,
        // which shrinks to 1.0 as the animation runs.
        val scaleX = sourceBounds[2].toFloat() / targetBounds[2]
        val scaleY = sourceBounds[3].toFloat() / targetBounds[3]
        val translationX = org.spongycastle.crypto.digests.a_2.t(sourceBounds[2], targetBounds[2], 2, sourceBounds[0] - targetBounds[0])
        val translationY = org.spongycastle.crypto.digests.a_2.t(sourceBounds[3], targetBounds[3], 2, sourceBounds[1] - targetBounds[1])

        targetView.apply {
            this.scaleX = scaleX
            this.scaleY = scaleY
            this.translationX = translationX
            this.translationY = translationY
        }

        // The progress bar is hidden before the static avatar becomes visible for the transition.
        dataBinding.progressBar.visibility = View.GONE
        targetView.visibility = View.VISIBLE

        targetView.animate()
            .scaleX(1.0f).scaleY(1.0f).translationX(0f).translationY(0f)
            .setInterpolator(DecelerateInterpolator(1.0f))
            .setDuration(300L)
            .setListener(DialogAnimationListener(2, onComplete, dataBinding))
            .start()
    }

    fun enableSwiftLogin() {
        // Prompts only when not paused and the feature reports swift login as enabled.
        if (!paused) {
            val isEnable = (productVersionCompat as ProductVersionCompat).isSwiftLoginEnable
            if (isEnable) {
                swiftLoginCompat.validateCredential(true)
            }
        }
    }

    fun ensureHiltContext() {
        // Runs once: later calls keep the first wrapper even if the base context changes, which
        // onAttach checks against.
        if (componentContext == null) {
            val context = super.getContext()
            componentContext = HiltContextWrapper(context, this)
            hiltContext = ContextUtils.isHiltContext(super.getContext())
        }
    }

    fun injectDependencies() {
        // The injected flag makes injection run once per fragment instance even though both
        // onAttach overloads call it.
        if (!injected) {
            injected = true
            val component = c()
            val accessorBase = (component as PersonalPassphraseFragmentInjector) as AppViewModelComponent
            val appDiComponent = accessorBase.appComponent
            personalPreferences = appDiComponent.personalPreferences.get() as PersonalPreferences
            appDiComponent.loginPreferences.get() as LoginPreferences
            swiftLoginCompat = accessorBase.cacheProvider.get() as SwiftLoginAuthenticator
            productVersionCompat = appDiComponent.productVersionCompatProvider.get() as ProductVersionCompat
        }
    }

    override fun getContext(): Context? {
        // Returns null only when there is no base context and the context seen earlier was not a
        // Hilt one; otherwise it returns the wrapper, creating it if needed.
        if (super.getContext() == null && !hiltContext) {
            return null
        }
        ensureHiltContext()
        return componentContext
    }
}
