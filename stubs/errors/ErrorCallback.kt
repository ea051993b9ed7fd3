// Stand-in for an R8-merged completion callback that gets the closing error (or null).
package errors

fun interface ErrorCallback {
    fun invoke(error: Throwable?)
}
