// R8's merged facade of lifecycle's Kotlin helpers under the name the decompiled calls use; each
// member hands on to the real androidx.lifecycle function: j = ViewModel.viewModelScope,
// h = LifecycleOwner.lifecycleScope, c = CreationExtras.createSavedStateHandle(), i = ViewModelStoreOwner's
// savedStateHandlesVM (lifecycle-viewmodel-savedstate's internal lazy view model).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.CoroutineScope

object f1_2 {
    @JvmStatic
    fun j(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    @JvmStatic
    fun h(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun c(extras: CreationExtras): SavedStateHandle = extras.createSavedStateHandle()

    @JvmStatic
    fun i(owner: ViewModelStoreOwner): ViewModel = owner.savedStateHandlesVM
}
