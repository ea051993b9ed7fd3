package totp.ui

import app.network2.AccountApi
import androidx.lifecycle.MutableLiveData as r0_2
import androidx.lifecycle.SavedStateHandle as c1_2
import androidx.lifecycle.ViewModel as q1_2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class TotpViewModel @Inject constructor(savedStateHandle: c1_2, private val accountService: AccountApi) :
    q1_2() {
    init {
        // accountId must be in saved state under saved_state_account_id; a missing value throws
        // here.
        val accountId = savedStateHandle.get<String>("saved_state_account_id")!!
        r0_2<Any>()
    }
}
