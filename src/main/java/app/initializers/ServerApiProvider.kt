package app.initializers

import android.os.Build
import app.server.ServerSupport

/** Builds, once per ServerSupport, the User-Agent that every API call sends. [caseId] is kept from the call site. */
class ServerApiProvider(val support: ServerSupport, val caseId: Int) : () -> Any? {
    override fun invoke(): Any? {
        val context = support.serverPreferences.appContext
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        return "PMP-Android/$version (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
