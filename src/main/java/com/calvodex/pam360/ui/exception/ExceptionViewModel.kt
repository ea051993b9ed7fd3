/*
 * Declares a view model that holds a context and takes all its logout behaviour from the given
 * LogoutDelegateImpl.
 */
package com.calvodex.pam360.ui.exception

import android.content.Context

import androidx.lifecycle.ViewModel

import logout.LogoutDelegate
import logout.LogoutDelegateImpl

class ExceptionViewModel(private val context: Context, logoutDelegate: LogoutDelegateImpl) : ViewModel(), LogoutDelegate by logoutDelegate
