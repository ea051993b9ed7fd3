// Stand-in for the vendor feedback SDK core's module interface (missing with the SDK core), which the tree's
// com/zoho/zennonix/feedback/ZennonixFeedbackModuleImpl.kt implements: the members it overrides.
package feedbackcore

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.feedback.DeviceMetaInfo
import feedback.ConfigStore

interface FeedbackModule {
    fun getForegroundActivity(): Activity?

    fun getDeviceMetaInfo(): DeviceMetaInfo

    fun getAppContext(): Context?

    fun getConfigStore(): ConfigStore

    fun getSharedPreferences(): SharedPreferences
}
