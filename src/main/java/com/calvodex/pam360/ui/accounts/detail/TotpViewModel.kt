/*
 * Reads the account id from saved state when built, throwing if it is absent, keeps the account
 * service, and makes one call in init.
 */
package com.calvodex.pam360.ui.accounts.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.l0_2

import accounts.AccountService

class TotpViewModel(savedStateHandle: SavedStateHandle, private val accountService: AccountService) :
    ViewModel() {

    /**
     * checkNotNull makes construction fail with IllegalStateException when
     * "saved_state_account_id" was never stored.
     */
    private val accountId: String = checkNotNull(savedStateHandle.get<String>("saved_state_account_id"))

    init {
        l0_2()
    }
}
