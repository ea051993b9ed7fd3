// Stand-in for Compose's throwIllegalStateException helper under R8's name.
package h1

object a_2 {
    fun c(message: String): Nothing = throw IllegalStateException(message)
}
