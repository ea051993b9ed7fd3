/*
 * Models the server's details reply that Gson maps from JSON, with each property bound to an
 * upper-case key through @SerializedName. It carries the login banner and privacy text, build and
 * language info, the first-factor login type, an optional domain list, feature flags and the RDP
 * port. @Keep stops shrinking from renaming these classes, since Gson finds their fields by
 * reflection.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Every field has a default, so the class has a no-argument constructor: Gson builds the reply
// through it, and a key the reply lacks keeps its default (FIRSFACTOR: LOCAL).
@Keep
data class ServerDetailsResponse(
    @Expose
    @SerializedName("BANNERBUTTON")
    val bannerButton: String = "",
    @Expose
    @SerializedName("BANNERLINK")
    val bannerLink: String = "",
    @Expose
    @SerializedName("BANNERMESSAGE")
    val bannerMessage: String = "",
    @Expose
    @SerializedName("BASELANGUAGE")
    val baseLanguage: String = "",
    @Expose
    @SerializedName("BUILDNUMBER")
    val buildNumber: String = "",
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
    val globalTree: Boolean = false,
    @Expose
    @SerializedName("ISLOCALAUTHENABLED")
    val isLocalAuthEnabled: Boolean = false,
    @Expose
    @SerializedName("ISSECONDFACTORENABLED")
    val isSecondFactorEnabled: Boolean = false,
    @Expose
    @SerializedName("ISSAMLENABLED")
    val isSamlEnabled: Boolean = false,
    @Expose
    @SerializedName("MSPENABLED")
    val isMSP: Boolean = false,
    @Expose
    @SerializedName("PRIVACYLINK")
    val privacyLink: String = "",
    @Expose
    @SerializedName("PRIVACYMESSAGE")
    val privacyMessage: String = "",
    @Expose
    @SerializedName("RDPPORT")
    val rdpPort: Int = 0,
    @Expose
    @SerializedName("REBRANDLOGONAME")
    val rebrandLogoName: String = "",
    @Expose
    @SerializedName("STATISTICSCOLLECTIONSTATUS")
    val statisticsCollectionStatus: Boolean = false
) {
    // One DOMAINLIST entry, read from its DOMAINNAME key. The enclosing domains list defaults to
    // null rather than an empty list, so a reply without DOMAINLIST leaves it null and readers
    // must check before iterating.
    @Keep
    data class Domain(
        @Expose
        @SerializedName("DOMAINNAME")
        val name: String
    ) {
        /**
         * String tags reachable as Domain.LOCAL and so on without an instance; LOCAL has the same
         * spelling as the FirstFactor.LOCAL default.
         */
        companion object {
            const val LOCAL = "LOCAL"
            const val AD = "AD"
            const val LDAP = "LDAP"
            const val AZUREAD = "AZUREAD"
        }
    }

}
