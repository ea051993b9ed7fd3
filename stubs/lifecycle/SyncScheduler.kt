// The vendor SDK core's names for what its modules and callers take (the SDK core is missing): a module's
// SyncScheduler hears the sessions start and end (a LifecycleEventListener, or none); its EventTracker is the
// module's fragment tracker (none here gives one); the lifecycle dispatcher is the tree's ZennonixLifecycleManager.
package lifecycle

typealias SyncScheduler = app.zennonix.lifecycle.LifecycleEventListener?

typealias EventTracker = Any?

internal typealias LifecycleDispatcher = app.zennonix.lifecycle.ZennonixLifecycleManager
