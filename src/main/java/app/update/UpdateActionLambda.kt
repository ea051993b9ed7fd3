/*
 * Packs several no-argument actions into one function class whose `kind` selects the branch. The
 * four companion instances fix kinds 0 to 3. Kind 1 lazily creates a shared `xc.g_2` and returns
 * one of its parts. Kind 2 calls `a()` on the object returned by `module.k()`. Kind 3 and any
 * other value do nothing and return `Unit`.
 */
package app.update

import com.zoho.zennonix.appupdates.AppUpdateModuleImpl
import core.ModuleContext

class UpdateActionLambda(val kind: Int) : () -> Any? {
    companion object {
        @JvmField
        val getUpdateModule = UpdateActionLambda(0)

        @JvmField
        val createUpdateManager = UpdateActionLambda(1)

        @JvmField
        val dismissAlert = UpdateActionLambda(2)

        @JvmField
        val noOpAction = UpdateActionLambda(3)
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> AppUpdateModuleImpl.C()
            1 -> {
                val context = ModuleContext.getContext()
                val component: xc.g_2
                // Locking on the `xc.c_2` class lets only one thread create the shared instance;
                // every later call reuses `xc.c_2.a`.
                synchronized(xc.c_2::class.java) {
                    if (xc.c_2.a == null) {
                        // The application context is preferred so the cached instance does not
                        // hold the caller's context, and the caller's context is the fallback when
                        // it is null.
                        val applicationContext = context.applicationContext
                        xc.c_2.a = xc.g_2(a5.a_2(applicationContext ?: context, 0.toByte()))
                    }
                    component = xc.c_2.a
                }
                // The cast throws `ClassCastException` if `c.a()` returns anything other than
                // `xc.b_2`.
                component.c.a() as xc.b_2
            }
            2 -> {
                (AppUpdateManager.module.k() as xc.f_2).a()
                Unit
            }
            else -> {
                // no-op
                Unit
            }
        }
    }
}
