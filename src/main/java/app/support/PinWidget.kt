package app.support

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import logging.AppLogger

// Asks the launcher to pin the widget, only when pinning is supported and no instance exists yet.
fun requestPinWidget(context: Context, widgetProvider: Class<*>) {
    val appWidgetManager = AppWidgetManager.getInstance(context)
    val widgetProviderComponentName = ComponentName(context, widgetProvider)
    // Checked before the support check; an empty id list means no instance of this provider is
    // placed yet.
    val noWidget = appWidgetManager.getAppWidgetIds(widgetProviderComponentName).isEmpty()
    if (!appWidgetManager.isRequestPinAppWidgetSupported) {
        widgetProvider::class.simpleName
        AppLogger.log()
        return
    }
    if (!noWidget) {
        widgetProvider::class.simpleName
        AppLogger.log()
        return
    }
    // Null options and null callback, so no result is delivered back after the user's choice.
    appWidgetManager.requestPinAppWidget(widgetProviderComponentName, null, null)
}
