/*
 * Declares a second Room database with four DAO accessors. A suspending clear wipes its tables
 * through those DAOs in a fixed sequence.
 */
package com.calvodex.pam360.core.database

import app.offline.db.DbQueryFunction
import androidx.room.util.performSuspending
import androidx.room.RoomDatabase
import app.accounts.query.AccountMetaDao
import app.accounts.query.DatabaseHolder
import app.accounts.query.MaintenanceQuery
import app.accounts.query.SyncTableCleaner
import app.accounts.query.TableClearer

abstract class AppInMemoryDatabase : RoomDatabase() {
    abstract fun getInMemoryResourceDao(): TableClearer

    abstract fun getInMemoryGroupDao(): SyncTableCleaner

    abstract fun getInMemoryUserDao(): AccountMetaDao

    abstract fun getInMemoryMapperDao(): DatabaseHolder

    /**
     * Runs five steps in order. Each performSuspending block is a write in its own transaction, so
     * the clear is not atomic as a whole: a throw stops the later steps and leaves the earlier
     * ones applied.
     */
    suspend fun clearAllTablesAsync() {
        val userDao = getInMemoryUserDao()
        performSuspending(userDao.database, false, true, DbQueryFunction(29))
        getInMemoryResourceDao().clearTables()
        val groupDao = getInMemoryGroupDao()
        performSuspending(groupDao.database, false, true, MaintenanceQuery(9))
        performSuspending(groupDao.database, false, true, MaintenanceQuery(8))
        groupDao.clearTables()
    }
}
