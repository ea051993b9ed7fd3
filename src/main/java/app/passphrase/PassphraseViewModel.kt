/*
 * Drives the personal passphrase screen. When offline mode is off, it loads passphrase info from
 * the server. It then validates either the passphrase the user typed or the one already saved, and
 * publishes each stage through LiveData. The UI sets passphrase and usingSavedPassphrase before
 * calling validatePassphrase from a coroutine. A successful online check with a newly typed
 * passphrase is stored in PersonalPreferences, and the offline branch later compares against that
 * stored value.
 */
package app.passphrase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.Success
import app.network2.PersonalApi
import app.paging2.ProductVersionCompat
import app.paging2.encodeUrlComponent
import com.calvodex.pam360.core.model.response.IgnoreDetails
import com.calvodex.pam360.core.model.response.PersonalPassphraseInfo
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pmp.R
import app.offline.OfflineModeDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class PassphraseViewModel(
    private val context: Context,
    private val personalPreferences: PersonalPreferences,
    private val organizationPreferences: OrganizationPreferences,
    private val personalService: PersonalApi,
    val offlineModeDelegate: OfflineModeDelegate,
    private val productVersionCompat: ProductVersionCompat
) : ViewModel() {

    /**
     * Cleared before the info request in init and set after it, so callers can tell whether the
     * fetch has finished; it stays false in offline mode because no fetch runs.
     */
    var personalInfoLoaded = false

    @JvmField var passphrase: String = ""

    /**
     * When true, validation uses the passphrase already stored in preferences instead of
     * passphrase, and a success does not save it again.
     */
    var usingSavedPassphrase = false

    private val busy = AtomicBoolean(false)

    /** Swift login is offered once per view model. */
    val handled = AtomicBoolean(false)

    /**
     * Receives a LoadingEvent and then the fetch result, both posted from the IO dispatcher.
     */
    val passphraseInfo = MutableLiveData<ApiResult<PersonalPassphraseInfo>>()

    val passphraseResult = MutableLiveData<ApiResult<*>>()

    init {
        // In offline mode the fetch is skipped entirely, so passphraseInfo never gets a value from
        // here.
        if (!offlineModeDelegate.settingsPreferences.offlineMode) {
            viewModelScope.launch(Dispatchers.IO) {
                passphraseInfo.postValue(LoadingEvent() as ApiResult<PersonalPassphraseInfo>)
                personalInfoLoaded = false
                passphraseInfo.postValue(personalService.fetchPersonalPassphraseInfo() as ApiResult<PersonalPassphraseInfo>)
                personalInfoLoaded = true
            }
        }
    }

    /**
     * Posts LoadingEvent and then chooses a result by mode. Offline, the saved flag or an exact
     * match with the stored passphrase gives Success, and anything else gives Failure with code -1
     * and a localized prompt. Online, the chosen passphrase is URL-encoded according to
     * isVersionEncoded and sent to checkPassphrase. The result is posted last, so observers see
     * preferences that are already updated.
     */
    suspend fun validatePassphrase() {
        passphraseResult.postValue(LoadingEvent())
        val offlineMode = offlineModeDelegate.settingsPreferences.offlineMode
        val result = if (offlineMode) {
            if (usingSavedPassphrase || passphrase == personalPreferences.personalPassphrase) {
                Success(IgnoreDetails())
            } else {
                Failure(-1, context.getString(R.string.personal_passphrase_fragment_offline_passphrase_incorrect_prompt))
            }
        } else {
            personalService.checkPassphrase(encodeUrlComponent(if (usingSavedPassphrase) personalPreferences.personalPassphrase else passphrase, productVersionCompat.isVersionEncoded()))
        }
        if (result is Success<*>) {
            personalPreferences.isPassphraseValidatedForThisSession = true
            // Offline mode is read again here. Only an online success with a typed passphrase
            // persists it, together with the current organization URL name, so a later offline
            // check can compare against it.
            if (!offlineModeDelegate.settingsPreferences.offlineMode && !usingSavedPassphrase) {
                personalPreferences.isPersonalPassphraseNeeded = true
                personalPreferences.personalPassphrase = passphrase
                personalPreferences.personalOrgUrl = organizationPreferences.orgUrlName
                personalPreferences.isPersonalPassphraseConfigured = true
            }
        }
        passphraseResult.postValue(result)
    }

}
