/*
 * Serves as the line sink for OkHttp's HttpLoggingInterceptor, opening the app-private
 * network_logs file in append mode for each message.
 */
package network

import android.content.Context
import app.server.ServerSupport
import okhttp3.logging.HttpLoggingInterceptor
import java.io.OutputStreamWriter
import java.util.Calendar

class NetworkLogger(val context: Context, val networkUtil: ServerSupport) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // Appends every logged network line, with a timestamp, to a local file.
        try {
            val fOut = context.openFileOutput("network_logs", Context.MODE_APPEND)
            fOut.use { outputStream ->
                outputStream.write("".toByteArray())
                val writer = OutputStreamWriter(outputStream, Charsets.UTF_8)
                // Each entry is the local time, " :- ", the message, then a space and \n\r.
                writer.append(Calendar.getInstance().time.toString() + " :- " + message + " \n\r")
                writer.flush()
                writer.close()
            }
        } catch (e: Exception) {
            networkUtil.logNonFatal("network_logger", e)
        }
    }
}
