/*
 * Activity lifecycle callbacks that tie activity state to the shared engine. Stop dismisses the
 * dialog, and pause unregisters the shake listener and the screenshot observer. Start and resume
 * register the shake listener when the "shake_to_feedback_new" preference holds. Resume also
 * registers the observer unless it is already watching or disabled. Every callback assumes
 * Singleton.shakeForFeedbackEngine is set.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.MediaStore;

import com.zoho.zanalytics.corePackage.Valves;

class ShakeForFeedbackStrokes implements Valves {

    @Override
    public void onActivityStopped(Activity activity) {
        Singleton.shakeForFeedbackEngine.dismissDialog();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Exceptions during unregistration are swallowed.
        try {
            if (Singleton.shakeForFeedbackEngine.sensorManager != null) {
                Singleton.shakeForFeedbackEngine.sensorManager.unregisterListener(Singleton.shakeForFeedbackEngine.shakeDetector);
            }
            // The watching flag is cleared together with unregistration, so the next resume
            // registers the observer again.
            if(Singleton.shakeForFeedbackEngine.screenshotWatching){
                Singleton.shakeForFeedbackEngine.screenshotWatching=false;
                Singleton.shakeForFeedbackEngine.contentResolver.unregisterContentObserver(Singleton.shakeForFeedbackEngine.screenshotObserver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(Singleton.shakeForFeedbackEngine.shakeDetector!=null && PrefWrapper.getDefaultTrueBoolean("shake_to_feedback_new")){
            // Start registers with SENSOR_DELAY_UI and resume with SENSOR_DELAY_NORMAL, both for
            // the same detector and sensor.
            Singleton.shakeForFeedbackEngine.sensorManager
                    .registerListener(Singleton.shakeForFeedbackEngine.shakeDetector, Singleton.shakeForFeedbackEngine.shakeSensor,
                            SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(Singleton.shakeForFeedbackEngine.shakeDetector!=null && PrefWrapper.getDefaultTrueBoolean("shake_to_feedback_new")){
            Singleton.shakeForFeedbackEngine.sensorManager
                    .registerListener(Singleton.shakeForFeedbackEngine.shakeDetector, Singleton.shakeForFeedbackEngine.shakeSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Setting the flag before registering means a later resume skips registration until pause
        // clears the flag.
        if (!Singleton.shakeForFeedbackEngine.screenshotWatching && !Singleton.shakeForFeedbackEngine.screenshotDisabled) {
            Singleton.shakeForFeedbackEngine.screenshotWatching = true;
            // Runs only the first time: the thread is started and the handler bound to its looper
            // before the observer is built, because the observer's constructor passes
            // observerHandler.
            if (Singleton.shakeForFeedbackEngine.contentResolver == null || Singleton.shakeForFeedbackEngine.screenshotObserver == null) {
                Singleton.shakeForFeedbackEngine.handlerThread.start();
                Singleton.shakeForFeedbackEngine.observerHandler = new Handler(Singleton.shakeForFeedbackEngine.handlerThread.getLooper());
                Singleton.shakeForFeedbackEngine.screenshotObserver = Singleton.shakeForFeedbackEngine.new ScreenshotObserver();
                Singleton.shakeForFeedbackEngine.contentResolver = Singleton.shakeForFeedbackEngine.getContext().getContentResolver();
            }

            // Descendant notifications are on, so changes to single image items reach the
            // observer, whose pattern requires an item id.
            Singleton.shakeForFeedbackEngine.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                    Singleton.shakeForFeedbackEngine.screenshotObserver);

        }
    }
}
