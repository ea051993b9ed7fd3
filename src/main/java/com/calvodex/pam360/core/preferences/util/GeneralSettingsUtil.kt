/*
 * Fetches an organization's general settings and, on Success, records the name and upserts the
 * settings into the GeneralSettings DataStore; other results are returned with nothing stored.
 */
package com.calvodex.pam360.core.preferences.util

import javax.inject.Provider
import app.network2.AuthApi
import androidx.datastore.core.DataStore
import app.model.Success
import com.calvodex.pam360.core.model.GeneralSettingsResponse
import com.calvodex.pam360.core.model.response.GeneralSettings
import com.calvodex.pam360.core.model.response.OrgGeneralSettings
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import app.model.ApiResult

class GeneralSettingsUtil(
    private val generalSettingsDataStore: DataStore<GeneralSettings>,
    private val loginServiceProvider: Provider<AuthApi>,
    private val organizationPreferences: OrganizationPreferences
) {

    suspend fun fetchGeneralSettings(orgName: String): ApiResult<GeneralSettingsResponse> {
        // loginService calls the Provider on each access, so the AuthApi is resolved when the
        // fetch runs, not when this class is built.
        return loginService.fetchGeneralSettings(orgName).also { result ->
            if (result is Success<*>) {
                // Stored with its original case, while the DataStore key below is lowercased.
                organizationPreferences.orgUrlName = orgName
                // Replace any stored entry for this organization with the fetched settings.
                generalSettingsDataStore.updateData { allGeneralSettings ->
                    allGeneralSettings.list.toMutableList().also { responses ->
                        responses.firstOrNull { it.orgName == orgName.lowercase() }
                            ?.let { responses.remove(it) }
                        // The entry goes to the end of the list, so stored [acme, beta] becomes
                        // [beta, acme] after fetching "Acme". Only the first entry matching the
                        // lowercased name is removed.
                        responses.add(
                            OrgGeneralSettings(
                                orgName = orgName.lowercase(),
                                settings = result.body as GeneralSettingsResponse?
                            )
                        )
                    }.let { GeneralSettings(it) }
                }
            }
        }
    }

    private val loginService: AuthApi get() = loginServiceProvider.get()
}
