package app.feedback2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Edge-to-edge padding of the feedback screen: kind 0 keeps the root above the navigation bar and keyboard, 1 the toolbar below the status bar. */
class InsetsListener(private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        if (kind == 0) v.setPadding(bars.left, v.paddingTop, bars.right, bars.bottom)
        else v.setPadding(v.paddingLeft, bars.top, v.paddingRight, v.paddingBottom)
        return insets
    }
}
