package app.support2

import android.content.Context
import androidx.lifecycle.ViewModel as q1_2
import session.LogoutManager

/**
 * Only holds the context and LogoutManager; it declares no members of its own.
 */
class LogoutViewModel constructor(
    private val context: Context,
    private val logoutDelegate: LogoutManager
) : q1_2() {

}
