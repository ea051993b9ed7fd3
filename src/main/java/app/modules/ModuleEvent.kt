package app.modules

/** An SDK module's event as ClickDispatcher (kind 5) hands it to its callback: id, type name, message, code. */
class ModuleEvent(val id: String?, val type: Enum<*>, val message: String?, val code: Int)
