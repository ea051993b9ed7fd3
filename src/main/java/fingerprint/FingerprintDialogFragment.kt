/*
 * Shows a fingerprint prompt as a dialog, runs one fingerprint authentication while the fragment
 * is resumed and cancels it when paused. Each time the view is created, onCreateView builds a
 * DetailRowClickListener from the dialog's icon, status text, cancel button, drawables and colors.
 * onResume starts authentication through that helper's CancellationSignal, and onPause cancels it.
 * The validating flag and dialogType choose the title and description texts. Tearing down the view
 * finishes the host activity, except during a configuration change, where the retained instance
 * dismisses itself in onStart.
 */
package fingerprint

import android.app.Activity
import android.app.Application
import android.app.DialogFragment
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.account.HttpRequest
import app.pin.DialogDismissTask
import app.pin.DialogKeyListener
import app.pin.FingerprintCallback
import app.pin.DetailRowClickListener
import app.pin.PinFragmentListener
import app.pin.ViewClickHandler

import com.calvodex.pmp.R

import java.io.Serializable

class FingerprintDialogFragment : DialogFragment(), Serializable {

    /**
     * Consumed by runPendingCallback, which clears it and runs retryRunnable at once.
     */
    @JvmField
    var cancelPending = false
    /**
     * Passed unchanged to FingerprintManager.authenticate in onResume and may stay null.
     */
    var cryptoObject: FingerprintManager.CryptoObject? = null
    /**
     * Compared only with 7010 and 7004 to choose the personal variants of the title and
     * description.
     */
    var dialogType: Int = 0
    /**
     * Consumed by runPendingCallback, which clears it and runs hideRunnable at once; checked after
     * cancelPending.
     */
    @JvmField
    var authPending = false
    @JvmField
    var dismissed = false
    /**
     * Rebuilt on every onCreateView, so onPause and onResume must not run before the first view
     * exists.
     */
    lateinit var fingerprintHelper: DetailRowClickListener
    var fingerprintManager: FingerprintManager? = null

    lateinit var handler: Handler
    lateinit var hostActivity: Activity
    var viewCreated = false

    @JvmField
    val hideRunnable = DialogDismissTask(this, 0)
    @JvmField
    val retryRunnable = DialogDismissTask(this, 1)
    lateinit var listener: PinFragmentListener
    /**
     * Switches the texts from the first-time strings to the validate strings.
     */
    var validating = false
    // Set when the view is torn down for a configuration change: the recreated activity shows a
    // new prompt of its own, so this one is dismissed in onStart.
    private var replaced = false

    /**
     * Runs at most one queued task per call: if both flags are set, only the retry path runs, and
     * authPending waits for the next call. The task is removed from the handler before it runs, so
     * it does not run a second time later. Returns false when neither flag is set.
     */
    fun runPendingCallback(): Boolean {
        if (cancelPending) {
            cancelPending = false
            handler.removeCallbacks(retryRunnable)
            retryRunnable.run()
            return true
        }
        if (authPending) {
            authPending = false
            handler.removeCallbacks(hideRunnable)
            hideRunnable.run()
            return true
        }
        return false
    }

