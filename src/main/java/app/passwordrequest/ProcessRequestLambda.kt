/*
 * Sends an approve, check-in or reject call for one password request, then updates the view
 * model's cached list and processing state to match the result. It runs with the view model as
 * receiver and marks processing as loading first. It serializes the request's password and
 * requester ids, and picks the call by type: 0 approves, 1 checks in, any other value rejects.
 * Flags passed to the companion updateRequestStatus then decide whether the row is dropped or put
 * back.
 */
package app.passwordrequest

import events.EventTracker
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.passwordrequest.PasswordRequestViewModel.Companion.updateRequestStatus
import com.calvodex.pam360.core.zennonix.RateMe
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.PasswordRequestInfo
import com.calvodex.pam360.core.model.PasswordRequestStatus
import com.calvodex.pam360.core.model.response.PasswordRequest

/**
 * Sends the call selected by `type` for [PasswordRequest], then updates the cached list and the processing state.
 */
val ProcessRequestLambda: suspend PasswordRequestViewModel.(PasswordRequest, Int) -> Unit = { passwordRequest, type ->
    processingState.value = NetworkState.LOADING
    val passwordRequestInfo = PasswordRequestInfo(passwordRequest.passwordId, passwordRequest.requesterId)
    val json = gsonUtil.toJson2(passwordRequestInfo)

    when (val result = when (type) {
        0 -> passwordRequestService.adminRequestApprove(json)
        1 -> passwordRequestService.adminRequestCheckin(json)
        else -> passwordRequestService.adminRequestReject(json)
    }) {
        is Success -> {
            val event = RateMe.ACCESS_REQUEST
            EventTracker.trackEvent(event.name, RateMe::class.java.simpleName, hashMapOf())
            val requestStatus = result.body!!
            if (type == 0) {
                if (requestStatus.statusInfo.status == PasswordRequestStatus.APPROVED ||
                    requestStatus.statusInfo.status == PasswordRequestStatus.PENDING_DUAL_APPROVAL_YOU_APPROVED
                ) {
                    // Flags 12 = 8 | 4, so the row goes back at its old index with the returned
                    // statusInfo and isLoading false.
                    updateRequestStatus(passwordRequest, requestStatus, action = 12) // add
                } else {
                    // Flags 4 lack bit 8, so an approval answered with any other status drops the
                    // row.
                    updateRequestStatus(passwordRequest, requestStatus, action = 4) // remove
                }
            } else {
                // Check-in and reject results always drop the row.
                updateRequestStatus(passwordRequest, requestStatus, action = 4) // remove
            }
            processingState.value = NetworkState.SUCCESS
        }
        is Failure -> {
            // Flags 14 = 8 | 4 | 2 put the unchanged request back at its index with isLoading
            // false.
            updateRequestStatus(passwordRequest, null, action = 14) // add existing
            NetworkState.FAILED.apply {
                message = result.message
                code = result.code
            }.also { processingState.value = it }
        }
        is NetworkError -> {
            updateRequestStatus(passwordRequest, null, action = 14) // add existing
            NetworkState.NETWORK_ERROR.apply {
                message = result.message
                code = result.code
            }.also { processingState.value = it }
        }
    }
}
