/*
 * Declares the persistent Room database, with two DAO accessors and a volatile, shared instance
 * slot that starts as null.
 */
package com.calvodex.pam360.core.database

import androidx.room.RoomDatabase
import app.accounts.query.OfflineDao
import app.accounts.query.OfflineQueries

abstract class AppDatabase : RoomDatabase() {
    abstract fun getResourceDao(): OfflineDao

    abstract fun getOrganizationDao(): OfflineQueries

    companion object {
        @Volatile
        var instance: AppDatabase? = null
    }
}
