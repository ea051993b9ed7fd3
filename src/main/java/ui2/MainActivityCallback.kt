/*
 * Callback taking one untyped value, whose meaning depends on the type fixed at construction. Type
 * 0 reads the value as a MenuItemType: SETTINGS shows settings, PERSONAL opens PersonalActivity
 * only when the product version enables it, and any other item, including null, does nothing. Any
 * other type reads the value as a string tag. A new non-null tag is stored in settings preferences
 * and may then start the Play in-app review flow.
 */
package ui2

import android.content.Intent

import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.ui.MainActivity
import app.launch.MenuItemType
import app.paging2.ProductVersionCompat
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.play.core.review.ReviewManagerFactory

class MainActivityCallback(
    private val activity: MainActivity,
    private val type: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // A value that is neither null nor a MenuItemType throws ClassCastException here.
                val itemType = value as MenuItemType?
                when (itemType) {
                    MenuItemType.SETTINGS -> activity.showSettings()
                    MenuItemType.PERSONAL -> {
                        val productVersion = activity.productVersionCompat as ProductVersionCompat
                        if (productVersion.isPersonalEnabled()) {
                            activity.startActivity(Intent(activity, PersonalActivity::class.java))
                        }
                    }
                    else -> Unit
                }
            }
            else -> {
                // A null tag, or one that equals the stored value, skips the review flow
                // entirely.
                val tag = value as String?
                if (tag != null && tag != activity.settingsPreferences.inAppRatingMillis) {
                    // The tag is stored before availability is checked. The same tag therefore
                    // never triggers another attempt, even when Play services are missing or the
                    // request fails.
                    activity.settingsPreferences.inAppRatingMillis = tag
                    val availability: GoogleApiAvailabilityLight = GoogleApiAvailability.getInstance()
                    // The result is compared with 0, the success code of this check.
                    val available = availability.isGooglePlayServicesAvailable(
                        activity,
                        GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
                    )
                    // In-app review is only requested when Play services are available
                    if (available == 0) {
                        // The review manager uses the application context, falling back to the
                        // activity when that is null.
                        val context = activity.applicationContext ?: activity
                        val reviewClient = ReviewManagerFactory.create(context)
                        // The review request completes asynchronously, and the flow is launched on
                        // the activity only if the request task succeeded.
                        reviewClient.requestReviewFlow().addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                reviewClient.launchReviewFlow(activity, task.result)
                            }
                        }
                    }
                }
            }
        }
    }
}
