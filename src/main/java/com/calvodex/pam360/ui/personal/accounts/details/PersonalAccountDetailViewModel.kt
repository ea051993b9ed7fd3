/*
 * Holds activity-scoped state for the personal account detail sheet. It keeps the loaded details
 * and a network state that drives the sheet's loading, error and content views. It also keeps the
 * default and custom field definitions used to lay out the raw JSON. Offline-mode calls are
 * delegated to the injected OfflineModeDelegate.
 */
package com.calvodex.pam360.ui.personal.accounts.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.data.model.PersonalAccountDetails
import com.calvodex.pam360.data.model.PersonalCategoryCustomField
import com.calvodex.pam360.data.model.PersonalCategoryDefaultField
import com.calvodex.pam360.util.NetworkState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import offline.OfflineModeDelegate

@HiltViewModel
class PersonalAccountDetailViewModel @Inject constructor(
    val database: AppInMemoryDatabase,
    private val offlineModeDelegate: OfflineModeDelegate
) : ViewModel(), OfflineModeDelegate by offlineModeDelegate {
    val accountDetails = MutableLiveData<PersonalAccountDetails>()
    val networkState = MutableLiveData(NetworkState.NOTHING)
    /**
     * The detail sheet closes itself in onCreate while this is still false.
     */
    var isAccountDetailsFetched = false
    var defaultFields = emptyList<PersonalCategoryDefaultField>()
    var customFields = emptyList<PersonalCategoryCustomField>()

}
