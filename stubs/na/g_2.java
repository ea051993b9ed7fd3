// Stand-in name for the vendor SDK's debug switch (its core can't be had; see debug.AppticsDebug):
// k() says whether debug logging is on (off), b(args) logs its arguments only while it is on; d() is the
// SDK's no-argument debug trace after a failed shell read (what it records is not known; nothing here).
package na;

public final class g_2 {
    public static boolean k() {
        return debug.AppticsDebug.isEnabled();
    }

    // n(): the SDK's hand-off after a record is kept (app.security.SuspendTask case 6); nothing is kept here.
    public static void n() {
    }

    public static void b(Object[] args) {
        if (k()) {
            android.util.Log.d("Zennonix Debug", java.util.Arrays.toString(args));
        }
    }

    public static void d() {
    }
}
