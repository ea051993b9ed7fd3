package app.callback

/** Holds an optional action that a caller runs later (nothing is run while it is null). */
class CallbackHolder(@JvmField var action: (() -> Unit)? = null)
