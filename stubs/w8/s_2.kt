// Stand-in for WorkManager (androidx.work.WorkManager) under the R8 name the tree calls: d = getInstance,
// e = getWorkInfosForUniqueWorkFlow; each hands on to the real WorkManager.
package w8

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.flow.Flow

class s_2 private constructor(private val manager: WorkManager) {
    fun e(uniqueWorkName: String): Flow<List<WorkInfo>> = manager.getWorkInfosForUniqueWorkFlow(uniqueWorkName)

    companion object {
        @JvmStatic
        fun d(context: Context): s_2 = s_2(WorkManager.getInstance(context))
    }
}
