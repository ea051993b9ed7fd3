package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calvodex.pam360.core.model.FirstFactor

@Keep
data class ServerDetailsResponse(

    @Expose
    @SerializedName("BANNERBUTTON")
    val bannerButton: String,

    @Expose
    @SerializedName("BANNERLINK")
    val bannerLink: String,

    @Expose
    @SerializedName("BANNERMESSAGE")
    val bannerMessage: String,

    @Expose
    @SerializedName("BASELANGUAGE")
    val baseLanguage: String,

    @Expose
    @SerializedName("BUILDNUMBER")
    val buildNumber: String,

    @Expose
    @SerializedName("DEFAULTDOMAIN")
    val defaultDomain: String = "",

    @Expose
    @SerializedName("FIRSFACTOR")
    val firstFactor: FirstFactor = FirstFactor.LOCAL,

    @Expose
    @SerializedName("DOMAINLIST")
    val domains: List<Domain>? = null,

    @Expose
    @SerializedName("GLOBALTREE")
    val globalTree: Boolean,

    @Expose
    @SerializedName("ISLOCALAUTHENABLED")
    val isLocalAuthEnabled: Boolean,

    @Expose
    @SerializedName("ISSECONDFACTORENABLED")
    val isSecondFactorEnabled: Boolean,

    @Expose
    @SerializedName("ISSAMLENABLED")
    val isSamlEnabled: Boolean,

    @Expose
    @SerializedName("MSPENABLED")
    val isMSP: Boolean,

    @Expose
    @SerializedName("PRIVACYLINK")
    val privacyLink: String,

    @Expose
    @SerializedName("PRIVACYMESSAGE")
    val privacyMessage: String,

    @Expose
    @SerializedName("RDPPORT")
    val rdpPort: Int,

    @Expose
    @SerializedName("REBRANDLOGONAME")
    val rebrandLogoName: String,

    @Expose
    @SerializedName("STATISTICSCOLLECTIONSTATUS")
    val statisticsCollectionStatus: Boolean

) {
    // Kept for the same reason, since Gson builds each DOMAINLIST entry reflectively.
    @Keep
    data class Domain(

        @Expose
        @SerializedName("DOMAINNAME")
        val name: String
    ) {
        /**
         * Each constant's value is identical to its own name.
         */
        companion object {
            const val LOCAL = "LOCAL"
            const val AD = "AD"
            const val LDAP = "LDAP"
            const val AZUREAD = "AZUREAD"
        }
    }
}
