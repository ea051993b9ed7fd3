// Stand-in for the vendor feedback SDK's gesture helper (its annotation core can't be had): the platform
// GestureDetector that the annotation view hands each touch to, with the view model's listener.
package gesture

import android.content.Context
import android.view.GestureDetector

class GestureDetectorWrapper(context: Context, listener: GestureDetector.OnGestureListener) {
    val gestureDetector = GestureDetector(context, listener)
}
