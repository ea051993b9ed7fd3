package phone;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's home screen (a stand-in for a device, not the app): it places an app widget as a home screen
 * does, through Robolectric's AppWidgetManager: the provider info from the receiver's manifest meta-data, a
 * widget id bound to it, the provider's ENABLED and UPDATE broadcasts, and the host view that shows the
 * latest RemoteViews the app sent, laid out at the provider's minimum size.
 */
public final class HomeScreen {
    private static int widgetId;

    private HomeScreen() {}

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Places the widget of the given AppWidgetProvider class (as the manifest names its receiver): the home
     * screen binds a widget id to the provider with the size it gives it, then the system sends the provider
     * its ENABLED (its first widget) and UPDATE broadcasts.
     */
    public static void place(String receiver) throws Exception {
        ComponentName provider = new ComponentName(app(), receiver);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        int xml = app().getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser parser = app().getResources().getXml(xml);
        while (parser.next() != XmlPullParser.START_TAG) ;
        TypedArray a = app().obtainStyledAttributes(Xml.asAttributeSet(parser),
                new int[] {android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.initialLayout});
        info.minWidth = a.getDimensionPixelSize(0, 0);
        info.minHeight = a.getDimensionPixelSize(1, 0);
        info.initialLayout = a.getResourceId(2, 0);
        a.recycle();
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        shadowOf(manager).addInstalledProvider(info);
        // A home screen may bind widgets (it holds BIND_APPWIDGET); it tells the provider the size it gives (dp).
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        float dp = app().getResources().getDisplayMetrics().density;
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, (int) (info.minWidth / dp));
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, (int) (info.minHeight / dp));
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, (int) (info.minWidth / dp));
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, (int) (info.minHeight / dp));
        int id = widgetId + 1;
        manager.bindAppWidgetIdIfAllowed(id, provider, size);
        widgetId = id;
        if (manager.getAppWidgetIds(provider).length == 1) send(receiver, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        send(receiver, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    /** The system's broadcast to a manifest receiver: a new instance, which may finish it later (goAsync). */
    private static void send(String receiver, Intent intent) throws Exception {
        BroadcastReceiver instance = (BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance();
        instance.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null,
                BroadcastReceiver.PendingResult.TYPE_COMPONENT, false, false, null, 0, 0));
        instance.onReceive(app(), intent.setComponent(new ComponentName(app(), receiver)));
    }

    /** The placed widget's host view, laid out at its size; null when none is placed. */
    public static View view() {
        if (widgetId == 0) return null;
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        AppWidgetProviderInfo info = manager.getAppWidgetInfo(widgetId);
        View view = shadowOf(manager).getViewFor(widgetId);
        // Until the app sends its first RemoteViews, the host shows the provider's initial layout.
        if (view == null) view = android.view.LayoutInflater.from(app()).inflate(info.initialLayout, new android.appwidget.AppWidgetHostView(app()), true);
        view.measure(View.MeasureSpec.makeMeasureSpec(info.minWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(info.minHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, info.minWidth, info.minHeight);
        return view;
    }

    /** The widget's shown view whose id name or text is the given word (the host view is no activity's, so not "shown" to View). */
    public static View find(String word) {
        return view() == null ? null : find(view(), word);
    }

    private static View find(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() > 0xffffff && word.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equalsIgnoreCase(word)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Saves a picture of the widget; returns the file or the error. */
    public static String shot(String file) {
        View view = view();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            return e.toString();
        }
    }
}
