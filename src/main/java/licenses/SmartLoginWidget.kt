package licenses

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.calvodex.pmp.R
import shortcut.ShortcutDestination

/** Home-screen widget for QR web (smart) login: one button that opens the smart-login shortcut. */
class SmartLoginWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The same target as the smart-login app shortcut (res/xml/shortcuts.xml).
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName(context, "com.calvodex.pam360.ui.shortcut.ShortcutActivity")
            .putExtra("shortcut_destination", ShortcutDestination.SMART_LOGIN.value)
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val views = RemoteViews(context.packageName, R.layout.widget_smart_login)
        views.setOnClickPendingIntent(R.id.smartLoginWidgetButton, pendingIntent)
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }
}
