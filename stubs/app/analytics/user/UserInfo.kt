// Stand-in for the vendor analytics SDK's user entity (the SDK core can't be had): the fields its
// queries construct it from, and those the user's sync (the tree's UserSyncRepository) and the session runner
// read and set; kept as a row of the SDK's store (analytics.SdkDatabase).
package app.analytics.user

import org.json.JSONObject

class UserInfo(userId: String?, appVersionId: String?, val isCurrent: Boolean) {
    val appVersionId: String = appVersionId ?: ""
    /** The row in the SDK's store. */
    var id: Int = -1
    var userId: String = userId ?: ""
        private set
    var mappedDeviceId: String = ""
    var accountId: String? = null
    var accountKey: String = ""
    var customerGroupId: String = ""
    var customerGroupName: String = ""
    var customerGroupTracking: Boolean = true
    var needsSync: Boolean = true
    var mam: Int = 0
    var userProperties: String? = null

    fun setUserIdentifier(id: String) {
        userId = id
    }

    fun toJson(): JSONObject = JSONObject().put("userid", userId).put("appversionid", appVersionId).put("current", isCurrent)
        .put("mappeddeviceid", mappedDeviceId).put("accountid", accountId ?: JSONObject.NULL).put("accountkey", accountKey)
        .put("customergroupid", customerGroupId).put("customergroupname", customerGroupName)
        .put("customergrouptracking", customerGroupTracking).put("needssync", needsSync).put("mam", mam)
        .put("userproperties", userProperties ?: JSONObject.NULL)

    companion object {
        fun fromJson(j: JSONObject) = UserInfo(j.getString("userid"), j.getString("appversionid"), j.getBoolean("current")).apply {
            mappedDeviceId = j.getString("mappeddeviceid")
            accountId = if (j.isNull("accountid")) null else j.getString("accountid")
            accountKey = j.getString("accountkey")
            customerGroupId = j.getString("customergroupid")
            customerGroupName = j.getString("customergroupname")
            customerGroupTracking = j.getBoolean("customergrouptracking")
            needsSync = j.getBoolean("needssync")
            mam = j.getInt("mam")
            userProperties = if (j.isNull("userproperties")) null else j.getString("userproperties")
        }
    }

    // The columns of the SDK's user table that the tree's UserInfoQuery reads (the row id is id).
    var rowId: Int
        get() = id
        set(value) { id = value }
    var zennonixUserId: String? = null
    var orgId: String = ""
    var zennonixOrgId: String = ""
    var fromOldSDK = false
    var isCustomerTracked = false
}
