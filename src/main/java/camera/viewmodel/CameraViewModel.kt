/*
 * Lazily creates a LiveData that receives the camera provider once its asynchronous lookup
 * completes, set on the main executor; getProvider starts that lookup only on its first call.
 */
package camera.viewmodel

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class CameraViewModel(application: Application) : AndroidViewModel(application) {

    private var provider: MutableLiveData<ProcessCameraProvider>? = null
    /**
     * Returns null until getProvider has been called at least once.
     */
    val cameraProviderLiveData get() = provider

    fun getProvider(): MutableLiveData<ProcessCameraProvider> {
        if (provider == null) {
            provider = MutableLiveData()
            val cameraProviderFuture = ProcessCameraProvider.getInstance(getApplication<Application>())
            // Setting value directly requires the main thread, which the main executor gives.
            cameraProviderFuture.addListener(
                { provider?.value = cameraProviderFuture.get() },
                getApplication<Application>().mainExecutor
            )
        }
        return provider!!
    }
}
