// Stand-in for Play services' OnCompleteListener under its R8 name (n = onComplete).
package mb

import com.google.android.gms.tasks.Task

fun interface b_2 {
    fun n(task: Task<*>)
}
