package app.paging2

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.calvodex.pmp.R

/** The bundled login logo for the current night mode, in its MSP variant when [isMsp]. */
fun Context.getLogoDrawable(isMsp: Boolean): Drawable? {
    val night = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    val res = if (night) {
        if (isMsp) R.drawable.login_logo_msp_night else R.drawable.login_logo_night
    } else if (isMsp) R.drawable.login_logo_msp else R.drawable.login_logo
    return AppCompatResources.getDrawable(this, res)
}
