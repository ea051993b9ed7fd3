// R8's names for androidx.sqlite's SQLiteConnection/SQLiteStatement members, as the decompiled DAO
// code of this package calls them: each hands on to the real member (o0 = prepare, A = bindText,
// e = bindLong, g0 = step, S = getText).
package app.accounts.query

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal fun SQLiteConnection.o0(sql: String): SQLiteStatement = prepare(sql)
internal fun SQLiteStatement.A(index: Int, value: String) = bindText(index, value)
internal fun SQLiteStatement.e(index: Int, value: Long) = bindLong(index, value)
internal fun SQLiteStatement.g0(): Boolean = step()
internal fun SQLiteStatement.S(index: Int): String = getText(index)
