// Stand-in for Compose's throwIllegalArgumentException helper under R8's name.
package h3

object a_2 {
    fun b(message: String): Nothing = throw IllegalArgumentException(message)
}
