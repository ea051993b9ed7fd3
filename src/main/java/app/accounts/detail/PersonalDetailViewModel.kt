package app.accounts.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.PersonalPreferences
import app.paging2.ProductVersionCompat
import app.offline.OfflineModeDelegate
import app.network2.PersonalApi
import kotlinx.coroutines.Job as c2_2

/**
 * Holds the dependencies and state shared by the details sheet and its listeners, so they survive
 * configuration changes.
 */
class PersonalDetailViewModel(
    val inMemoryDatabase: AppInMemoryDatabase,
    val offlineModeDelegate: OfflineModeDelegate,
    val personalService: PersonalApi,
    val gsonUtil: GsonProvider,
    val productVersionCompat: ProductVersionCompat,
    val personalPreferences: PersonalPreferences
) : ViewModel() {

    var job: c2_2? = null

    var defaultFields: List<PersonalCategoryDefaultField> = listOf()
    var customFields: List<PersonalCategoryCustomField> = listOf()
    var loaded = false

    /**
     * Raw details JSON. Each new value rebuilds the field list in the observer and is handed to
     * the edit screen as its starting data.
     */
    val updatedDetails = MutableLiveData<String>()

    /**
     * Starts at NOTHING, which the observer treats as not loading, so the progress bar stays
     * hidden until a load begins.
     */
    val networkState = MutableLiveData(NetworkState.NOTHING)
    val events = MutableLiveData<Any>()
}
