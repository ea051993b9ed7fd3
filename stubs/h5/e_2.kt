// Stand-in for androidx.core's ContentInfoCompat.Compat under R8's member names (c clip, getSource, q flags,
// r wrapped ContentInfo).
package h5

import android.content.ClipData
import android.view.ContentInfo

interface e_2 {
    fun c(): ClipData
    fun getSource(): Int
    fun q(): Int
    fun r(): ContentInfo
}
