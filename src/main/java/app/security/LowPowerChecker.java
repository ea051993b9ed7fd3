/*
 * Stateless singleton that reports true when low-power standby is enabled or, failing that, when
 * the device is in light idle mode.
 */
package app.security;

import android.os.PowerManager;

public final class LowPowerChecker
{
    public static final LowPowerChecker instance = new LowPowerChecker();

    public final boolean isLowPowerOrLightIdle(PowerManager powerManager)
    {
        return powerManager.isLowPowerStandbyEnabled() || powerManager.isDeviceLightIdleMode();
    }
}
