/*
 * Carries the start and end addresses, timeout and port for an SSL range discovery as a
 * Gson-serialized body, with every value kept as a string.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class SSLRangeDiscoveryBody(
    @SerializedName("StartIpAddress")
    @Expose
    val startIpAddress: String,

    @SerializedName("EndIpAddress")
    @Expose
    val endIpAddress: String,

    @SerializedName("TIMEOUT")
    @Expose
    val timeOut: String,

    @SerializedName("PORT")
    @Expose
    val port: String
)
