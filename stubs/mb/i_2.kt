// Stand-in name for Play services' Task (the tree's R8 name), with R8's member names as extensions handing on to
// the real Task: d cancelled, d() successful, c() result, b() exception.
package mb

import com.google.android.gms.tasks.Task

typealias i_2 = Task<*>

val Task<*>.d: Boolean get() = isCanceled
fun Task<*>.d(): Boolean = isSuccessful
fun Task<*>.c(): Any? = result
fun Task<*>.b(): Exception? = exception
