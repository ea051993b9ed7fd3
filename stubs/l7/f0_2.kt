// androidx.room.RoomDatabase under R8's name (the vendor SDK's database code calls its members so): each
// member hands on to the real RoomDatabase method.
package l7

import androidx.room.RoomDatabase

abstract class f0_2 : RoomDatabase() {
    fun b() = assertNotSuspendingTransaction()

    fun e(sql: String) = storage.SqliteStatement(compileStatement(sql))

    @Suppress("DEPRECATION")
    fun c() = beginTransaction()

    @Suppress("DEPRECATION")
    fun C() = setTransactionSuccessful()

    @Suppress("DEPRECATION")
    fun j() = endTransaction()
}
