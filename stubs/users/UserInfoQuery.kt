// Stand-in for the vendor SDK core's user lookup task (R8-merged DAO task, case 27; missing with the SDK core): on the
// SDK's store, the user the app named with this user id (the latest such row of the store's users), or null.
package users

import analytics.SdkDatabase
import app.analytics.user.UserInfo
import org.json.JSONObject

class UserInfoQuery(private val userId: String, @Suppress("UNUSED_PARAMETER") appKey: String, @Suppress("UNUSED_PARAMETER") unused: Any?,
                    @Suppress("UNUSED_PARAMETER") case: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(db: Any?): Any? =
        (db as SdkDatabase).sqlite.query("user_info", arrayOf("row_id", "details"), "user_id = ?", arrayOf(userId), null, null, "row_id DESC", "1").use {
            if (it.moveToFirst()) UserInfo.fromJson(JSONObject(it.getString(1))).apply { id = it.getInt(0) } else null
        }
}
