// Stand-in for an R8-merged library holder that a progress flow is collected into (ResourceFlowCollector kind 1):
// c keeps the latest progress, h() sets it.
package l3

open class v1_2 {
    @JvmField val c = Progress()

    class Progress {
        @JvmField var value = 0f

        fun h(progress: Float) {
            value = progress
        }
    }
}
