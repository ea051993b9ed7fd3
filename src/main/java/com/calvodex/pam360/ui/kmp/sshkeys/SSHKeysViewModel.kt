/*
 * Loads the SSH key list from the network service, sorts it by lowercased name, and exposes it
 * through a list LiveData and a load-state LiveData. Loading starts when the ViewModel is created
 * and can be run again. Each run posts LOADING, then either the sorted list with SUCCESS or a null
 * list with an error state. Filtering reads the last successfully loaded list, which is kept in
 * memory.
 */
package com.calvodex.pam360.ui.kmp.sshkeys

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.data.model.SSHKeyDetail
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.HttpURLConnection
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetworkService
import offline.OfflineModeDelegate
import response.ApiError
import response.ApiSuccess
import response.NetworkError
import utils.postValueNull

/**
 * isOffline, used below, comes from the injected OfflineModeDelegate, which this class implements
 * by delegation.
 */
@HiltViewModel
class SSHKeysViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val kmpService: NetworkService,
    private val loginPreferences: LoginPreferences,
    private val offlineModeDelegate: OfflineModeDelegate
) : ViewModel(), OfflineModeDelegate by offlineModeDelegate {

    val networkState = MutableLiveData<NetworkState>()
    val sshKeyList = MutableLiveData<List<SSHKeyDetail>>()

    private var hasLoaded = false
    /**
     * Holds the full sorted result of the last successful fetch, and filterSSHKeys always filters
     * this list, so clearing a search brings back every key. Failed fetches leave it unchanged.
     */
    private var sshKeys: List<SSHKeyDetail> = emptyList()

    init {
        fetchSSHKeys()
    }

    fun fetchSSHKeys() {
        viewModelScope.launch(Dispatchers.IO) {
            networkState.postValue(NetworkState.LOADING)
            // When offline, no request is made, and the offline prompt is reported as a
            // NETWORK_ERROR with code 404.
            if (isOffline) {
                sshKeyList.postValueNull()
                networkState.postValue(NetworkState.NETWORK_ERROR.apply {
                    message = context.getString(R.string.ssh_keys_fragment_offline_prompt)
                    code = HttpURLConnection.HTTP_NOT_FOUND
                })
            } else when (val result = kmpService.fetchSSHKeys()) {
                is ApiSuccess -> {
                    // The comparator gets this ViewModel so it can read the user's language from
                    // loginPreferences.
                    sshKeys = result.data.sortedWith(KeyNameComparator(this@SSHKeysViewModel))
                    sshKeyList.postValue(sshKeys)
                    networkState.postValue(NetworkState.SUCCESS)
                }
                is NetworkError -> {
                    sshKeyList.postValueNull()
                    networkState.postValue(NetworkState.NETWORK_ERROR.apply {
                        message = result.message
                        code = result.code
                    })
                }
                is ApiError -> {
                    sshKeyList.postValueNull()
                    networkState.postValue(NetworkState.FAILED.apply {
                        message = result.message
                        code = result.code
                    })
                }
            }
        }
    }

    fun filterSSHKeys(keyName: String) {
        if (isOffline.not()) {
            // Keeps keys whose name contains the query, case-sensitively and in sorted order:
            // "dev" keeps "devops" but not "Dev-db", and an empty query keeps every key. When
            // offline, nothing is posted.
            sshKeyList.postValue(sshKeys.filter { it.keyName.contains(keyName) })
        }
    }

    // Orders keys by name, lowercased in the user's language
    class KeyNameComparator(private val viewModel: SSHKeysViewModel) :
        Comparator<SSHKeyDetail> {
        /**
         * Example: "beta" and "Alpha" are compared as "beta" and "alpha", so Alpha sorts first.
         */
        override fun compare(first: SSHKeyDetail, second: SSHKeyDetail): Int {
            return compareValues(
                first.keyName.lowercase(Locale.forLanguageTag(viewModel.loginPreferences.userLanguage)),
                second.keyName.lowercase(Locale.forLanguageTag(viewModel.loginPreferences.userLanguage))
            )
        }
    }

}
