// Names the crash SDK's DAO code gives Room's query members (R8 names): a query's bindLong is e(), its release v().
package app.zennonix.crash

internal fun androidx.room.RoomSQLiteQuery.e(index: Int, value: Long) = bindLong(index, value)

internal fun androidx.room.RoomSQLiteQuery.v() = release()
