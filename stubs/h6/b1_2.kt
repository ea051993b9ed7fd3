// Stand-in for glance-appwidget's internal AppWidgetSession (R8 names) as the remote-views service's merged lambda
// uses it: b the session's event channel; a(session, event) sends an event to it (ClosedSendChannelException once
// the session has closed the channel).
package h6

import kotlinx.coroutines.channels.Channel

class b1_2 {
    @JvmField val b = Channel<Any?>(Channel.UNLIMITED)

    companion object {
        @JvmStatic suspend fun a(session: b1_2, event: Any?) = session.b.send(event)
    }
}
