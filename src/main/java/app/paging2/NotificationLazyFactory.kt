package app.paging2

import androidx.core.app.NotificationManagerCompat

class NotificationLazyFactory(private val type: Int, private val helper: NotificationHelper) :
    () -> Any {
    /**
     * Type 0 builds the "Notification Ids" preferences in private mode (0); any other type builds
     * the NotificationManagerCompat.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> helper.context.getSharedPreferences("Notification Ids", 0)
            else -> NotificationManagerCompat.from(helper.context)
        }
    }
}
