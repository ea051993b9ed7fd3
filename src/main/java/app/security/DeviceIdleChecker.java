/*
 * Stateless singleton that reports whether the given PowerManager says the device is in idle mode.
 */
package app.security;

import android.os.PowerManager;

public final class DeviceIdleChecker
{
    public static final DeviceIdleChecker instance = new DeviceIdleChecker();

    public final boolean isDeviceIdle(PowerManager powerManager)
    {
        return powerManager.isDeviceIdleMode();
    }
}
