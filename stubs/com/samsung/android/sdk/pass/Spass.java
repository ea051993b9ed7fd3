// Stand-in for the Samsung Pass SDK's entry class (a device SDK no registry serves). This phone has no
// Samsung Pass: initialize fails as the SDK does on such a device, and no feature is enabled.
package com.samsung.android.sdk.pass;

import android.content.Context;
import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Pass is not supported on this device", SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
