// Stand-ins for androidx.window's ExtensionWindowBackend per vendor API level (R8 names r8.a_2 level 0, c_2 level 1,
// d_2 level 2, e_2 level 6, f_2 level 9; not in the served 1.0.0). A backend over a WindowLayoutComponent hands on
// to the served ExtensionWindowLayoutInfoBackend (built by reflection: the extensions API is not on the classpath);
// level 0 reports a layout without display features.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package r8

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.ExtensionWindowLayoutInfoBackend
import androidx.window.layout.WindowBackend
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor

open class c_2(component: Any, bridge: m8.b_2) : WindowBackend by
    (ExtensionWindowLayoutInfoBackend::class.java.constructors.single().newInstance(component) as WindowBackend)

class d_2(component: Any, bridge: m8.b_2) : c_2(component, bridge)

class e_2(component: Any, bridge: m8.b_2) : c_2(component, bridge)

class f_2(component: Any, bridge: m8.b_2) : c_2(component, bridge)

class a_2 : WindowBackend {
    override fun registerLayoutChangeCallback(activity: Activity, executor: Executor, callback: Consumer<WindowLayoutInfo>) {
        executor.execute { callback.accept(WindowLayoutInfo(emptyList())) }
    }

    override fun unregisterLayoutChangeCallback(callback: Consumer<WindowLayoutInfo>) {}
}
