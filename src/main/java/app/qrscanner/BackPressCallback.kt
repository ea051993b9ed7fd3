package app.qrscanner

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.ui2.BackPressHandler

/**
 * The back press of a fragment that may consume it itself (the personal account form asks about
 * discarding its changes first); a press it lets through goes on to the activity's other handlers.
 */
class BackPressCallback(private val fragment: Fragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if ((fragment as BackPressHandler).onBackPressed()) return
        isEnabled = false
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
