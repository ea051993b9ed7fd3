// androidx.sqlite's SupportSQLiteStatement under the name the vendor SDK's DAO tasks give it (what their
// RoomDatabase.compileStatement, l7.f0_2.e, returns): each member hands on to the compiled statement.
package storage

import androidx.sqlite.db.SupportSQLiteStatement

class SqliteStatement(statement: SupportSQLiteStatement) : SupportSQLiteStatement by statement
