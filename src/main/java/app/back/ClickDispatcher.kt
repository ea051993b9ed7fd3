/*
 * Handles dialog button presses for several unrelated screens. The action comes from kind, and
 * target and the optional payload are cast to the types that kind expects. The secondary
 * constructor fixes kind at 4 for an SSL error prompt on the SAML login screen, with the fragment
 * as target and the error handler as payload. Several kinds run two steps in a fixed order, target
 * first and payload second. Any kind outside 0 to 7 falls through to a bottom sheet listing swift
 * logins.
 */
package app.back

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.SslErrorHandler
import app.feedback.FeedbackUtils
import app.login2.LazyInitAction
import app.login2.SamlLoginFragment
import app.modules.ModuleEvent
import app.paging2.clearLiveDataValue
import app.paging2.getAvailableSwiftLogins
import app.paging2.getSwiftLoginLabelRes
import app.launch.MenuItemType
import ui.accountdetails.AccountDetailBottomSheet
import ui.accountdetails.AccountDetailsViewModel
import app.ui.personal.PersonalCategoriesFragment
import app.util.AppUtils
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import java.io.File

/**
 * payload may be null only in the SSL branches, 0 and 4. Every other branch casts it to a non-null
 * type, so a null payload there throws.
 */
class ClickDispatcher(val kind: Int, val target: Any, val payload: Any?) : DialogInterface.OnClickListener {

    constructor(handler: SslErrorHandler?, fragment: SamlLoginFragment) : this(4, fragment, handler)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val a = target as RemoteSessionActivity
                val handler = payload as SslErrorHandler?
                a.sessionEnded = true
                handler?.proceed()
            }
            // target runs first, then the LazyInitAction in payload.
            1 -> {
                (target as Function0<*>).invoke()
                (payload as LazyInitAction).invoke()
            }
            // payload is passed as the single MenuItemType argument of the target function.
            2 -> (target as Function1<MenuItemType, *>).invoke(payload as MenuItemType)
            3 -> {
                (target as Function0<*>).invoke()
                (payload as Function0<*>).invoke()
            }
            4 -> {
                val handler = payload as SslErrorHandler?
                val fragment = target as SamlLoginFragment
                // The pending SSL load is cancelled before the error message is shown through
                // showState with true.
                handler!!.cancel()
                fragment.showState(fragment.getString(R.string.saml_fragment_ssl_error_alert_message), true)
            }
            5 -> {
                // The event's id, type name, message and code become the four positional arguments
                // of target, in that order, and the type is passed as its enum name.
                val moduleEvent = payload as ModuleEvent
                (target as Function4<Any?, Any?, Any?, Any?, *>)(
                    moduleEvent.id,
                    moduleEvent.type.name,
                    moduleEvent.message,
                    moduleEvent.code,
                )
            }
            6 -> {
                // Opens the screenshot annotation screen of the bug reporter
                val currentActivity = target as Activity
                val file = payload as File
                // A file Uri built from payload becomes the intent data, so the annotation screen
                // opens that screenshot.
                val imageUri = Uri.fromFile(file)
                val intent = Intent(currentActivity, IZAImageAnnotationActivity::class.java)
                intent.data = imageUri
                intent.putExtra("attachmentPosition", -1)
                intent.putExtra("fileName", "ZohoZennonixReportBug.png")
                val tracker = FeedbackUtils.module
                // The previous screen name falls back to empty when no foreground activity is
                // reported.
                intent.putExtra("previousScreenName", tracker.getForegroundActivity()?.localClassName ?: "")
                // The orientation is sent as the string form of its numeric code.
                intent.putExtra("orientation", tracker.getDeviceMetaInfo().orientation.code.toString())
                intent.putExtra("source", 1)
                intent.putExtra("type", 0)
                currentActivity.startActivity(intent)
                // This log line is written after startActivity, and only when debug is enabled.
                if (AppUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Open Bug Reporter.", null)
                }
            }
            7 -> {
                val viewModel = target as AccountDetailsViewModel
                val bottomSheet = payload as AccountDetailBottomSheet
                // remoteState is cleared first, and then retry is called on the listener required
                // from the bottom sheet.
                viewModel.remoteState.clearLiveDataValue()
                bottomSheet.requireListener().retry()
            }
            else -> {
                val action = target as Function0<*>
                val fragment = payload as PersonalCategoriesFragment
                action.invoke()
                val fragmentManager = fragment.childFragmentManager
                val title = fragment.getString(R.string.spinner_swift_login_personal_title)
                val swiftLogins = SwiftLogin.getAvailableSwiftLogins()
                // map keeps the order of getAvailableSwiftLogins, so each label sits at the same
                // index as its login.
                val labels = swiftLogins.map { fragment.getString(it.getSwiftLoginLabelRes()) }
                AppUtils.showSpinnerBottomSheet(
                    fragmentManager,
                    title,
                    labels,
                    -1,
                    "401",
                    fragment.getString(R.string.spinner_swift_login_personal_info),
                )
            }
        }
    }
}
