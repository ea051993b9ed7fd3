// androidx.room.RoomSQLiteQuery under R8's name (the vendor SDK's DAO code names it so).
package l7

typealias q0_2 = androidx.room.RoomSQLiteQuery
