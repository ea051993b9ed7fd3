/*
 * Holds the SSH key list for SshKeysFragment, fetched on the IO dispatcher and published through
 * keysLiveData, plus an in-memory name filter published through filteredKeysLiveData. The first
 * fetch starts in init, when the view model is created. keys caches the last fetched list and is
 * the only list filterKeys searches. Both methods check the offline-mode setting first.
 */
package app.sshkeys

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network2.CertificateApi
import app.network2.getSshKeys
import app.offline.OfflineModeDelegate
import com.calvodex.pam360.core.model.SSHKeyDetail
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SshKeysViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val kmpService: CertificateApi,
    private val loginPreferences: LoginPreferences,
    val offlineModeDelegate: OfflineModeDelegate,
) : ViewModel() {
    // Read after a list commit: the list returns to its first row when set.
    var scrollToTop = false

    // List of SSH Keys
    var keys: List<SSHKeyDetail> = listOf()
        private set

    val keysLiveData = MutableLiveData<List<SSHKeyDetail>>()
    val filteredKeysLiveData = MutableLiveData<List<SSHKeyDetail>>()

    var searchActive = false

    init {
        // The fetch can finish before the fragment observes, because LiveData hands its latest
        // value to a new observer.
        loadKeys()
    }

    fun loadKeys() {
        // This runs on the IO dispatcher, so results go out through postValue, since setting value
        // directly is allowed only on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            if ((offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode.not()) {
                // Fetch data using API
                keys = kmpService.getSshKeys().orEmpty()
                keysLiveData.postValue(keys)
            } else {
                // In offline mode observers get an empty list, but keys keeps its previous
                // contents.
                keysLiveData.postValue(emptyList())
            }
        }
    }

    fun filterKeys(keyName: String) {
        // In offline mode nothing is published, so the shown list stays as it was.
        if ((offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode.not()) {
            val filteredList = keys.filter {
                // The match is a case-sensitive substring test, so "Prod" matches "ProdKey" but
                // not "prodkey".
                it.keyName.contains(keyName)
            }
            filteredKeysLiveData.value = filteredList
        }
    }
}
