/*
 * Registers back-navigation handling with a NavigationEventDispatcher found either in the
 * composition or in the view tree. The public entry forwards to NavigationBackHandlerImpl with
 * isEnabled set to false and no-op callbacks for the first pair. The impl remembers one handler
 * per state and one registration per handler, state and dispatcher.
 */
package app.support

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.CursorRowsSupplier
import com.calvodex.pmp.R
import app.support.ng_2

@Composable
fun NavigationBackHandler(
    state: g7.f_2,
    isBackEnabled: Boolean,
    onBackCancelled: () -> Unit,
    onBackCompleted: () -> Unit
) {

    NavigationBackHandlerImpl(state, false,  { },  { }, isBackEnabled, onBackCancelled,  onBackCompleted)
}


@Composable
fun NavigationBackHandlerImpl(
    state: g7.f_2,
    isEnabled: Boolean,
    onCancelled: () -> Unit,
    onCompleted: () -> Unit,
    isBackEnabled: Boolean,
    onBackCancelled: () -> Unit,
    onBackCompleted: () -> Unit
) {
    // Nothing is registered in inspection mode
    if (l3.q1_2.a.current) {
        return
    }
    // The composition local takes precedence. Otherwise the nearest view carrying the owner tag is
    // used, stepping through views with ng_2.a until that no longer yields a View.
    var owner: f7.c_2? = g7.b_2.a.current
    if (owner == null) {
        // Walk up the view tree looking for a dispatcher owner tag
        var view: View? = l3.n0_2.f.current
        while (view != null) {
            owner = view.getTag(R.id.view_tree_navigation_event_dispatcher_owner) as? f7.c_2
            if (owner != null) {
                break
            }
            view = ng_2.a(view) as? View
        }
    }
    if (owner == null) {
        throw IllegalStateException("No NavigationEventDispatcher was provided via LocalNavigationEventDispatcherOwner")
    }

    val dispatcher = owner.b()
    val handler = remember(state) { g7.a_2(state.c.value as f7.f_2, CursorRowsSupplier(state, 12)) }
    // Rebuilt whenever any of its five keys changes; isEnabled, onCancelled and onCompleted are
    // not among the keys.
    val update = remember(onBackCompleted, handler, isBackEnabled, onBackCancelled, state) {
        g7.e_2(handler, isEnabled, onCancelled, onCompleted, isBackEnabled, onBackCancelled, onBackCompleted, state)
    }
    y1.m0_2.e(update)
    val registration = remember(handler, state, dispatcher) {
        androidx.lifecycle.m1_2(state, handler, dispatcher, 3)
    }
    y1.m0_2.b(state, registration)
}
