/*
 * Runs StatementCallable(api, 0) in a transaction on the user database, then saves user after the
 * transaction call returns.
 */
package app.data

import room.QueryFactory
import room.RoomDatabase
import userdata.DatabaseApi
import app.analytics.user.StatementCallable
import app.analytics.user.UserInfo

suspend fun withTransaction(api: DatabaseApi, user: UserInfo) {
    with(api) {
        // Throws ClassCastException if userDatabase is not a RoomDatabase.
        QueryFactory.performTransaction(userDatabase as RoomDatabase, true, StatementCallable(api, 0))
        saveUser(user)
    }
}
