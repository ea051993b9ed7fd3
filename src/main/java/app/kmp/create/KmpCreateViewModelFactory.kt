package app.kmp.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.AppComponent
import kotlin.reflect.KClass

/** Builds KmpCreateViewModel from the app component's certificate API, Gson and offline mode; any other class goes to [delegate]. */
class KmpCreateViewModelFactory(private val component: AppComponent, private val delegate: ViewModelProvider.Factory) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T =
        if (modelClass == KmpCreateViewModel::class) {
            KmpCreateViewModel(component.getCertificateService(), component.gsonUtil.get(), component.createOfflineModeController()) as T
        } else delegate.create(modelClass, extras)
}
