// Stand-in for lifecycle's Lifecycle.Event under its R8 name: each constant hands on to the real event,
// a() = getTargetState().
package androidx.lifecycle

enum class u_2(@JvmField val event: Lifecycle.Event) {
    ON_CREATE(Lifecycle.Event.ON_CREATE),
    ON_START(Lifecycle.Event.ON_START),
    ON_RESUME(Lifecycle.Event.ON_RESUME),
    ON_PAUSE(Lifecycle.Event.ON_PAUSE),
    ON_STOP(Lifecycle.Event.ON_STOP),
    ON_DESTROY(Lifecycle.Event.ON_DESTROY),
    ON_ANY(Lifecycle.Event.ON_ANY);

    fun a(): Lifecycle.State = event.targetState
}
