/*
 * Builds the update alert dialog from `AppUpdateAlertData`, which is resolved lazily. It fills the
 * version_alert layout with the alert's texts and hides buttons according to option. It then wires
 * each button to an `AlertButtonClickListener` whose kind matches that listener's branches. `X()`
 * widens the dialog's window to 90% of the screen. Cancelling the dialog is counted the same as
 * tapping ignore. `getUpdateData` is the single accessor used here and by the click listeners.
 */
package app.update

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import app.transition.DispatchLambda

import analytics.ZennonixSessionBase

import app.util.AppUtils

import com.calvodex.pmp.R

import d2.n_2

import app.appupdate.u_2
import androidx.appcompat.view.ContextThemeWrapper

class UpdateAlertDialogFragment : u_2() {
    /**
     * The value is computed on the first `getUpdateData` call and reused by every later read,
     * including reads from the button listeners.
     */
    val updateDataLazy = lazy(DispatchLambda(this, 25))

    override fun X() {
        super.X()
        // Resizing is skipped when there is no dialog or it has no window yet.
        if (this.Y2 != null && this.Y2!!.window != null) {
            // On a 1080-pixel-wide screen the width becomes 972; the height of -2 is
            // `WRAP_CONTENT`.
            val width = (z().displayMetrics.widthPixels.toDouble() * 0.9).toInt()
            this.Y2?.window?.setLayout(width, -2)
        }
    }

    override fun n0(savedInstanceState: Bundle?): Dialog {
        val sessions = ZennonixSessionBase.sessions
        // Feature 1 is `Window.FEATURE_NO_TITLE`.
        this.Y2?.window?.requestFeature(1)
        // If `ac.b_2` cannot be loaded, the `NoClassDefFoundError` is caught and `n_2` is built
        // directly with the same theme. The error is logged only when analytics is enabled.
        val builder: n_2 = try {
            ac.b_2(this.f0(), R.style.ZennonixInAppUpdatePopupTheme)
        } catch (e: NoClassDefFoundError) {
            val currentSessions = ZennonixSessionBase.sessions
            if (AppUtils.isAnalyticsEnabled()) {
                Log.e("Zennonix Debug", "ZennonixAppUpdate", e)
            }
            n_2(this.f0(), R.style.ZennonixInAppUpdatePopupTheme)
        }

        // The layout is inflated under the same popup theme as the builder so its views pick up
        // the same styling.
        val inflater = LayoutInflater.from(ContextThemeWrapper(this.f0(), R.style.ZennonixInAppUpdatePopupTheme))
        val updateView = inflater.inflate(R.layout.version_alert, null, false)
        val updateText = updateView.requireViewById<TextView>(R.id.update)
        updateText.text = this.getUpdateData().updateNowText
        val ignoreText = updateView.requireViewById<TextView>(R.id.ignore)
        ignoreText.text = this.getUpdateData().neverAgainText
        val remindLaterText = updateView.requireViewById<TextView>(R.id.remind_later)
        remindLaterText.text = this.getUpdateData().remindMeLaterText
        val versionAlertTitle = updateView.requireViewById<TextView>(R.id.version_alert_title)
        versionAlertTitle.text = this.getUpdateData().featureTitle
        val versionAlertDesc = updateView.requireViewById<TextView>(R.id.version_alert_desc)
        versionAlertDesc.text = this.getUpdateData().features

        // Option "2" hides ignore, and "3" hides both ignore and remind later, leaving update as
        // the only button. Any other value shows all three buttons.
        if (this.getUpdateData().option == "2") {
            ignoreText.visibility = View.GONE
        } else if (this.getUpdateData().option == "3") {
            ignoreText.visibility = View.GONE
            remindLaterText.visibility = View.GONE
        }

        // The kinds 0, 1 and 2 must stay in step with the branches in `AlertButtonClickListener`.
        updateText.setOnClickListener(AlertButtonClickListener(this, 0))
        ignoreText.setOnClickListener(AlertButtonClickListener(this, 1))
        remindLaterText.setOnClickListener(AlertButtonClickListener(this, 2))

        builder.v(updateView)
        return builder.g()
    }

    /**
     * A cancel, as opposed to a button tap, runs the same `onIgnored` and `IGNORE_CLICKED` pair as
     * the ignore button.
     */
    override fun onCancel(dialog: DialogInterface) {
        val module = AppUpdateManager.module
        AppUpdateManager.onIgnored()
        AppUpdateManager.sendStats(this.getUpdateData().updateId, UpdateStatsEvent.IGNORE_CLICKED)
    }

    /**
     * The cast throws `ClassCastException` if the lazy value is not an `AppUpdateAlertData`.
     */
    fun getUpdateData(): AppUpdateAlertData = this.updateDataLazy.value as AppUpdateAlertData
}
