package app.launch

import android.content.Context
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R

/**
 * The what's-new list shown after an upgrade: one entry per release that brought news, oldest
 * first. [versionIndex] of an installed version is the number of those releases it already has,
 * so the entries from that index on are the ones it has not seen.
 */
class WhatsNewHelper(val context: Context, val settingsPreferences: SettingsPreferences) {

    companion object {
        private val RELEASES = listOf("4.1.0", "4.2.3")

        fun whatsNewResIds(): List<Int> = listOf(R.string.whats_new_keep_alive, R.string.whats_new_content)

        fun versionIndex(versionName: String?): Int = RELEASES.count { compare(it, versionName.orEmpty()) <= 0 }

        fun getVersionIndex(versionName: String?): Int = versionIndex(versionName)

        // Compares dotted version names number by number; a missing or non-numeric part counts 0.
        private fun compare(a: String, b: String): Int {
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (d != 0) return d
            }
            return 0
        }
    }
}
