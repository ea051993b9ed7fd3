// Stand-in for the capture call of DispatchingTask kind 4 (a merged library lambda that no caller in the tree builds):
// the library it belongs to is not known, so it gives back the captured content as it is.
package runtime

object Snapshots {
    @JvmStatic
    fun capture(content: Any?): Any? = content
}
