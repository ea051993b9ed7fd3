// Stand-ins for fragment's SpecialEffectsController internals (Kotlin-internal): an operation (the fragment it
// moves and the final state it leaves the fragment's view in), the controller that applies an operation's
// container changes, and a transition effect with its per-operation infos.
package fragment

import android.view.View
import android.view.ViewGroup

open class EffectsOperation(val fragment: androidx.fragment.app.Fragment, val finalState: FinalState) {
    enum class FinalState {
        REMOVED, VISIBLE, GONE, INVISIBLE;

        fun applyState(view: View, container: ViewGroup) {
            when (this) {
                REMOVED -> (view.parent as? ViewGroup)?.removeView(view)
                VISIBLE -> {
                    if (view.parent == null) container.addView(view)
                    view.visibility = View.VISIBLE
                }
                GONE -> view.visibility = View.GONE
                INVISIBLE -> view.visibility = View.INVISIBLE
            }
        }
    }
}

abstract class EffectsController(val container: ViewGroup) {
    fun applyContainerChanges(operation: EffectsOperation) {
        val view = operation.fragment.view ?: return
        operation.finalState.applyState(view, container)
    }
}

open class DefaultEffectsController(container: ViewGroup) : EffectsController(container)

class EffectInfo(val operation: EffectsOperation)

class TransitionEffect(val transitionInfos: ArrayList<EffectInfo>)
