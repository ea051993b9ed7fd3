/*
 * Request body naming a stored file by password, account, resource and custom-field column; two
 * serialized flags are derived at construction, and serverBuildNumber, lacking @Expose, only
 * steers their format.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Locale

@Keep
data class FileRequestBody(
    @Expose
    @SerializedName("PASSWDID")
    val passwordId: String?,

    @Expose
    @SerializedName("ACCOUNTID")
    val accountId: String?,

    @Expose
    @SerializedName("RESOURCEID")
    val resourceId: String?,

    @Expose
    @SerializedName("CUSTOMFIELDCOLUMNNAME")
    val customFieldColumnName: String?,

    val serverBuildNumber: Int
) {
    /**
     * True when a column name is given, sent as "TRUE" for build 10400 but "true" for 10500.
     */
    @Expose
    @SerializedName("ISCUSTOMFIELD")
    private val isCustomField: String =
        checkBuildForCase((customFieldColumnName != null).toString())

    /**
     * ACCOUNT needs both a column and an account ID; any other mix, even no column, sends
     * RESOURCE.
     */
    @Expose
    @SerializedName("CUSTOMFIELDTYPE")
    private val customFieldType: String =
        if (customFieldColumnName != null && accountId != null) "ACCOUNT" else "RESOURCE"

    // Older server builds expect the flag in upper case; this build's product is "pmp"
    private fun checkBuildForCase(value: String): String {
        return if (("pmp" == "pmp" && serverBuildNumber < 10500) || ("pmp" == "pam" && serverBuildNumber < 5000)) {
            value.uppercase(Locale.ENGLISH)
        } else {
            value
        }
    }
}
