/*
 * Request states; each constant's mutable message and code are shared app-wide.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class NetworkState {
    LOADING,
    SUCCESS,
    FAILED,
    NETWORK_ERROR,
    NOTHING;

    var message: String = ""
    var code: Int = -1

}
