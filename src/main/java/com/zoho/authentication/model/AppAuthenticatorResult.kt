package com.zoho.authentication.model

import java.io.Serializable

/**
 * Equality and hashCode still cover all four fields; only toString hides them.
 */
data class AppAuthenticatorResult(val resultCode: Int, val data: String?, val message: String?,val throwable: Throwable?): Serializable {
    // Returns a fixed marker instead of the field values
    override fun toString(): String {
        return "#APPAUTHETICATOR_RESULT#"
    }
}
