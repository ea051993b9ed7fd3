// Stand-in for a Compose painter's internal holder of its measured size (the image library's async painter
// keeps it as state): the size as geometry.PackedSize, read by DispatchingTask kind 9.
package painting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import geometry.PackedSize

open class SizedPainter {
    // Starts unspecified (two NaN halves), as Size.Unspecified.
    val sizeState: MutableState<PackedSize> = mutableStateOf(PackedSize(9205357640488583168L))
}
