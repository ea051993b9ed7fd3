// Stand-in under the obfuscated name for kotlinx.coroutines' delay (DelayKt): a() hands on to delay().
package rl

object o0_2 {
    @JvmStatic suspend fun a(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
}
