// Stand-in for a vendor SDK call the logout makes first (the SDK's core can't be had and its backend is
// not reached): nothing was registered with the vendor's service for this device, so there is nothing to reset.
package notifications

import android.content.Context

object NotificationSetup {
    @Suppress("UNUSED_PARAMETER")
    fun reset(context: Context) {}
}
