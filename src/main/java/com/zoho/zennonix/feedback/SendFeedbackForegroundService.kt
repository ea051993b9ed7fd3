/*
 * Runs one feedback upload as a foreground service and reports the outcome through notifications.
 * onCreate registers the channel on Android O and later and enters the foreground with an
 * indeterminate progress notification. onStartCommand launches a coroutine that sends the
 * feedback, stores the result in status and stops the service. onDestroy then branches on status.
 * Success posts a completion notification and sets ZennonixFeedback.q_3 to -1. Failure or retry
 * posts a notification whose action and dismissal broadcast to FeedbackReceiver.
 */
package com.zoho.zennonix.feedback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.calvodex.pmp.R

import feedbackapi.FeedbackApi
import feedbackapi.FeedbackApiImpl

import feedbackservice.FeedbackState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import oe.g0_2

class SendFeedbackForegroundService : Service() {

    /**
     * The client is created on the first sendFeedback call and reused by later calls on the same
     * service instance.
     */
    private val apiLazy = lazy<FeedbackApi> {
        FeedbackApiImpl()
    }
    private val channelId = "zennonix_feedback_channel"


    companion object {
        /**
         * Maps the API result to FeedbackState by its name: "SUCCESS" and "RETRY" carry over, and
         * any other name gives FAILURE.
         */
        suspend fun sendFeedback(service: SendFeedbackForegroundService): FeedbackState {
            var apiStatus: FeedbackState = FeedbackState.FAILURE
            val v = service.apiLazy.value.sendFeedback(ZennonixFeedback.q_3)
            if (v.name.equals("SUCCESS")) apiStatus = FeedbackState.SUCCESS
            else if (v.name.equals("RETRY")) apiStatus = FeedbackState.RETRY
            return apiStatus
        }
    }


    /**
     * Stays INTITAL until a send finishes, so a service destroyed before that reaches the else
     * branch in onDestroy and posts nothing.
     */
    private var status: FeedbackState = FeedbackState.INTITAL
    /**
     * Id 1 is also used by the foreground and success notifications, so posting with it replaces
     * whichever of them is still shown.
     */
    private val notificationId = 1
    /**
     * Request codes 503 and 204 keep the retry and delete broadcasts as separate PendingIntents.
     */
    private val retryRequestCode = 503
    private val deleteRequestCode = 204

    /**
     * Tapping Retry broadcasts action RETRY and dismissing the notification broadcasts DELETE,
     * both to FeedbackReceiver, which decides what follows.
     */
    private fun showRetryNotification() {
        val retryIntent = Intent(this, FeedbackReceiver::class.java).apply {
            action = "RETRY"
        }
        val retryPendingIntent = PendingIntent.getBroadcast(
            this, retryRequestCode, retryIntent, PendingIntent.FLAG_MUTABLE
        )
        val deleteIntent = Intent(this, FeedbackReceiver::class.java).apply {
            action = "DELETE"
        }
        val deletePendingIntent = PendingIntent.getBroadcast(
            this,
            deleteRequestCode,
            deleteIntent,
            PendingIntent.FLAG_MUTABLE
        )

        val builder = NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(ZennonixFeedback.s)
            setContentTitle(getString(R.string.zennonix_feedback_failure))
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setDeleteIntent(deletePendingIntent)
            addAction(
                0,
                getString(R.string.zennonix_feedback_retry),
                retryPendingIntent
            )
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, builder.build())
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Binding is refused, so the service can only be started.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val sdkInt = Build.VERSION.SDK_INT
        // Notification channels exist only from API 26 (O), and on those versions a notification
        // must name an existing channel.
        if (sdkInt >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val serviceChannel = NotificationChannel(
                channelId,
                getString(R.string.zennonix_feedback_navbar_title_feedback),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager.createNotificationChannel(serviceChannel)
        }
        val builder: Notification.Builder =
            if (sdkInt >= Build.VERSION_CODES.O) Notification.Builder(this, channelId) else Notification.Builder(
                this
            )
        val notification = builder
            .setContentTitle(getString(R.string.zennonix_feedback_navbar_title_feedback))
            .setContentText(getString(R.string.zennonix_feedback_progress))
            .setProgress(100, 1, true)
            .setSmallIcon(ZennonixFeedback.s)
            .setPriority(Notification.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOngoing(true)
            .build()
        startForeground(1, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        when (status) {
            FeedbackState.SUCCESS -> {
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= Build.VERSION_CODES.O) {
                    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Creating a channel with an existing id does not add a second channel, so
                    // repeating this step is harmless.
                    val serviceChannel = NotificationChannel(
                        channelId,
                        getString(R.string.zennonix_feedback_navbar_title_feedback),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    manager.createNotificationChannel(serviceChannel)
                }
                val builder: Notification.Builder =
                    if (sdkInt >= Build.VERSION_CODES.O) Notification.Builder(this, channelId) else Notification.Builder(this)
                val notification: Notification = builder
                    .setContentTitle(getString(R.string.zennonix_feedback_navbar_title_feedback))
                    .setContentText(getString(R.string.zennonix_feedback_success))
                    .setProgress(0, 0, false)
                    .setSmallIcon(ZennonixFeedback.s)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .build()
                // This notification is neither ongoing nor persistent, since auto-cancel lets a
                // tap dismiss it.
                NotificationManagerCompat.from(this).notify(1, notification)
                // Only success changes q_3, so after a failure or retry it keeps its value for the
                // next attempt.
                ZennonixFeedback.q_3 = -1
            }

            FeedbackState.FAILURE -> {
                // Failure and retry show the same notification.
                showRetryNotification()
            }

            FeedbackState.RETRY -> {
                showRetryNotification()
            }

            else -> {
                status = FeedbackState.INTITAL
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command creates its own scope and launches its own send, so two starts send
        // twice and the later result wins. Nothing cancels these scopes in onDestroy.
        CoroutineScope(g0_2.b).launch {
            status = sendFeedback(this@SendFeedbackForegroundService)
            // status is set before stopSelf, so onDestroy sees the result of this send.
            stopSelf()
        }
        // START_STICKY asks the system to recreate a killed service, which runs onCreate and
        // onStartCommand again and so starts another send.
        return START_STICKY
    }
}
