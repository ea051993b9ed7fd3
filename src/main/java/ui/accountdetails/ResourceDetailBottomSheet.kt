/*
 * Hosts a resource's detail sheet. It inflates the header layout, then watches the accounts view
 * model's network state to switch between a progress bar, an error view and the detail list. The
 * model's resource detail is drawn by ResourceDetailObserver, which reads this fragment's binding,
 * preferences, listener and createFieldRow, so binding must be inflated before any observer fires.
 * The listener is taken from the parent fragment or the activity and receives the taps on file
 * fields.
 */
package ui.accountdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import app.accounts2.PasswordFetchHandler
import app.actions.ResourceDetailViewModel
import app.databinding.LayoutDetailItemBinding
import app.databinding3.AbstractResourceHeaderBinding
import app.di.RepositoryViewModelFactory
import app.support.getErrorImageRes
import app.accounts2.AccountsViewModel
import app.certificate.detail.ViewModelProviderInitializer
import app.databinding.AvatarMessageBinding
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import javax.inject.Inject

class ResourceDetailBottomSheet : BaseLoginFragment() {

    @Inject
    lateinit var viewModelFactory: RepositoryViewModelFactory

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    lateinit var binding: AbstractResourceHeaderBinding

    /**
     * Built on first access, which in this class happens in onViewCreated.
     */
    private val viewModel by lazy(ViewModelProviderInitializer(this, this, 3)) as Lazy<AccountsViewModel>

    /** The injected factory under the name SavedStateViewModelFactory reads (the accounts view model's). */
    val accountsViewModelFactory get() = viewModelFactory

    /**
     * Null when neither the parent fragment nor the activity implements PasswordFetchHandler;
     * file-button taps then do nothing.
     */
    var listener: PasswordFetchHandler? = null

    // Shows the progress bar, the empty/error view or the detail list
    private fun showState(
        isError: Boolean = false,
        isLoading: Boolean = false,
        imageRes: Int = R.drawable.no_data_image,
        message: String? = getString(R.string.no_data_available)
    ) {
        // Loading leaves the detail list's visibility as it was, so rows from an earlier success
        // stay shown under the progress bar.
        if (isLoading) {
            binding.emptyLayout.root.visibility = View.INVISIBLE
            binding.progressBar.visibility = View.VISIBLE
            return
        }
        // An error hides both the spinner and the list, then fills the empty view with the given
        // image and message, which default to the no-data ones.
        if (isError) {
            binding.progressBar.visibility = View.GONE
            binding.detailContainer.visibility = View.GONE
            binding.emptyLayout.apply {
                root.visibility = View.VISIBLE
                imageView.setImageResource(imageRes)
                messageView.text = message
            }
            return
        }
        // Reached only on success: the list shows, and the other two views are removed from
        // layout.
        binding.emptyLayout.root.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.detailContainer.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_dialog_resource_detail, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.run {
            networkState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    // A missing state is treated like loading, as are LOADING and NOTHING.
                    null -> showState(isLoading = true)
                    NetworkState.SUCCESS -> showState()
                    NetworkState.LOADING, NetworkState.NOTHING -> showState(isLoading = true)
                    // Failures show the state's own message and an image picked from its code.
                    NetworkState.FAILED, NetworkState.NETWORK_ERROR -> showState(
                        isError = true,
                        imageRes = getNetworkErrorImage(state.code),
                        message = state.message
                    )
                }
            }
            // The observer rebuilds every row each time a new detail value arrives.
            resourceDetail.observe(viewLifecycleOwner, ResourceDetailObserver(this@ResourceDetailBottomSheet))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The parent fragment takes priority over the activity when both implement the handler.
        listener = parentFragment as? PasswordFetchHandler ?: activity as? PasswordFetchHandler
    }

    /**
     * Inflated without a parent; the observer adds each row to detailContainer itself.
     */
    fun createFieldRow(): LayoutDetailItemBinding =
        LayoutDetailItemBinding.inflate(layoutInflater)
}

/**
 * Maps a failed state's code to its error drawable through getErrorImageRes.
 */
private fun getNetworkErrorImage(code: Int) = code.getErrorImageRes()

// The header layout's views under the names this sheet uses.
private val AbstractResourceHeaderBinding.root get() = d
private val AbstractResourceHeaderBinding.emptyLayout get() = emptyView
private val AvatarMessageBinding.root get() = d
private val AvatarMessageBinding.imageView get() = avatar
private val AvatarMessageBinding.messageView get() = message
