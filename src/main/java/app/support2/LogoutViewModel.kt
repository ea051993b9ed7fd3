package app.support2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import session.LogoutManager

/**
 * Logs out through LogoutManager in this view model's scope.
 */
class LogoutViewModel constructor(
    private val context: Context,
    private val logoutDelegate: LogoutManager
) : ViewModel() {
    fun logout() = logoutDelegate.logoutLiveData(context, viewModelScope)
}
