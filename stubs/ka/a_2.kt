// Room's EntityInsertionAdapter under the R8 name the tree's app/db/EntityInsertionAdapter.kt extends (its insert
// methods and bind are the subclass's own): i() is the statement's SQL (createQuery), a() acquires the shared
// statement, o() releases it. ck.m_2 is the same Room class under the name other merged code gives it.
package ka

import androidx.room.SharedSQLiteStatement
import l7.f0_2
import ck.m_2.Statement

abstract class a_2(database: f0_2) : SharedSQLiteStatement(database) {
    abstract fun i(): String

    override fun createQuery(): String = i()

    fun a(): Statement = Statement(acquire())

    fun o(statement: Statement) = release(statement.s)
}
