// Stand-in for the vendor in-app ratings SDK's own rating popup (missing with the SDK core), which
// ZennonixInAppRatings shows when the Play in-app review can't be used: it asks the user to rate the app;
// "Rate now" opens the app's store page, "Later" marks the popup cancelled so that it may show again after the
// days ZennonixInAppRatings waits.
package yk

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zoho.zennonix.rateus.ZennonixInAppRatings

class RatingFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setMessage("Enjoying the app? Rate it on the Play Store.")
            .setPositiveButton("Rate now") { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")))
            }
            .setNegativeButton("Later") { _, _ ->
                ZennonixInAppRatings.preferences.edit().putBoolean("isPopupCancelled", true).apply()
            }
            .create()
    }
}
