// Names the tree's UserInfoQuery gives what it works on (missing with the vendor SDK core): its owner is the user
// DAO (analytics.UserDao), whose Room database is the stats store's (analytics.SdkStatsDatabase), and a query's
// release is v().
package app.analytics.user

typealias DatabaseHolder = analytics.UserDao

internal val analytics.UserDao.database: androidx.room.RoomDatabase get() = analytics.SdkStatsDatabase.instance

internal fun androidx.room.RoomSQLiteQuery.v() = release()
