/*
 * Turns the server's free-text password request status into a StatusInfo that holds the raw text,
 * a PasswordRequestStatus and, for one status, the approver name. The text is matched against
 * strings from resources localized to provider.userLanguage, so that property must be set before
 * reading. Writing returns only the raw text.
 */
package com.calvodex.pam360.core.network.util

import app.paging2.getLocalizedResources
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.calvodex.pam360.core.model.PasswordRequestStatus
import com.calvodex.pam360.core.model.response.StatusInfo
import com.calvodex.pmp.R
import java.util.regex.Pattern

/**
 * Derives the request status from the localized status text sent by the server.
 */

class StatusInfoTypeAdapter(
    private val provider: GsonProvider,
) : TypeAdapter<StatusInfo>() {

    // Captures the approver name between '-' and '['
    val statusPattern = Pattern.compile("(?:-)(.+)(?:\\[)")

    override fun write(out: JsonWriter?, value: StatusInfo?) {
        out?.value(value?.raw ?: "")
    }

    override fun read(jIn: JsonReader?): StatusInfo {
        // A null reader gives an empty raw string, which then reads as the first-approver pending
        // status.
        val raw = jIn?.nextString() ?: ""

        var approverName: String? = null

        val resources = provider.appContext.getLocalizedResources(provider.userLanguage)

        // Checks run top to bottom and the first contained text wins, so a raw string holding both
        // the checked-out and the approved texts becomes CHECKED_OUT.
        val requestStatus = when {
            raw.isBlank() -> PasswordRequestStatus.PENDING_DUAL_APPROVAL_FIRST_APPROVER
            raw.contains(resources.getString(R.string.password_request_status_checked_out)) -> PasswordRequestStatus.CHECKED_OUT
            raw.contains(resources.getString(R.string.password_request_status_approved)) -> PasswordRequestStatus.APPROVED
            raw.contains(resources.getString(R.string.password_request_status_pending_request)) -> PasswordRequestStatus.PENDING
            raw.contains(resources.getString(R.string.password_request_status_pending_but_in_use)) -> PasswordRequestStatus.PENDING_RESOURCE_IN_USE
            // These approval texts are looked up through the same resources, which use userLanguage
            // rather than the device locale.
            raw.contains(resources.getString(R.string.password_request_status_pending_you_already_approved_this_multi_approval)) ||
                    raw.contains(resources.getString(R.string.password_request_status_pending_you_already_approved_this_dual_approval)) -> PasswordRequestStatus.PENDING_DUAL_APPROVAL_YOU_APPROVED
            raw.contains(resources.getString(R.string.password_request_status_pending_some_one_else_approved_multi_approval)) ||
                    raw.contains(resources.getString(R.string.password_request_status_pending_some_one_else_approved_dual_approval)) -> PasswordRequestStatus.PENDING_DUAL_APPROVAL_SOMEONE_APPROVED

            else -> PasswordRequestStatus.UNKNOWN
        }

        // Only this status carries an approver name; every other status leaves it null.
        if (requestStatus == PasswordRequestStatus.PENDING_DUAL_APPROVAL_SOMEONE_APPROVED) {

            val matcher = statusPattern.matcher(raw)

            // The greedy group spans from the first '-' to the last '[' on the same line and is
            // not trimmed: "Status - Name [2]" gives " Name ".
            if (matcher.find()) {
                approverName = matcher.group(1)
            }
        }


        return StatusInfo(raw, requestStatus, approverName)
    }


}
