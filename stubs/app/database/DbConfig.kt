// Stand-in name for Room's androidx.room.DatabaseConfiguration (the tree's R8 name).
package app.database

typealias DbConfig = androidx.room.DatabaseConfiguration
