// Stand-in for androidx.core's ContextCompat.Api34Impl (private there): hands on to the platform's device calls.
package app.compat34;

import android.content.Context;

public final class DeviceContexts {
    private DeviceContexts() {}

    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    public static Context createDeviceContext(Context context, int deviceId) {
        return context.createDeviceContext(deviceId);
    }
}
