// Stand-in for compose-runtime's internal composeRuntimeError.
package app.runtime

object ComposeErrors {
    /**
     * Throws a plain IllegalStateException, not the runtime's own ComposeRuntimeError subclass.
     */
    @JvmStatic fun fail(message: String): Nothing =
        throw IllegalStateException("Compose Runtime internal error. Unexpected or incorrect use of the Compose internal runtime API ($message).")
}
