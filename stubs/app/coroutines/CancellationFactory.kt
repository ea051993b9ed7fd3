// Stand-in for kotlinx.coroutines' CancellationException(message, cause) factory, under the name the merged lambdas use.
package app.coroutines

object CancellationFactory {
    fun create(message: String?, cause: Throwable?): java.util.concurrent.CancellationException =
        kotlinx.coroutines.CancellationException(message, cause)
}
