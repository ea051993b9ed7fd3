// Stand-in for WorkManager's internal NetworkRequestConstraintController tag (R8-merged).
package app.constraints

import androidx.work.Logger

object NetworkConstraints {
    val TAG: String = Logger.tagWithPrefix("NetworkRequestConstraintController")
}
