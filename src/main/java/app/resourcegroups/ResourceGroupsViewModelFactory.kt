package app.resourcegroups

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.fragment.app.FragmentActivity

/**
 * Creates [ResourceGroupsViewModel] instances bound to a [SavedStateHandle]
 */
class ResourceGroupsViewModelFactory : AbstractSavedStateViewModelFactory {

    /**
     * Holds the fragment whose own factory builds the view model.
     */
    private val fragment: ResourceGroupsFragment

    /**
     * @param defaultArgs default arguments of the saved state
     * @param activity owner of the saved state
     * @param fragment supplies the view model factory
     */
    constructor(
        defaultArgs: Bundle?,
        activity: FragmentActivity?,
        fragment: ResourceGroupsFragment,
    ) : super(activity!!, defaultArgs) {
        // A null activity throws in the super call before this runs.
        this.fragment = fragment
    }

    /**
     * @param savedStateRegistryOwner owner of the saved state
     * @param defaultArgs default arguments of the saved state
     * @param fragment supplies the view model factory
     */
    constructor(
        savedStateRegistryOwner: ResourceGroupsFragment,
        defaultArgs: Bundle?,
        fragment: ResourceGroupsFragment,
    ) : super(savedStateRegistryOwner, defaultArgs) {
        this.fragment = fragment
    }


    /**
     * The key and model class are ignored. The cast is unchecked, so a mismatch only fails where
     * the result is used.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle) =
        fragment.resourceGroupsViewModelFactory.createSessionViewModel(handle) as T
}
