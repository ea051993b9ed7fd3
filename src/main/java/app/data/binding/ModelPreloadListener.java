/*
 * Logs failures of the model preload under the MobileVisionBase tag. It also creates fresh
 * listeners through m, which only accepts a container whose StatementBinder set is empty.
 */
package app.data.binding;

import android.util.Log;

import fe.b_2;
import fe.r_2;

import helpers.DurationFormatter;
import logging.LogHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import tasks.ErrorListener;

public final class ModelPreloadListener
        implements ErrorListener, b_2 {

    public static final ModelPreloadListener instance = new ModelPreloadListener();
    public static final ModelPreloadListener fallbackInstance = new ModelPreloadListener();

    @Override
    public void onError(final Exception exception) {
        LogHelper logger = MobileVisionBase.logger;
        // The check comes first, so the message is formatted only when error logging is enabled
        // for the tag.
        if (Log.isLoggable((String) logger.tag, Log.ERROR)) {
            Log.e("MobileVisionBase", logger.format("Error preloading model resource"), exception);
        }
    }

    @Override
    public Object m(final r_2 container) {
        Set set = container.c(StatementBinder.class);
        ModelPreloadListener component = new ModelPreloadListener();
        new HashMap<>();
        new HashMap<>();
        Iterator it = set.iterator();
        // Any element makes this throw; an empty set yields a new listener.
        if (it.hasNext()) {
            throw DurationFormatter.unexpectedElement(it);
        }
        return component;
    }
}
