// Stand-in for an R8-merged Kotlin runtime helper that analytics/RatingsConfigLambda.kt names: asThrowable gives
// back the failure a coroutine body was handed, as the Throwable it is.
package errors

object Errors {
    @JvmStatic
    fun asThrowable(value: Any?): Throwable = value as Throwable
}
