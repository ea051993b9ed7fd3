/*
 * Turns a thrown error into user-facing text. Connection-type failures and Retrofit's
 * HttpException map to a server connection message, and SSLException maps to the key
 * "ssl_exception". Anything else is reported to Apptics as a non-fatal, with the server build
 * number and API name attached, before a generic message is returned.
 */
package app.support

import android.content.Context
import android.content.pm.ApplicationInfo
import com.calvodex.pmp.R
import com.zoho.apptics.crash.AppticsNonFatals
import retrofit2.HttpException
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLException

object ErrorMessages {
fun messageFor(t: Throwable, context: Context, buildNumber: String, api: String): String {
    return when {
        t is UnknownHostException
                || t is UnknownServiceException
                || t is SocketTimeoutException
                || t is HttpException
                || t is ConnectException -> {
            if (isDebuggable(context)) na.g_2.b(arrayOfNulls<Any>(0))
            context.getString(R.string.server_connection_error_message)
        }

        t is SSLException -> {
            if (isDebuggable(context)) na.g_2.b(arrayOfNulls<Any>(0))
            "ssl_exception"
        }

        else -> {
            if (isDebuggable(context)) na.g_2.b(arrayOfNulls<Any>(0))
            val attachments = JSONObject().apply {
                put("server_build_number", buildNumber)
                put("api", api)
            }
            // Only this branch reports anything; the network and SSL cases return without sending
            // a report.
            AppticsNonFatals.b(t, attachments)
            context.getString(R.string.untraced_error_message)
        }
    }
}

}

/**
 * True when the app's manifest marks it as debuggable, read from the application info flags.
 */
fun isDebuggable(context: Context): Boolean {
    return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
