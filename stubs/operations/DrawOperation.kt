// Stand-in for an R8-merged compose drawing operation: applies itself to a target.
package operations

import drawing.RecordingTarget

fun interface DrawOperation {
    fun applyTo(target: RecordingTarget)
}
