// Stand-in for the vendor SDK's module base under the obfuscated name com/zoho/zennonix/feedback/ZennonixFeedback.kt
// extends (the SDK core can't be had): the module's hooks (w, z, u, v) give none, t() is the foreground activity
// that analytics.ZennonixSessionBase keeps, y(name) is the module's preferences file of that name.
package I8

import analytics.ZennonixSessionBase
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder
import analytics.AnalyticsModule

abstract class h_2 {
    open fun w(): Any? = null
    open fun z() {}
    abstract fun x(): AnalyticsModule
    open fun u(): Q8.b_2? = null
    open fun v(): Any? = null

    fun y(name: String): SharedPreferences = AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        @JvmStatic
        fun t(): Activity? = ZennonixSessionBase.currentActivity
    }
}
