// Stand-in for Compose's throwIllegalStateException (c) and throwIllegalArgumentException (a) helpers under R8's names.
package h1

object a_2 {
    fun c(message: String): Nothing = throw IllegalStateException(message)

    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}
