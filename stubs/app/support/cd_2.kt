// Stand-in for androidx.core's Preconditions.checkState under R8's name (message first).
package app.support

object cd_2 {
    fun f(message: String, expression: Boolean) = androidx.core.util.Preconditions.checkState(expression, message)
}
