/*
 * Hilt view model that reads an account id from its saved state when created.
 */
package totp.ui

import app.network2.AccountApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class TotpViewModel @Inject constructor(savedStateHandle: SavedStateHandle, private val accountService: AccountApi) :
    ViewModel() {
    init {
        // The !! throws NullPointerException at construction when "saved_state_account_id" is
        // missing.
        val accountId = savedStateHandle.get<String>("saved_state_account_id")!!
        MutableLiveData<Any>()
    }
}
