// The login screen's Coil target for the server's rebranded logo (LoginFragmentObserver case 0, kind 25): it shows the
// loaded logo and keeps it as app_logo_1.png in the logo directory (the app's files), where the login screens look first.
package app.paging2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import coil.target.Target
import com.calvodex.pmp.R
import java.io.File

class ResourcePagingSource(val fragment: Fragment, val kind: Int) : Target {
    override fun onSuccess(result: Drawable) {
        fragment.view?.findViewById<ImageView>(R.id.logo)?.setImageDrawable(result)
        File(fragment.context?.filesDir ?: return, "app_logo_1.png").outputStream().use {
            result.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
