// Stand-in for the frame callback the vendor SDK's frame loop waits on (missing with the SDK core): it takes the
// frame's time.
package ui2

class FrameCallback(private val kind: Int) : (Long) -> Long {
    override fun invoke(frameTimeNanos: Long): Long = frameTimeNanos
}
