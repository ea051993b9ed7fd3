// Stand-in for androidx.window's ExtensionsUtil (R8 name; not in the served 1.0.0): a() is safeVendorApiLevel, the
// vendor API level of the device's window extensions, 0 when there are none.
package n8

object f_2 {
    @JvmStatic
    fun a(): Int = try {
        val extensions = Class.forName("androidx.window.extensions.WindowExtensionsProvider").getMethod("getWindowExtensions").invoke(null)
        extensions!!.javaClass.getMethod("getVendorApiLevel").invoke(extensions) as Int
    } catch (e: Throwable) {
        0
    }
}
