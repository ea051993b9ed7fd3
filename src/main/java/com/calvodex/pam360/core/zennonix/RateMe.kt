/*
 * Three constants naming the flows that a rate-me entry can belong to.
 */
package com.calvodex.pam360.core.zennonix

import androidx.annotation.Keep

@Keep
enum class RateMe {
    ACCESS_REQUEST,
    PASSWORD,
    LOGIN
}
