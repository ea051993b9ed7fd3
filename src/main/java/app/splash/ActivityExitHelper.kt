/*
 * Finishes a fragment's host activity after deciding between two outcomes: start MainActivity as a
 * fresh task carrying the current intent's extras, or just return RESULT_OK to the caller.
 */
package app.splash

import android.app.Activity
import android.content.Intent
import app.appupdate.BaseFragment
import com.calvodex.pam360.ui.MainActivity

class ActivityExitHelper(val fragment: BaseFragment) {

    fun finishAndNavigate(showMainActivity: Boolean) {
        val activity = fragment.requireActivity()
        // A shortcut_destination extra forces a relaunch even when showMainActivity is true, so
        // those extras reach MainActivity. Without that extra, a true flag returns RESULT_OK,
        // while a false flag starts MainActivity the same way as the shortcut case.
        when {
            showMainActivity &&
                    activity.intent.hasExtra("shortcut_destination") -> {
                Intent(activity, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtras(activity.intent)
                }.also(activity::startActivity)
            }
            showMainActivity -> {
                activity.setResult(Activity.RESULT_OK)
            }
            else -> {
                Intent(activity, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtras(activity.intent)
                }.also(activity::startActivity)
            }
        }
        activity.finish()
    }

}
