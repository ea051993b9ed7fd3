// Stand-in for core's ViewCompat insets-animation call under the name the merged lambdas use: hands on to ViewCompat.
package viewcompat

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat

object AnimationCompat {
    @JvmStatic
    fun setCallback(view: View, callback: WindowInsetsAnimationCompat.Callback?) = ViewCompat.setWindowInsetsAnimationCallback(view, callback)
}
