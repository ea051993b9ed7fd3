// Stand-in for the vendor crash SDK's tracker (its core can't be had): v, the crash recorder made on first use
// (fk.p0_2, which accepts records and sends none), as app.security.SuspendTask case 6 reads it.
package com.zoho.apptics.crash

object AppticsCrashTracker {
    @JvmField
    val v: Lazy<fk.x_2> = lazy { fk.p0_2() }
}
