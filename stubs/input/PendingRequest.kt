// Stand-in for Compose ui's internal pending pointer-input request (R8-merged): the waiter it fails on cancellation.
package input

class PendingRequest {
    var waiter: Waiter? = null

    fun interface Waiter {
        fun fail(error: Throwable?)
    }
}
