/*
 * Sends ERROR-level WebView console messages, tagged "[source:line]", to AppticsNonFatals, and
 * drops messages at other levels.
 */
package app.back

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.zoho.apptics.crash.AppticsNonFatals

class ConsoleErrorLogger() : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            val consoleMessageText = consoleMessage.message()
            val sourceIdAndLine = "[${consoleMessage.sourceId()}:${consoleMessage.lineNumber()}]"
            AppticsNonFatals.c(consoleMessageText, sourceIdAndLine)
        }
        // Returning true for every message marks all console output as handled.
        return true
    }
}
