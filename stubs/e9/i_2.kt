// Stand-in for androidx.core's ContentInfoCompat Api31Impl statics under R8's names; hands on to
// android.view.ContentInfo.Builder.
package e9

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object i_2 {
    fun e(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)
    fun u(builder: ContentInfo.Builder, uri: Uri?) { builder.setLinkUri(uri) }
    fun t(builder: ContentInfo.Builder, flags: Int) { builder.setFlags(flags) }
    fun v(builder: ContentInfo.Builder, extras: Bundle?) { builder.setExtras(extras) }
}
