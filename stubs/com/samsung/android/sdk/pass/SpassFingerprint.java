// Stand-in for the Samsung Pass SDK's fingerprint reader (a device SDK no registry serves). This phone has
// no Samsung Pass: no finger is registered with it and an identify request is refused.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public static final int STATUS_OPERATION_DENIED = 51;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        throw new SpassInvalidStateException("Samsung Pass is not supported on this device", STATUS_OPERATION_DENIED);
    }

    public void cancelIdentify() {
    }

    public String getGuideForPoorQuality() {
        return null;
    }
}
