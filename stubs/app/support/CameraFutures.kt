// Stand-ins for CameraX's future helpers under their obfuscated names: we_2.a wraps a step as a
// future, vd_2.a() is the direct executor.
package app.support

import java.util.concurrent.Executor

object we_2 {
    @JvmStatic fun a(step: Any?): Any? = step
}

object vd_2 {
    @JvmStatic fun a(): Executor = Executor { it.run() }
}
