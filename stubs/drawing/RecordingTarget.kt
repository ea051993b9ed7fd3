// Stand-in for an R8-merged compose drawing target: whether operations are being recorded into it.
package drawing

open class RecordingTarget {
    @JvmField var recording = false
}
