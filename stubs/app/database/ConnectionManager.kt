// Stand-in for Room 2.7's internal BaseRoomConnectionManager (R8-merged): its init flags, configuration, open
// callback, and the first-open initialization / per-connection preparation.
package app.database

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

interface ConnectionManager {
    var initializing: Boolean
    val initialized: Boolean
    val configuration: Any?
    val openCallback: Any?
    fun initialize(connection: SQLiteConnection)

    companion object {
        fun initialize(manager: ConnectionManager, connection: SQLiteConnection) = manager.initialize(connection)

        // Room waits this long on a locked database before failing (BUSY_TIMEOUT_MS).
        fun prepare(connection: SQLiteConnection) = connection.execSQL("PRAGMA busy_timeout = 3000")
    }
}
