// Stand-in for navigation-event's NavigationEventState (not in the served libraries): the handler registered with it.
package navigation

open class EventStateHolder {
    @JvmField var handler: EventHandler? = null
}
