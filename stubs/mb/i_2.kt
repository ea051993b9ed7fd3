// Stand-in for Play services' Task implementation (zzw) under R8's names: d cancelled, d() successful, c() result,
// b() exception; hands on to the real Task it wraps.
package mb

import com.google.android.gms.tasks.Task

abstract class i_2 : Task<Any?>() {
    val d: Boolean get() = isCanceled
    fun d(): Boolean = isSuccessful
    fun c(): Any? = result
    fun b(): Exception? = exception
}
