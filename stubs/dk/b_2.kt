// Stand-in for the vendor analytics SDK core's service registry (R8 name; the core can't be had): q the crash
// recorder, made on first use, and g() the user manager.
package dk

object b_2 {
    @JvmField val q: Lazy<fk.p0_2> = lazy { fk.p0_2() }

    private val user by lazy { qk.g_2() }

    @JvmStatic fun g(): qk.g_2 = user
}
