package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * [ViewModelProvider.Factory] that builds the view model from the Java class of the requested model class.
 */
class CoroutineScopeViewModelFactory : ViewModelProvider.Factory {
    /**
     * The extras are ignored and the model is built from the Java class alone, so nothing passed
     * through them reaches the new view model.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = ViewModelProvider.NewInstanceFactory.instance.create(modelClass.java)

    /**
     * A single shared instance is enough because create keeps no state between calls.
     */
    companion object {
        /** Shared instance of [CoroutineScopeViewModelFactory]. */
        val instance: CoroutineScopeViewModelFactory = CoroutineScopeViewModelFactory()
    }
}
