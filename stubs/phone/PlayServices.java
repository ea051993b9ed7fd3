// The phone's Google Play services, as GoogleApiAvailability reports them (a stand-in for a device service,
// not the app; Robolectric hands it the calls where its @Config names it): present when the phone has them
// (the launcher's PHONE_PLAY_SERVICES, or a test's own call), else missing, as on a phone without them.
package phone;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class PlayServices {
    public static boolean installed;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return installed ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
