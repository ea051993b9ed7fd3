/*
 * Request states whose message and code live on single shared enum constants, so values persist
 * across every use.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

@Keep
enum class NetworkState {
    LOADING, SUCCESS, FAILED, NETWORK_ERROR, NOTHING;

    var isMessageAvailable = false

    var message: String = ""
        set(value) {
            isMessageAvailable = true
            field = value
        }

    var code: Int =-1

}
