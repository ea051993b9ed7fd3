// Stand-in for the vendor SDK's user lookup (its user manager can't be had): the signed-in SDK user's id
// that the feedback screen offers as sender; the app registers no SDK user, so there is none.
package app.feedback2

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity

internal class UserAccountCoroutine(private val activity: IZAFeedbackActivity, private val mode: Int) {
    fun run(): String? = null
}