    fun getDialogTitle(): String {
        // The numbers differ by mode: outside validation, 7010 selects the personal title; inside
        // validation, 7004 does. For example, dialogType 7004 with validating false gives the
        // plain title.
        return if (!validating) {
            var i: Int = if (dialogType == 7010) {
                R.string.swift_login_finger_print_personal_title
            } else {
                R.string.swift_login_finger_print_title
            }
            resources.getString(i)
        } else {
            var i2: Int = if (dialogType == 7004) {
                R.string.swift_login_validate_finger_print_personal_title
            } else {
                R.string.swift_login_validate_finger_print_title
            }
            resources.getString(i2)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        hostActivity = activity
        // The host activity must implement PinFragmentListener; any other activity fails this cast
        // with a ClassCastException.
        listener = activity as PinFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the replaced flag and other fields
        // survive activity recreation.
        setRetainInstance(true)
        setStyle(1, android.R.style.Theme_Holo_Dialog_NoActionBar)
        // Created on the thread that runs onCreate, so runnables posted to it run on that thread.
        handler = Handler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewCreated = true
        val v =
            inflater.inflate(R.layout.fingerprint_dialog_container, container, false)
        val tvTitle: TextView = v.findViewById<TextView>(R.id.dialogTitle)!!
        val tvDescription: TextView = v.findViewById<TextView>(R.id.fingerprint_description)!!
        val description = if (!validating) {
            resources.getString(R.string.swift_login_finger_print_description)
        } else {
            resources.getString(
                if (dialogType == 7004) R.string.swift_login_validate_finger_print_personal_description
                else R.string.swift_login_validate_finger_print_description
            )
        }
        tvDescription.setText(description)
        val cancel = v.findViewById<Button>(R.id.cancel_button)!!
        cancel.setText(R.string.fingerprint_cancel)
        val fingerprint_icon =
            v.findViewById<ImageView>(R.id.fingerprint_icon)!!
        val fingerprint_status =
            v.findViewById<TextView>(R.id.fingerprint_status)!!
        val activityContext: Context = activity
        val icon = fingerprint_icon.getResources().getDrawable(R.drawable.ic_fp_40px, null)
        // The helper holds the status views, the three icons and the two colors that later steps
        // and FingerprintCallback use.
        fingerprintHelper = DetailRowClickListener(
            fingerprintManager,
            this,
            fingerprint_icon,
            fingerprint_status,
            arrayOf<View>(cancel),
            icon,
            fingerprint_icon.getResources().getDrawable(R.drawable.ic_fingerprint_error, null),
            fingerprint_icon.getResources()
                .getDrawable(R.drawable.ic_fingerprint_success, null),
            activityContext.getResources().getColor(R.color.fp_warning_color),
            activityContext.getResources().getColor(R.color.fp_success_color)
        )
        // ViewClickHandler receives this fragment and selector 0 for the cancel button.
        cancel.setOnClickListener(ViewClickHandler(this, 0))
        val title = getDialogTitle()
        // An empty title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE)
        } else {
            tvTitle.setText(title)
        }
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.getWindow()!!.addFlags(2)
            dialog!!.getWindow()!!.getAttributes()
                .dimAmount = 0.7f
        }
        setShowsDialog(true)
        if (!viewCreated && dialog != null) {
            dialog!!.setTitle(getDialogTitle())
        }
        val fingerprintHelper: DetailRowClickListener = fingerprintHelper
        // Fall back to the system service when no manager was supplied
        val manager = fingerprintHelper.manager
            ?: (HttpRequest.instance.app as Application).getSystemService(FingerprintManager::class.java)
        // Without hardware or enrolled fingerprints, the view is still returned, but it shows the
        // error state below.
        if (manager!!.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            return v
        }
        val message = getString(R.string.error_no_fingerprint_found)
        val statusView = fingerprintHelper.statusText
        // Removes a pending resetTask first, so that it cannot later replace the error message.
        statusView.removeCallbacks(fingerprintHelper.resetTask)
        statusView.setText(message)
        statusView.setTextColor(fingerprintHelper.errorColor)
        fingerprintHelper.iconView.setImageDrawable(fingerprintHelper.errorIcon)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown of the dialog's view finishes the host activity, except for a configuration
        // change and for the dismissal of a prompt that the recreated activity has replaced.
        if (hostActivity.isChangingConfigurations()) {
            // Never set back to false, so any later teardown of this retained instance also leaves
            // the activity running.
            replaced = true
        } else if (!replaced) {
            hostActivity.finish()
        }
    }

    override fun onStart() {
        // A prompt kept over a configuration change leaves before its dialog shows, without
        // finishing the activity; the recreated activity's own prompt stays.
        if (replaced) {
            dismissAllowingStateLoss()
        }
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        val fingerprintHelper: DetailRowClickListener = fingerprintHelper
        // Marks the helper cancelled before the signal fires. The null check makes a second pause
        // without a resume do nothing.
        fingerprintHelper.cancelled = true
        if (fingerprintHelper.cancellationSignal != null) {
            fingerprintHelper.cancellationSignal!!.cancel()
            // Cleared so that onResume always starts with a new signal; a cancelled signal cannot
            // be reused.
            fingerprintHelper.cancellationSignal = null
        }
    }

    override fun onResume() {
        super.onResume()
        dismissed = false
        val fingerprintHelper: DetailRowClickListener = fingerprintHelper
        val crypto: FingerprintManager.CryptoObject? = cryptoObject
        // Fall back to the system service when no manager was supplied
        val manager = fingerprintHelper.manager
            ?: (HttpRequest.instance.app as Application).getSystemService(FingerprintManager::class.java)
        // Authentication starts only when hardware exists and a fingerprint is enrolled; otherwise
        // the error state from onCreateView stays.
        if (manager!!.isHardwareDetected() && manager.hasEnrolledFingerprints()) {
            fingerprintHelper.cancellationSignal = CancellationSignal()
            // Flags are 0, and the null handler means the callbacks arrive on the main looper.
            // FingerprintCallback forwards results to the helper.
            manager.authenticate(
                crypto,
                fingerprintHelper.cancellationSignal,
                0,
                FingerprintCallback(fingerprintHelper),
                null
            )
            // Resets the icon, since an earlier error or success may have changed it.
            fingerprintHelper.iconView.setImageDrawable(fingerprintHelper.defaultIcon)
            fingerprintHelper.cancelled = false
        }
        if (dialog != null) {
            // Installed again on every resume, replacing any earlier key listener.
            dialog!!.setOnKeyListener(DialogKeyListener(this))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Set while state is saved and cleared again in onResume or when view state is restored.
        dismissed = true
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        dismissed = false
    }

}
