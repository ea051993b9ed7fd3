/*
 * Saved-state view model factory for ResourceFragment that builds the list view model through the
 * fragment's pamStateMachine, passing on the SavedStateHandle supplied by the base class.
 */
package app.resource.ui

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.resources.filter.ResourceListViewModel
import androidx.fragment.app.FragmentActivity

class ResourceViewModelFactory : AbstractSavedStateViewModelFactory {
    val mode: Int
    val fragment: ResourceFragment

    /**
     * Mode 0 registers with an activity as registry owner, which must be non-null or the !!
     * throws, and the Bundle supplies default arguments.
     */
    constructor (owner: Bundle?, savedStateRegistry: FragmentActivity?, fragmentRef: ResourceFragment)
            : super(savedStateRegistry!!, owner) {
        mode = 0
        fragment = fragmentRef
    }

    /**
     * Mode 1 uses the fragment itself as the registry owner.
     */
    constructor (owner: ResourceFragment, savedStateRegistry: Bundle?, fragmentRef: ResourceFragment)
            : super(owner, savedStateRegistry) {
        mode = 1
        fragment = fragmentRef
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // The result is cast to ResourceListViewModel, so any other type from
        // createUserRoleViewModel throws here; both modes return that instance without checking it
        // against modelClass.
        val vm: ViewModel = fragment.pamStateMachine.createUserRoleViewModel(handle) as ResourceListViewModel
        if (mode == 0) {
            return vm as T
        }
        return vm as T
    }
}
