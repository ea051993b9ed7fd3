// Stand-in for the tree's app/feedback2/AnnotationImageCoroutine.kt (left out: it needs the vendor annotation
// core and the screen-recording library, which can't be had): the feedback screen's call for a recording's
// thumbnail (variant 2); there is no recording here, so nothing is added.
package app.feedback2

import androidx.appcompat.app.AppCompatActivity

class AnnotationImageCoroutine(private val activity: AppCompatActivity, private val argument: Any?, private val variant: Int) {
    suspend fun run() {}
}
