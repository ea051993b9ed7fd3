// Stand-in for androidx.window's SafeWindowLayoutComponentProvider(loader, adapter) (R8 names; newer than the served
// 1.0.0): a() hands on to the served provider's windowLayoutComponent, the device's WindowLayoutComponent or null
// when the device has no window extensions (read by reflection: the extensions API is not on the classpath).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package p8

import androidx.window.layout.SafeWindowLayoutComponentProvider

class e_2(private val loader: ClassLoader, private val adapter: m8.b_2) {
    fun a(): Any? = try {
        SafeWindowLayoutComponentProvider::class.java.getMethod("getWindowLayoutComponent").invoke(SafeWindowLayoutComponentProvider)
    } catch (e: ReflectiveOperationException) {
        null
    } catch (e: LinkageError) {
        null
    }
}
