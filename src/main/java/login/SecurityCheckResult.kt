package login

import app.login2.RootDetectedDialogFragment
import com.calvodex.pam360.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The device check's result, handed to the main thread: on a rooted or tampered device the login
 * host shows the root-detected dialog, whose only button closes the app. [completion] is unused.
 */
class SecurityCheckResult(
    private val isCompromised: Boolean,
    private val activity: LoginActivity,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isCompromised) {
            RootDetectedDialogFragment().show(activity.supportFragmentManager, "root_detected_dialog")
        }
    }
}
