/*
 * Shows a string as a single clickable link in a text view. It installs a movement method with two
 * handlers that both receive the view and the link, and the first handler also gets the optional
 * callback.
 */
package app.support

import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import androidx.appcompat.widget.AppCompatTextView
import app.coroutines.ConstraintAction
import app.tasks2.LambdaAction
import app.ui2.LinkClickMovementMethod

fun linkify(view: AppCompatTextView, link: String, function: (() -> Unit)?) {
    val linkSpan = SpannableString(link)
    linkSpan.setSpan(URLSpan(link), 0, link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    view.setText(linkSpan)
    val movementMethod = LinkClickMovementMethod()
    movementMethod.clickHandler = LambdaAction(view, link, function)
    movementMethod.secondaryHandler = ConstraintAction(9, view, link)
    view.movementMethod = movementMethod
}
