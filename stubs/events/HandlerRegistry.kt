// Stand-in for navigation-event's handler registry (not in the served libraries): the handlers added to it.
package events

import navigation.EventHandler

open class HandlerRegistry {
    @JvmField val handlers: MutableList<EventHandler> = ArrayList()

    companion object {
        @JvmStatic
        fun register(registry: HandlerRegistry, handler: EventHandler) {
            registry.handlers.add(handler)
        }
    }
}
