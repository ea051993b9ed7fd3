package app.tasks

/**
 * A value handed to observers once: isHandled marks it taken, peekContent reads it either way.
 */
open class Event<out T>(val value: T) {
    var isHandled = false

    fun peekContent(): T = value
}
