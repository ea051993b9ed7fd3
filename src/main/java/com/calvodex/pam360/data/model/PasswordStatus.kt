/*
 * Maps a status text from the server to a PasswordStatus by comparing it with localized strings in
 * the server's language. It fetches the resources for that language, then tests each status string
 * as a substring of the raw text in a fixed order. The file check-in pattern is tried last as a
 * whole-string match, and NONE is the fallback.
 */
package com.calvodex.pam360.data.model

import android.content.Context
import androidx.annotation.Keep
import com.calvodex.pmp.R
import util.LocalizedResources
import java.util.regex.Pattern

@Keep
enum class PasswordStatus {
    NONE,
    REQUEST,
    IN_USE,
    WAITING,
    CHECK_IN,
    CHECK_OUT,
    CHECK_IN_WITH_ACCESS_NOT_ALLOWED,
    ACCESS_NOT_ALLOWED;

    companion object {
        fun fromRawString(context: Context, rawString: String, serverLanguage: String): PasswordStatus {
            // The resources follow serverLanguage, not the device locale, so the comparison texts
            // are in the language the server used; every call fetches them and compiles the
            // pattern again.
            val localizedResources = LocalizedResources.resourcesFor(context, serverLanguage)

            val checkInFileMultiPattern =
                Pattern.compile(localizedResources.getString(R.string.password_status_file_check_in))
            val requestStatus = localizedResources.getString(R.string.password_status_request)
            val inUseStatus = localizedResources.getString(R.string.password_status_in_use)
            val waitingStatus = localizedResources.getString(R.string.password_status_waiting)
            val checkInStatus = localizedResources.getString(R.string.password_status_check_in)
            val checkOutStatus = localizedResources.getString(R.string.password_status_check_out)
            val readOnlyCheckInStatus =
                localizedResources.getString(R.string.password_status_check_in_with_not_allowed)
            val accessNotAllowedStatus = localizedResources.getString(R.string.password_status_not_allowed)

            // The first matching branch wins, so order settles overlaps: a raw string holding both
            // the request text and the in-use text yields REQUEST.
            return when {
                rawString.contains(requestStatus) -> {
                    PasswordStatus.REQUEST // Showing Request
                }
                rawString.contains(inUseStatus) -> {
                    PasswordStatus.IN_USE // Showing In Use
                }
                rawString.contains(waitingStatus) -> {
                    PasswordStatus.WAITING // Showing Waiting
                }
                rawString.contains(checkInStatus) -> {
                    PasswordStatus.CHECK_IN // Showing Check In
                }
                rawString.contains(checkOutStatus) -> {
                    PasswordStatus.CHECK_OUT // Showing Check Out
                }
                rawString.contains(readOnlyCheckInStatus) -> {
                    PasswordStatus.CHECK_IN_WITH_ACCESS_NOT_ALLOWED
                }
                rawString.contains(accessNotAllowedStatus) -> {
                    PasswordStatus.ACCESS_NOT_ALLOWED
                }
                // Unlike the branches above, matches() needs the whole raw string to fit the
                // pattern, not just contain it.
                checkInFileMultiPattern.matcher(rawString).matches() -> {
                    PasswordStatus.CHECK_IN
                }
                else -> {
                    PasswordStatus.NONE // Unknown
                }
            }
        }
    }
}
