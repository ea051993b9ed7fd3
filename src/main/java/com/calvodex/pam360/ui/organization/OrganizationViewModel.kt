/*
 * Holds the organization list and the search flag for OrganizationActivity. It starts loading
 * through OrgListLoader on creation, in viewModelScope, which is cancelled when the view model is
 * cleared.
 */
package com.calvodex.pam360.ui.organization

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.core.database.AppDatabase
import kotlinx.coroutines.launch
import organizations.OrgListLoader

class OrganizationViewModel(val appDatabase: AppDatabase) : ViewModel() {
    /**
     * Typed as Any, so observers must cast whatever value gets posted here.
     */
    val orgList = MutableLiveData<Any>()
    /**
     * Holds no value until one is set; the activity reads that null as search off.
     */
    val isSearchActive = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch(
            block = OrgListLoader(this, null)
        )
    }
}
