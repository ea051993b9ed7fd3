// Stand-in name for Room's androidx.room.RoomDatabase.JournalMode (the tree's R8 name).
package app.database

typealias LoggingMode = androidx.room.RoomDatabase.JournalMode
