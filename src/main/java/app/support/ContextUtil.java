/*
 * Returns the application context of the given context, rewrapped so that it carries the same
 * device id (API 34 and up) and attribution tag (API 30 and up) as the original.
 */
package app.support;

import android.content.Context;
import android.os.Build;

import app.compat30.AttributionContexts;
import app.compat34.DeviceContexts;

import java.util.Objects;

public abstract class ContextUtil {
    public static Context wrapForSdk(Context context) {
        Context appContext = context.getApplicationContext();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 34) {
            int deviceId1 = DeviceContexts.getDeviceId(context);
            int deviceId2 = DeviceContexts.getDeviceId(appContext);
            // A new context is made only when the two ids differ.
            if (deviceId1 != deviceId2) {
                appContext = DeviceContexts.createDeviceContext(appContext, deviceId1);
            }
        }
        // Runs after the device step and wraps its result, so on API 34 and up both adjustments
        // are kept.
        if (sdkInt >= 30) {
            String attrTag1 = AttributionContexts.getAttributionTag(context);
            String attrTag2 = AttributionContexts.getAttributionTag(appContext);
            if (!Objects.equals(attrTag1, attrTag2)) {
                appContext = AttributionContexts.createAttributionContext(appContext, attrTag1);
            }
        }
        return appContext;
    }
}
