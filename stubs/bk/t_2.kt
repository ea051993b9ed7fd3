// Stand-in under R8's name for the vendor analytics SDK core's database helper (its core can't be had):
// v(db, block) runs the block against the SDK database it is given.
package bk

object t_2 {
    @JvmStatic
    suspend fun v(db: Any?, block: suspend (Any?) -> Any?): Any? = block(db)
}
