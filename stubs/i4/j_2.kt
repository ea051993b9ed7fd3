// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver under its R8 name (i = attachCompleter).
package i4

fun interface j_2 {
    fun i(completer: i_2): Any?
}
