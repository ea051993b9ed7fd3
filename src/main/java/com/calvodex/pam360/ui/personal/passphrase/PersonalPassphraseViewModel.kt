/*
 * Fetches the personal passphrase info and its ignore details from the service when the app is
 * online. init starts the fetch on the IO dispatcher only if not offline. loadPassphraseInfo
 * checks again, posts the ignore details first and the passphrase info second, then marks the
 * passphrase as checked.
 */
package com.calvodex.pam360.ui.personal.passphrase

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.data.model.IgnoreDetails
import com.calvodex.pam360.data.model.PersonalPassphraseInfo
import com.calvodex.pam360.preferences.OrganizationPreferences
import com.calvodex.pam360.preferences.PersonalPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.ProductVersionProvider
import network.ApiResult
import service.PersonalService
import offline.OfflineModeDelegate
import java.util.concurrent.atomic.AtomicBoolean

class PersonalPassphraseViewModel(
    private val context: Context,
    private val personalPreferences: PersonalPreferences,
    private val organizationPreferences: OrganizationPreferences,
    private val personalService: PersonalService,
    private val offlineModeDelegate: OfflineModeDelegate,
    private val productVersionCompat: ProductVersionProvider
) : ViewModel(),
        OfflineModeDelegate by offlineModeDelegate {

    val passphraseInfo = MutableLiveData<ApiResult<PersonalPassphraseInfo>>()

    private val ignoreDetails = MutableLiveData<ApiResult<IgnoreDetails>>()

    private val isRequesting = AtomicBoolean(false)

    private var isPassphraseChecked = false

    var isSubmitting: Boolean = false

    var passphrase: String = ""

    init {
        if (!isOffline()) {
            viewModelScope.launch(Dispatchers.IO) { loadPassphraseInfo() }
        }
    }

    private suspend fun loadPassphraseInfo() {
        // Skips the fetch while isRequesting is set or once the app reports offline mode.
        if (isRequesting.get() || isOffline()) {
            return
        }
        // postValue is used instead of setValue because this runs on an IO thread, not the main
        // thread.
        ignoreDetails.postValue(personalService.getPersonalPassphraseIgnoreDetails())
        passphraseInfo.postValue(personalService.getPersonalPassphraseInfo())
        isPassphraseChecked = true
    }
}
