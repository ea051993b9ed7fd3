// Stand-in for Compose's internal throwIllegalStateException helper (R8-merged).
package app.checks

object Errors {
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}
