/*
 * Holds the organization screen's state as LiveData. Creating the view model triggers one load
 * from Room into orgs, and fillOrgDetails can be called again to reload. The searchActive and
 * networkState values are only declared here; they start with no value until set.
 */
package app.organization.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import app.offline.db.DbQueryFunction
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.preferences.util.GeneralSettingsUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

class OrganizationViewModel @Inject constructor(
    val appDatabase: AppDatabase,
    generalSettingsUtil: GeneralSettingsUtil
) : ViewModel() {

    val searchActive = MutableLiveData<Boolean>()

    val orgs = MutableLiveData<List<OrgDetail>>()

    val networkState = MutableLiveData<NetworkState>()

    init {
        fillOrgDetails()
    }

    fun fillOrgDetails() {
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            orgs.postValue(performSuspending(appDatabase.getOrganizationDao()!!.database, true, false, DbQueryFunction(26)) as List<OrgDetail>)
        }
    }
}
