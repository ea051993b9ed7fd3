/*
 * Bundles a Context, shared preferences and database wrapper as fixed references.
 */
package analytics

import android.content.Context
import android.content.SharedPreferences

class SyncStorage(
    @JvmField val context: Context,
    @JvmField val preferences: SharedPreferences,
    @JvmField val dbWrapper: ZennonixDBWrapper
)
