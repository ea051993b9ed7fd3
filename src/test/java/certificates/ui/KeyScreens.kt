package certificates.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calvodex.pam360.ui.MainActivity
import org.robolectric.shadows.ShadowDialog
import phone.Phone

/** Steps of the key-management tests: log in, open a section of the navigation sheet, find and tap shown texts. */
internal fun Phone.openKeySection(navId: Int): Boolean {
    logIn("admin", "Admin@123")
    if (!waitFor(20) { activity is MainActivity }) return false
    tap(com.calvodex.pmp.R.id.menuButton)
    if (!waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(navId) != null }) return false
    tapDialog(navId)
    return true
}

private fun View.withText(text: String): View? = when {
    isShown && this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** The shown view with this text, on the screen or in the open dialog. */
internal fun Phone.shownText(text: String): View? = activity.window.decorView.withText(text)
    ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.withText(text)

/** Taps the row (the nearest clickable parent) that shows this text. */
internal fun Phone.tapRow(text: String) =
    generateSequence(shownText(text)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
