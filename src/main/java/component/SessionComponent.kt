package component

import app.offline.OfflineModeDelegate
import session.LogoutManager

/** Entry point of the application component for the session objects it builds. */
interface SessionComponent {
    fun createLoginDependencies(): LogoutManager

    fun createOfflineModeController(): OfflineModeDelegate
}
