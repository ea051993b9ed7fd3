/*
 * Names the resource types as enum constants that Gson reads and writes through their
 * @SerializedName strings. The companion lookup maps a plain name string back to a constant. Every
 * constant except OTHER is annotated, and each annotated name matches that constant's
 * resourceName, so JSON values and lookup names agree. OTHER has no @SerializedName, so Gson uses
 * its constant name for it.
 */
package com.calvodex.pam360.util

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
enum class ResourceType(var resourceName: String) {
    OTHER(""),
    @Expose
    @SerializedName("IBM AS400")
    IBM_AS400("IBM AS400"),
    @Expose
    @SerializedName("File Store")
    FILE_STORE("File Store"),
    @Expose
    @SerializedName("Key Store")
    KEY_STORE("Key Store"),
    @Expose
    @SerializedName("VMware ESXi")
    VMWARE_ESXI("VMware ESXi"),
    @Expose
    @SerializedName("Cisco PIX")
    CISCO_PIX("Cisco PIX"),
    @Expose
    @SerializedName("Juniper NetScreen ScreenOS")
    JUNIPER_NETSCREEN_SCREENOS("Juniper NetScreen ScreenOS"),
    @Expose
    @SerializedName("HP UNIX")
    HP_UNIX("HP UNIX"),
    @Expose
    @SerializedName("HP iLO")
    HP_ILO("HP iLO"),
    @Expose
    @SerializedName("IBM AIX")
    IBM_AIX("IBM AIX"),
    @Expose
    @SerializedName("LDAP Server")
    LDAP_SERVER("LDAP Server"),
    @Expose
    @SerializedName("License Store")
    LICENSE_STORE("License Store"),
    @Expose
    @SerializedName("Linux")
    LINUX("Linux"),
    @Expose
    @SerializedName("Mac")
    MAC("Mac"),
    @Expose
    @SerializedName("MS SQL Server")
    MS_SQL_SERVER("MS SQL Server"),
    @Expose
    @SerializedName("MySQL Server")
    MYSQL_SERVER("MySQL Server"),
    @Expose
    @SerializedName("Oracle ALOM")
    ORACLE_ALOM("Oracle ALOM"),
    @Expose
    @SerializedName("Oracle DB Server")
    ORACLE_DB_SERVER("Oracle DB Server"),
    @Expose
    @SerializedName("Oracle ILOM")
    ORACLE_ILOM("Oracle ILOM"),
    @Expose
    @SerializedName("Oracle XSCF")
    ORACLE_XSCF("Oracle XSCF"),
    @Expose
    @SerializedName("Cisco IOS")
    CISCO_IOS("Cisco IOS"),
    @Expose
    @SerializedName("HP ProCurve")
    HP_PROCURVE("HP ProCurve"),
    @Expose
    @SerializedName("Solaris")
    SOLARIS("Solaris"),
    @Expose
    @SerializedName("Cisco Cat OS")
    CISCO_CAT_OS("Cisco Cat OS"),
    @Expose
    @SerializedName("Sybase ASE")
    SYBASE_ASE("Sybase ASE"),
    @Expose
    @SerializedName("Web Site Accounts")
    WEB_SITE_ACCOUNTS("Web Site Accounts"),
    @Expose
    @SerializedName("Windows")
    WINDOWS("Windows"),
    @Expose
    @SerializedName("WindowsDomain")
    WINDOWSDOMAIN("WindowsDomain");

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose resourceName equals
         * the argument exactly and case-sensitively, or null if none does. For example, "Linux"
         * gives LINUX, but "linux" gives null.
         */
        fun findByResourceName(resourceName: String): ResourceType? {
            // values() builds a fresh array on each call, so each lookup walks all the constants
            // until it finds a match.
            for (resourceType in values()) {
                if (resourceType.resourceName == resourceName) {
                    return resourceType
                }
            }
            return null
        }
    }
}
