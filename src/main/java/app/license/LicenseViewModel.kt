/*
 * Holds the license UI state, which starts at LoadingState and is exposed read-only through
 * uiState. loadLicenses runs the androidx.lifecycle.z_2 block with the application and request in
 * the context s1_2.b and returns its result.
 */
package app.license

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import gb.s1_2
import gb.x1_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import flow.internal.g0_2
import flow.internal.k0_2

class LicenseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starting at LoadingState keeps the screen's indicator up until the state is replaced.
     */
    val licenseState = k0_2.b(LoadingState)
    val uiState = g0_2(licenseState)

    suspend fun loadLicenses(request: x1_2?): Any {
        val application = getApplication<Application>()
        return withContext(
            s1_2.b,
            androidx.lifecycle.z_2(application, request, null, 5) as suspend CoroutineScope.() -> Any
        )
    }
}
