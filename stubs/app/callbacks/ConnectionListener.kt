// Stand-in for Room's internal open-delegate callback (R8-merged): told when a connection opens.
package app.callbacks

import androidx.sqlite.SQLiteConnection

fun interface ConnectionListener {
    fun onOpen(connection: SQLiteConnection)
}
