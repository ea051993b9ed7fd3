// Stand-in for androidx.security-crypto's encrypted-preferences builder (not served here): the app context.
package app.prefs

import android.content.Context

interface PrefsFactory {
    val appContext: Context
}
