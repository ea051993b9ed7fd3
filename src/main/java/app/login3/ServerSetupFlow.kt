/*
 * Fetches the server's authentication mode, records it, and later saves the user's server and
 * credential to an in-memory database. loadServerDetails posts a loading event and requests
 * GET_AUTHENTICATION_MODE from serverUrl. It then writes the first factor, build number and server
 * flags into preferences and the view model, publishes the selectable domains to serverUrlState,
 * and picks a default domain. saveUserDetails clears the in-memory tables and inserts one
 * UserDetails row built from serverUrl and the secondary credential.
 */
package app.login3

import androidx.lifecycle.MutableLiveData
import app.data.DbUtil
import app.model.Failure
import app.model.LoadingEvent
import app.model.Success
import com.calvodex.pam360.core.model.SecureData
import app.model.ApiResult
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import com.calvodex.pam360.core.model.response.UserDetails
import com.calvodex.pmp.R
import kotlinx.coroutines.withContext

class ServerSetupFlow(private val viewModel: LoginViewModel, private val serverUrl: String) {


    suspend fun loadServerDetails() {
        val productVersionCompat = viewModel.productVersionCompat
        val loginPreferences = viewModel.loginPreferences
        val serverPreferences = viewModel.serverPreferences
        val serverDetails = viewModel.loginResult as MutableLiveData<ApiResult<*>>
        val resourcesCache = app.paging2.resourcesCache
        serverDetails.value = LoadingEvent()

        var result = viewModel.loginServiceApi.fetchServerDetails(serverUrl + "/api/json/request?OPERATION_NAME=GET_AUTHENTICATION_MODE")
        // Captured before result can be replaced by the version check below.
        val isSuccess = result is Success

        @Suppress("INACCESSIBLE_TYPE")
        (result as? Success)?.body?.let {
            loginPreferences.firstFactor = it.firstFactor
            serverPreferences.buildNumber = it.buildNumber
            serverPreferences.isServerSet = true
            serverPreferences.serverUrl = serverUrl
            serverPreferences.isMspServerConfirmed = it.isMSP
            viewModel.firstFactor = it.firstFactor

            val domain = viewModel.domainState
            val domainList = mutableListOf<ServerDetailsResponse.Domain>()

            // AD and AZUREAD use the server's domain list, and any other factor adds one entry
            // named after itself, except LOCAL, which adds none here.
            if (it.firstFactor.toString() != "AD" && it.firstFactor.toString() != "AZUREAD") {
                if (it.firstFactor.toString() == "LDAP") {
                    productVersionCompat.getVersionCode()
                }
                if (it.firstFactor.toString() != "LOCAL") {
                    domainList.add(ServerDetailsResponse.Domain(name = it.firstFactor.toString()))
                }
            } else {
                it.domains?.takeIf { domains -> domains.isNotEmpty() }?.let { domains ->
                    domainList.addAll(domains)
                }
            }

            // LOCAL goes last, so an AD server with domains [X] and local auth enabled gives [X,
            // LOCAL].
            if (it.isLocalAuthEnabled) domainList.add(ServerDetailsResponse.Domain(name = "LOCAL"))
            if (domainList.isNotEmpty()) {
                // defaultDomain is used only when it names a listed entry, and otherwise the first
                // entry is used. An empty list leaves domainState unchanged.
                if (it.defaultDomain.isNotBlank() && domainList.any { domain ->
                        domain.name == it.defaultDomain
                    }) {
                    domain.value = ServerDetailsResponse.Domain(name = it.defaultDomain)
                } else {
                    domain.value = domainList[0]
                }
            }

            (viewModel.serverUrlState as MutableLiveData<List<ServerDetailsResponse.Domain>>).value = domainList
        }

        if (isSuccess) {
            // This check runs after preferences were already written, so they stay saved when a
            // successful fetch becomes a Failure for a version code below 12000.
            if ((productVersionCompat.getVersionCode() < 12000)) {
                val message = viewModel.context.getString(R.string.mobile_support_not_available_prompt)
                result = Failure(1003, message)
            }
        }

        // Observers of loginResult get either the fetched result or the replacing Failure.
        serverDetails.value = result
    }

    suspend fun saveUserDetails() {
        viewModel.appInMemoryDatabase.clearAllTablesAsync()
        val dbHolder = viewModel.appInMemoryDatabase.getInMemoryMapperDao()
        // The secondary credential is wrapped in SecureData before it goes into the stored row.
        val encryptedString = SecureData(viewModel.secondaryCredential)
        val user = UserDetails(serverUrl, encryptedString)
        // This is a write transaction through the holder's in_memory_user inserter.
        DbUtil.performSuspending(dbHolder.database, false, true) { connection -> dbHolder.tableUpdater.insert(connection, user) }
    }
}
