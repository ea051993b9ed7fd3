// Stand-in under R8's name for the vendor analytics SDK core's helpers (its core can't be had): v(db, block) runs
// the block against the SDK database it is given; b(client) and d().a() are the app-version id and the
// advertising id the SDK's registration gives, which don't exist without it (null).
package bk

object t_2 {
    @JvmStatic
    suspend fun v(db: Any?, block: suspend (Any?) -> Any?): Any? = block(db)

    @JvmStatic
    fun b(client: Any?): String? = null

    @JvmStatic
    fun d(): Ids = Ids

    object Ids {
        fun a(): String? = null
    }
}
