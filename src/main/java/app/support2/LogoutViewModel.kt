package app.support2

import android.content.Context
import androidx.lifecycle.ViewModel as q1_2
import androidx.lifecycle.viewModelScope
import session.LogoutManager

/**
 * Logs the user out through LogoutManager, in this view model's scope.
 */
class LogoutViewModel constructor(
    private val context: Context,
    private val logoutDelegate: LogoutManager
) : q1_2() {

    fun logout() = logoutDelegate.logoutLiveData(context, viewModelScope)
}
