// Play services' GoogleApiAvailability under R8's names, as com/zoho/zennonix/appupdates/ZennonixInAppUpdates.kt
// calls it: d_2.c the instance, c(context) isGooglePlayServicesAvailable.
package k3

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

class d_2 private constructor(private val availability: GoogleApiAvailability) {
    fun c(context: Context): Int = availability.isGooglePlayServicesAvailable(context)

    companion object {
        @JvmField
        val c = d_2(GoogleApiAvailability.getInstance())
    }
}
