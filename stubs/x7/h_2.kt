// androidx.sqlite's SupportSQLiteStatement under the R8 name the tree's app/db/EntityInsertionAdapter.kt binds with:
// the statement ck.m_2 acquires (i: bindNull, s: bindString, e: bindLong, h: executeInsert).
package x7

typealias h_2 = ck.m_2.Statement
