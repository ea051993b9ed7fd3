// Stand-in for the vendor in-app ratings SDK's lazy initializers (missing with the SDK core): the ratings module's
// preferences file (its AnalyticsModule fileName) and the Play in-app review manager.
package yk

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import appcontext.AppContextHolder

object RatingsInitializers {
    @JvmField
    val preferencesInitializer: () -> android.content.SharedPreferences = { ZennonixInAppRatings.getPreferences() }

    @JvmField
    val reviewManagerInitializer: () -> ReviewManager = { ReviewManagerFactory.create(AppContextHolder.context) }
}
