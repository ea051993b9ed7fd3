// The missing app.session.SessionCleaner, that app/crypto/DeferredTask's case 0 calls.
// No caller builds DeferredTask(0) and nothing in the tree says what it clears, so clear() does
// nothing; it lets DeferredTask (whose case 1 the logout runs) compile.
package app.session

object SessionCleaner {
    @JvmStatic
    fun clear() {}
}
