/*
 * Turns a raw server reply string into a status, a success flag and a data object. The constructor
 * sets defaults and then runs parse. Any exception thrown while parsing, such as one from
 * malformed JSON, is caught and leaves the response marked UNKNOWN_FAILURE, so building one never
 * fails on bad input.
 */
package app.zennonix.session

import org.json.JSONObject

internal class ApiResponse(
    response:String?
){
    internal var status: FailureReason
    internal var data:JSONObject
    internal var success:Boolean

    /**
     * Defaults are set first so every field has a value even if parse throws. NONE never survives
     * construction, because parse or the catch always replaces it.
     */
    init {
        this.status= FailureReason.NONE
        this.data= JSONObject()
        this.success=false

        val unknownFailure = FailureReason.UNKNOWN_FAILURE
        try{
            parse(response, unknownFailure)
        }
        catch (e: java.lang.Exception){
            this.status= unknownFailure
            this.success=false
        }

    }

    private fun parse(response: String?, unknownFailure: FailureReason) {
        if(response==null) {
            this.status = unknownFailure
            this.success = false
        }else {
            val j = JSONObject(response)
            val result = j.optString("result")
            if (result == "success") {
                this.status = FailureReason.SUCCESS
                this.success = true
                // A missing or non-object "data" keeps an empty JSONObject, so callers can read it
                // without a null check.
                this.data = j.optJSONObject("data") ?: JSONObject()
            } else if (result == "failure") {
                this.success = false
                // The server code INVALID_TOKEN maps to REFRESH_TOKEN_EXPIRED. Any unlisted or
                // missing code becomes UNKNOWN_FAILURE.
                this.status = when (j.optString("error_code")) {
                    "INVALID_DATA" -> FailureReason.INVALID_DATA
                    "SESSION_TOKEN_EXPIRED" -> FailureReason.SESSION_TOKEN_EXPIRED
                    "INVALID_UUID" -> FailureReason.INVALID_UUID
                    "INVALID_TOKEN" -> FailureReason.REFRESH_TOKEN_EXPIRED
                    "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED" -> FailureReason.URL_THROTTLING_ERROR
                    "INVALID_ATTEMPT" -> FailureReason.INVALID_ATTEMPT
                    else -> {
                        unknownFailure
                    }
                }
            } else {
                this.status = unknownFailure
                this.success = false
            }
        }
    }


}
