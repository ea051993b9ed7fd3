// R8's unboxed-enum helper for app.db.ScreenOrientation (the enum kept as ordinal + 1): e gives the
// constant's code (PORTRAIT 0, LANDSCAPE 1).
package x

import app.db.ScreenOrientation

object o_2 {
    @JvmStatic
    fun e(value: Int): Int = ScreenOrientation.values()[value - 1].code
}
