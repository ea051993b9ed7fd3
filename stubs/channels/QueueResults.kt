// Stand-in for kotlinx.coroutines' ChannelResult.getOrNull() under the merged name: poll already gives the element
// or null.
package channels

object QueueResults {
    @JvmStatic
    fun valueOrNull(result: Any?): Any? = result
}
