// Stand-in for compose-foundation-layout's internal WindowInsetsHolder: its insets listener and how many
// accessors use it.
package layoutnodes

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat

open class InsetsHolder(@JvmField val listener: Listener) {
    @JvmField var accessors = 0

    abstract class Listener : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP), OnApplyWindowInsetsListener,
        View.OnAttachStateChangeListener
}
