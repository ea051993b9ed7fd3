/*
 * Each function does no work of its own. It passes its first argument as the receiver of the
 * matching extension and returns that extension's result unchanged, so any change in behaviour
 * belongs in the extension.
 */
package app.paging2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.enums.SecondaryAuthMode
import com.calvodex.pam360.core.model.ClipboardTimeout
import com.calvodex.pam360.core.model.KeepAlivePeriod
import com.calvodex.pam360.core.model.SkipPassphrasePeriod
import com.calvodex.pam360.core.model.SwiftLogin
import com.calvodex.pam360.core.model.UIMode

// The extensions of this package under the call form the callers use: the receiver as first argument.

fun getClipboardTimeoutRes(timeout: ClipboardTimeout) = timeout.getClipboardTimeoutRes()

fun getKeepAliveLabelRes(period: KeepAlivePeriod) = period.getKeepAliveLabelRes()

fun getSkipPassphraseLabelRes(period: SkipPassphrasePeriod) = period.getSkipPassphraseLabelRes()

fun getSwiftLoginLabelRes(swiftLogin: SwiftLogin) = swiftLogin.getSwiftLoginLabelRes()

fun getUiModeLabelRes(mode: UIMode) = mode.getUiModeLabelRes()

/**
 * These two conversions go in opposite directions between SwiftLogin and SecondaryAuthMode.
 */
fun toSecondaryAuthMode(swiftLogin: SwiftLogin) = swiftLogin.toSecondaryAuthMode()

fun toSwiftLogin(mode: SecondaryAuthMode) = mode.toSwiftLogin()

fun <T> clearLiveDataValue(liveData: MutableLiveData<T>) = liveData.clearLiveDataValue()

/**
 * This works only for values that are MutableLiveData at runtime. Any other LiveData makes the
 * cast throw ClassCastException before anything is cleared.
 */
@Suppress("UNCHECKED_CAST")
fun <T> clearLiveDataValue(liveData: LiveData<T>) = (liveData as MutableLiveData<T>).clearLiveDataValue()

fun showShortToast(context: Context, message: String) = context.showShortToast(message)

fun dpToPx(context: Context, dp: Int) = context.dpToPx(dp)
