// Stand-in for androidx.core's ContentInfoCompat.BuilderCompat under R8's member names (build, k link URI, m flags,
// setExtras).
package h5

import android.net.Uri
import android.os.Bundle

interface c_2 {
    fun build(): f_2
    fun k(uri: Uri?)
    fun m(flags: Int)
    fun setExtras(bundle: Bundle?)
}
