package app.launch

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat

/** Removes the dynamic access-request shortcut that the app pushes for approvers. */
class ShortcutCleaner {
    fun removeShortcuts(context: Context) = removeAccessRequestShortcuts(context)

    fun removeAccessRequestShortcuts(context: Context) {
        ShortcutManagerCompat.removeDynamicShortcuts(context, listOf("accessRequest"))
    }
}
