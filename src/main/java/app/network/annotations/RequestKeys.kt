package app.network.annotations

/** Names the session values a call handles itself ("auth_token", "session_id", "base_url"); read by ApiRequestInterceptor. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestKeys(val keyName: Array<String>)
