package app.network.annotations

import java.util.concurrent.TimeUnit

/** Per-call timeouts that ApiRequestInterceptor applies to the chain. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestTimeouts(val connectionTimeout: Int, val readTimeout: Int, val writeTimeout: Int, val unit: TimeUnit)
