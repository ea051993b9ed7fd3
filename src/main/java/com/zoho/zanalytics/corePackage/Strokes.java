/*
 * Relays Android activity lifecycle events to registered Valves listeners and keeps Gasoline's
 * current Context and Activity up to date. register installs one shared callback object on the
 * Application the first time it runs, and it adds a listener on every call. The callbacks count
 * started activities and refresh meta on resume. They pass start, resume, pause and stop to
 * dispatch, which calls the matching method on each listener in registration order. All state is
 * static, so every Engine shares it.
 */
package com.zoho.zanalytics.corePackage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

class Strokes {

    public static Application application;
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * A listener registered twice is kept twice and notified twice per event.
     */
    public static ArrayList<Valves> listeners = new ArrayList<>();

    public Strokes() {
    }

    public static void dispatch(Activity activity, Strokes.strokeStates strokeStates) {
        if (listeners == null || listeners.isEmpty())
            return;

        for (Valves listener : listeners) {
            switch (strokeStates) {
                case STROKE_START:
                    listener.onStart(activity);
                    break;
                case STROKE_RESUME:
                    listener.onResume(activity);
                    break;
                case STROKE_PAUSE:
                    listener.onPause(activity);
                    break;
                case STROKE_STOP:
                    listener.onStop(activity);
                    break;
            }
        }

    }

    void register(Engine engine, Valves stateListener) {
        // The callbacks and the Application registration are each made at most once, so repeated
        // init calls never duplicate lifecycle events.
        if (Strokes.lifecycleCallbacks == null) {
            Strokes.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityResumed(Activity activity) {
                    /* Requesting for Current Context */
                    Gasoline.context = activity.getApplicationContext();
                    Gasoline.activity = activity;
                    // Resume re-reads country, operator and time zone, which may have changed
                    // while the app was away.
                    Gasoline.refreshMeta();

                    Strokes.dispatch(activity, Strokes.strokeStates.STROKE_RESUME);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    /* Requesting for Current Context */
                    Gasoline.context = activity.getApplicationContext();
                    Gasoline.activity = activity;
                    // When one activity opens another, the new one starts before the old one
                    // stops, so the count goes 1, 2, 1 and the activity is not cleared in between.
                    AppFlags.activityCount = AppFlags.activityCount + 1;

                    Strokes.dispatch(activity, Strokes.strokeStates.STROKE_START);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    AppFlags.activityCount = AppFlags.activityCount - 1;
                    // Clearing at zero drops the reference once no activity is visible.
                    if (AppFlags.activityCount <= 0)
                        Gasoline.activity = null;

                    Strokes.dispatch(activity, Strokes.strokeStates.STROKE_STOP);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Do Nothing
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Do Nothing  
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Strokes.dispatch(activity, Strokes.strokeStates.STROKE_PAUSE);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }
            };
        }
        if (Strokes.application == null) {
            // Engine.init sets Gasoline.context to the Application just before calling register,
            // so this cast holds on that path.
            Strokes.application = (Application) engine.getContext();
            Strokes.application.registerActivityLifecycleCallbacks(Strokes.lifecycleCallbacks);
        }
        if (stateListener != null) {
            Strokes.listeners.add(stateListener);
        }
    }

    public enum strokeStates {
        STROKE_START,
        STROKE_RESUME,
        STROKE_PAUSE,
        STROKE_STOP,
    }
}
