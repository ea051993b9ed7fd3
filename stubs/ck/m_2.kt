// Stand-in for Room's EntityInsertionAdapter under R8's names (the vendor SDK's generated DAO calls it so):
// a() acquires the insert statement, p() binds an entity, the statement's h() inserts, o() releases it; the statement
// binds as i() (null), s() (text), e() (integer).
package ck

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("DEPRECATION", "UNCHECKED_CAST")
abstract class m_2<T>(database: RoomDatabase) : EntityInsertionAdapter<T>(database) {
    class Statement(@JvmField val s: SupportSQLiteStatement) {
        fun h(): Long = s.executeInsert()

        fun i(index: Int) = s.bindNull(index)

        fun s(index: Int, value: String) = s.bindString(index, value)

        fun e(index: Int, value: Long) = s.bindLong(index, value)

        fun e(index: Int, value: Int) = s.bindLong(index, value.toLong())
    }

    fun a(): Statement = Statement(acquire())

    fun p(statement: Statement, entity: Any?) = bind(statement.s, entity as T)

    fun o(statement: Statement) = release(statement.s)
}
