// Stand-in for a library's logger: error lines go to the Android log.
package app.support;

import android.util.Log;

public final class LogWriter {
    private LogWriter() {}

    public static void error(String tag, String message, Throwable error) { Log.e(tag, message, error); }
}
