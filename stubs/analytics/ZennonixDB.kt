// Stand-ins for the vendor SDK core's plain SQLite store (the core can't be had) that analytics/ZennonixUtils.kt's
// runWithContext opens: ActivityImpl is the context the store is opened in with its file's name; ZennonixDB the
// open helper (its tables are the core's, which can't be had: none are made), getInitializedDB() the open database.
package analytics

import android.content.Context
import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

open class ActivityImpl(base: Context, @JvmField val databaseName: String) : ContextWrapper(base)

abstract class ZennonixDB(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getInitializedDB(): SQLiteDatabase = writableDatabase
}
