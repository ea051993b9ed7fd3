// Stand-in for navigation-event's NavigationEventHandler (not in the served libraries): a handler a state registers.
package navigation

open class EventHandler
