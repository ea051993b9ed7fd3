// Stand-in name for WorkManager's ConstraintListener (a constraint tracker's listener), the real interface.
package listeners

typealias BaseCallback = androidx.work.impl.constraints.ConstraintListener<Any?>
