/*
 * Holds the state for shake and screenshot detection. init gets the accelerometer and a
 * ShakeDetector whose shake opens SupportDialog; ShakeForFeedbackStrokes registers and unregisters
 * both as activities change state. ScreenshotObserver watches MediaStore image changes on a
 * background HandlerThread. When a new item looks like a screenshot, it stores the path and opens
 * the dialog. dismissDialog is shared by the report model and the lifecycle callbacks.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.zoho.zanalytics.corePackage.Engine;
import com.zoho.zanalytics.corePackage.EngineFailure;
import com.zoho.zanalytics.corePackage.Valves;

class ShakeForFeedbackEngine extends Engine {
    public SensorManager sensorManager;
    public ShakeDetector shakeDetector;
    public Sensor shakeSensor;
    public SupportStatus statusListener = null;
    public AlertDialog dialog = null;
    public AlertDialog.Builder dialogBuilder = null;
    public ContentObserver screenshotObserver;
    public HandlerThread handlerThread;
    public Handler observerHandler;
    public ContentResolver contentResolver;
    public String screenshotUri;
    public boolean screenshotWatching =false;
    public boolean screenshotDisabled = false;

    public ShakeForFeedbackEngine() {
        // The thread is only created here; onActivityResumed starts it when it first builds the
        // observer.
        handlerThread = new HandlerThread("Stop-Watch");
        // This base URI string is the prefix that ScreenshotObserver's pattern matches against.
        screenshotUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    }

    @Override
    public void init(Application application, Valves valves) throws EngineFailure {
        super.init(application, valves);
        // Configured through Singleton, which ShakeForFeedback.init assigns to this same object
        // before calling init.
        ShakeForFeedbackEngine engine = Singleton.shakeForFeedbackEngine;
        engine.sensorManager = (SensorManager) Singleton.shakeForFeedbackEngine.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        engine.shakeSensor = engine.sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        engine.shakeDetector = new ShakeDetector();
        engine.shakeDetector.shakeListener = new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                // true marks a dialog opened by a shake; the screenshot path passes false.
                SupportDialog.showDialog(true);
            }
        };
        // Restores the persistent opt-out written by ReportDialogModel.disableScreenshotFeedback.
        screenshotDisabled = PrefWrapper.getBoolean(Singleton.shakeForFeedbackEngine.getContext(),"disable_screenshot_to_support_forever", "JProxyHandsetId");
    }

    /**
     * Dialog and builder are cleared even when nothing is showing, so the next dialog is built
     * from scratch.
     */
    public void dismissDialog() {
        if (Singleton.shakeForFeedbackEngine.dialog != null && Singleton.shakeForFeedbackEngine.dialog.isShowing()) {
            Singleton.shakeForFeedbackEngine.dialog.dismiss();
        }
        Singleton.shakeForFeedbackEngine.dialog = null;
        Singleton.shakeForFeedbackEngine.dialogBuilder = null;
    }

    public class ScreenshotObserver extends ContentObserver {

        public ScreenshotObserver() {
            // observerHandler must already be assigned; onActivityResumed creates the handler
            // before constructing the observer.
            super(observerHandler);

        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Only single-item URIs pass, meaning the base followed by "/" and digits:
            // ".../media/123" matches, while the base alone or ".../123/x" do not.
            if (uri.toString().matches(screenshotUri + "/[0-9]+")) {
                Cursor cursor = null;
                try {
                    String[] projection = new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATA
                    };
                    cursor = contentResolver.query(
                            uri,
                            projection,
                            null,
                            null,
                            null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String filename = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            // We check if the file we are dealing with is a screenshot, and if
                            // so, we offer to send it to support.
                            if (filename.toLowerCase().startsWith("screenshot") &&
                                    path.toLowerCase().contains("screenshots/") && Validator.instance.isImageFile(filename.toLowerCase()) &&
                                    !Utils.getScreenName().toLowerCase().contains("oneplus")){
                                // The stored path is what ReportDialogModel.shareScreenshot later
                                // shares.
                                SupportUtils.emptyValue = path;
                                SupportDialog.showDialog(false);
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // The cursor is closed even when a query or read throws; those exceptions are
                    // otherwise ignored.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
        }

    }

}
