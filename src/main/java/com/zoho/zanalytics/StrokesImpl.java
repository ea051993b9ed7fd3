/*
 * Turns activity lifecycle callbacks into screen tracking, session start and end, and a periodic
 * sync task. A session, ZAnalytics.onForeground and the scheduled TimelyTask start on the first
 * resume after the engine is initialized. They also start when an activity starts while Engine's
 * active flag is set and the activity count is 1. When a stop leaves the count at zero or below,
 * the flag is set, the sync executor is shut down, the session ends and an AppBgJobThread is
 * started. syncExecutor is the state shared between these paths.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.pmp.R;
import com.zoho.zanalytics.corePackage.Engine;
import com.zoho.zanalytics.corePackage.Valves;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class StrokesImpl implements Valves {

    public ScheduledExecutorService syncExecutor;

    public StrokesImpl() {}

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityResumed(final Activity activity) {
        try {

            // Screen tracking is checked before the tracking guard, so it runs even when tracking
            // is off.
            if (Singleton.engine.crashReporting)
                ScreenProcessor.startScreen(activity);

            if (!Singleton.engine.tracking) {
                return;
            }
            // The initialized flag is cleared at once, so only the first resume after
            // initialization takes this path. Later returns from the background go through
            // onActivityStarted.
            if (Engine.isInitialized()) {
                Engine.setInitialized(false);

                if (Singleton.engine.syncEnabled)
                    SessionProcessor.startSession(activity);

                ZAnalytics.onForeground();
                startTimelyTask();

                // Lifecycle callbacks run on the main thread, so this Handler posts to the main
                // looper. The mode toast appears 500 ms after the resume.
                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            String mode = null;

                            // Mode 0 shows the red development notice and mode 2 the yellow
                            // testing notice. Any other mode shows no toast.
                            if (Singleton.engine.getMode() == 0) {
                                mode = "Development Mode";
                            } else if (Singleton.engine.getMode() == 2) {
                                mode = "Testing Mode";
                            }

                            if (mode != null) {
                                View toast_root = LayoutInflater.from(activity).inflate(R.layout.janal_mode_notifier, null);
                                TextView modeText = toast_root.findViewById(R.id.mode);
                                modeText.setText(mode);
                                final Toast toast = new Toast(activity);

                                if (mode.equals("Development Mode")) {
                                    toast_root.setBackgroundResource(R.drawable.notifier_red_bg);
                                    modeText.setTextColor(activity.getResources().getColor(R.color.janalytics_wite));
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    // The development toast is cancelled after 1 s, sooner than
                                    // LENGTH_SHORT would end it.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toast.cancel();
                                        }
                                    }, 1000);

                                } else {
                                    toast_root.setBackgroundResource(R.drawable.notifier_yellow_bg);
                                    modeText.setTextColor(activity.getResources().getColor(R.color.janalytics_black));
                                    toast.setDuration(Toast.LENGTH_LONG);
                                }
                                toast.setView(toast_root);
                                toast.show();
                            }

                        } catch (Exception e) {
                            Utils.logException(e);
                        }


                    }
                }, 500);

            }
        } catch (Exception e) {
            Utils.logException(e);
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {

        try {
            if (!Singleton.engine.tracking) {
                return;
            }

            if (Singleton.engine.crashReporting)
                ScreenProcessor.endScreen(activity);

            // Only the stop that brings the engine's activity count to zero or below ends the
            // session. Stops that leave other activities counted do nothing more here.
            if (Engine.getActivityCount() <= 0) {

                // Sets the flag that onActivityStarted checks and clears when the app comes back
                // with one activity.
                Engine.setActive(true);

                // Shutdown stops further TimelyTask runs. Clearing the field lets startTimelyTask
                // build a new executor on the next return.
                if (syncExecutor != null) {
                    syncExecutor.shutdown();
                    syncExecutor = null;
                }

                if (Singleton.engine.syncEnabled)
                    SessionProcessor.endSession(activity);
                new AppBgJobThread().start();
            }

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!Singleton.engine.tracking) {
            return;
        }
        // Both conditions must hold, so starting a second activity while the app is already in
        // front does not start another session.
        if (Engine.isActive() && Engine.getActivityCount() == 1) {
            Engine.setActive(false);
            if (Singleton.engine.syncEnabled)
                SessionProcessor.startSession(activity);
            ZAnalytics.onForeground();
            startTimelyTask();
        }
    }

    public void startTimelyTask() {
        // The null check makes repeated calls start only one schedule. The first run comes after
        // 10 s, then one every "inappsyncinterval" ms, 30000 by default. If a run throws, the
        // executor suppresses later runs.
        if (syncExecutor == null) {
            syncExecutor = Executors.newSingleThreadScheduledExecutor();
            syncExecutor.scheduleAtFixedRate(new TimelyTask(), 10000,
                    PrefWrapper.getDefaultPrefs().getLong("inappsyncinterval", 30000), TimeUnit.MILLISECONDS);
        }
    }

}
