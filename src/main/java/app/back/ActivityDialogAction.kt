package app.back

import android.content.DialogInterface
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity

/** Declining the remote session's untrusted certificate: later SSL errors are refused and the screen closes. */
class ActivityDialogAction(val activity: RemoteSessionActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.sessionEnded = false
        activity.finish()
    }
}
