/*
 * Turns app-level start and stop events into session and screen tracking calls, and ignores every
 * other lifecycle event.
 */
package app.analytics2

import app.analytics3.ScreenTracker
import app.analytics4.SessionTracker
import app.zennonix.lifecycle.LifecycleEvent
import app.zennonix.lifecycle.SessionEventListener

internal class SessionAnalyticsListener(
    val sessionTracker: SessionTracker,
    val screenTracker: ScreenTracker
) : SessionEventListener {

    /**
     * A private lock keeps one event's tracker calls from running at the same time as another's.
     * On stop, the session is ended before all screens are.
     */
    private val lock = Any()

    override fun onSessionEvent(event: LifecycleEvent) {
        synchronized(lock) {
            when (event) {
                LifecycleEvent.APP_ON_START -> {
                    sessionTracker.startSession()
                }
                LifecycleEvent.APP_ON_STOP -> {
                    sessionTracker.endSession()
                    screenTracker.endAllScreens()
                }
                else -> {
                }
            }
        }
    }
}
