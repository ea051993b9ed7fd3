package app.paging2

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.SharedPreferences
import com.calvodex.pmp.R
import java.util.UUID
import androidx.core.app.NotificationCompat.Action
import androidx.core.app.NotificationCompat.Builder
import androidx.core.app.NotificationManagerCompat as k
import androidx.core.content.ContextCompat
import androidx.work.WorkManager

class NotificationHelper(val context: Context) {

    /**
     * Both are created on first access, so constructing the helper does no preference or manager
     * work.
     */
    private val preferences by lazy(NotificationLazyFactory(0, this))
    // AppDelegate reads the Lazy itself to create its channels.
    @Suppress("UNCHECKED_CAST")
    val notificationManager = lazy(NotificationLazyFactory(1, this)) as Lazy<k>

    /**
     * Build the access request fetch notification with a cancel action
     * @param workerId id of the work that the cancel action stops
     */
    fun buildAccessRequestNotification(workerId: UUID): Notification {
        val channelId = "access_request_notification_channel"
        return Builder(context, channelId).run {
            setContentTitle(context.getString(R.string.notification_manager_access_request_fetch_title))

            setSmallIcon(R.drawable.ic_notification)

            setSilent(true)

            setColor(context.resources.getColor(R.color.colorAccent, context.theme))

            setPriority(-1)

            addAction(
                Action(R.drawable.ic_close, context.getString(R.string.common_button_text_cancel),
                    WorkManager.getInstance(context).createCancelPendingIntent(workerId)))

            build()
        }
    }

    /**
     * Returns the notification id stored for the key, assigning and storing a new one if absent
     */
    fun notificationIdFor(notifKey: String): Int {
        if (getNotificationIdPreferences().contains(notifKey)) {
            // The 999 default is never returned, because contains() was checked first.
            return getNotificationIdPreferences().getInt(notifKey, 999)
        }
        else {
            // The new id is the stored key count plus 999. An empty store gives 999 and the next
            // new key gets 1000. Ids stay distinct only while entries are added and never removed.
            val c = getNotificationIdPreferences().all.size + 999
            val editor = getNotificationIdPreferences().edit()
            editor.putInt(notifKey, c)
            // apply() updates the in-memory map at once, so a repeated call with the same key gets
            // the same id before the write reaches disk.
            editor.apply()
            return c
        }
    }

    /**
     * notification id handler preference
     */
    fun getNotificationIdPreferences(): SharedPreferences  {
        return preferences as SharedPreferences
    }

    /**
     * Show notification
     * @param notificationId : Id of the notification
     * @param notification : Notification
     */
    fun showNotification(notificationId: Int, notification: Notification) {

        /**
         * Verify permission status
         */
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == 0) {

            // Reached only when POST_NOTIFICATIONS is granted; otherwise nothing is posted.
            val manager = notificationManager.value
            manager.notify(notificationId, notification)

        }
    }
}
