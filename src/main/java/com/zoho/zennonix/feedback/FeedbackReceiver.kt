/*
 * Receives feedback broadcasts: RETRY restarts the sending service e_2, and DELETE removes the
 * stored feedback row named by ZennonixFeedback.feedbackRowId.
 */
package com.zoho.zennonix.feedback

import F0.s_2
import I8.b_2
import O8.y_2
import Y8.e_2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import y8.a_2

internal class FeedbackReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // action may be null; the nullable equals then returns false, so such intents fall through
        // both branches and nothing happens.
        if (intent.action.equals("RETRY")) {
            a_2.a("ZennonixFeedback - Retry sending Feedback from Foreground Service.")
            val serviceIntent = Intent(context, e_2::class.java)
            // From API 26 the start goes through s_2.k and is logged as a foreground service
            // start; older versions call startService directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                s_2.k(context, serviceIntent)
                a_2.a("ZennonixFeedback - Feedback sending foreground service has started.")
            } else {
                context.startService(serviceIntent)
                a_2.a("ZennonixFeedback - Feedback sending service has started.")
            }
        } else if (intent.action.equals("DELETE")) {
            if (b_2.j()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Delete feedback from Foreground Service.", null)
            }
            val feedbackManager = ZennonixFeedback.d.value as y_2
            val rowId = ZennonixFeedback.feedbackRowId
            // A new scope is created per broadcast on feedbackManager.f, so onReceive returns
            // before the deletion finishes and nothing here cancels it.
            CoroutineScope(feedbackManager.f).launch {
                feedbackManager.deleteFeedback(rowId)
            }
        }
    }
}
