// Stand-in for the vendor SDK's application-context holder under its obfuscated name: appcontext.AppContextHolder.
package K8

import android.content.Context
import appcontext.AppContextHolder

object b_2 {
    @JvmStatic
    fun a(): Context = AppContextHolder.context
}
