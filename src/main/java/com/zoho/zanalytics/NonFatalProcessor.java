/*
 * Builds a Crash from a caught throwable plus the current screen, battery level, orientation,
 * network type, package name and optional custom properties. It then queues the crash as an
 * LPRunner.NON_FATAL task on the engine's init executor, and that task stores it in the local
 * table. The whole method runs under the shared lock, so concurrent calls build and submit their
 * crashes one at a time.
 */
package com.zoho.zanalytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

class NonFatalProcessor {

    public static final Object lock = new Object();

    public static void recordNonFatal(Throwable throwable,JSONObject customProps) {
        synchronized (lock) {
            // Nothing is recorded when there is no engine or the SDK is inactive.
            if(Singleton.engine == null){
                return;
            }
            if(!ZAnalytics.isSdkActive()){
                return;
            }
            Crash crash = new Crash();
            crash.errorDetail = Log.getStackTraceString(throwable);
            // Each context-dependent field falls back to "" when no activity or context is
            // available.
            crash.screenName = Utils.getActivity() != null ? Utils.getActivity().getClass().getCanonicalName() : "";
            crash.happenedAt = System.currentTimeMillis();
            crash.issueName = throwable.getMessage() != null ? throwable.getMessage() : "";
            crash.batteryStatus = Utils.getActivity() != null ? Utils.getBatteryLevel(Utils.getActivity()) : "";
            crash.orientation = Utils.getScreenOrientation();
            crash.edge = Utils.getNetworkType2();
            crash.bundle = Utils.getContext() != null ? Utils.getContext().getPackageName() : "";
            // Custom properties are optional and are kept as their JSON text.
            if (customProps != null){
                Objects.requireNonNull(Validator.instance);
                crash.customProp = customProps.toString();
            }
            HashMap<String, String> bodyParams = new HashMap<>();
            bodyParams.put("crashinfo", crash.toString());
            bodyParams.put("crashFile.txt", crash.errorDetail);
            try {
                // The crash is queued only when both body parameters pass validation. If there is
                // no executor, the crash is dropped.
                if (Validator.instance.isValidParams(bodyParams)) {
                    // Each submission carries its own crash, and initTask then holds the latest
                    // submitted task.
                    EngineImpl engine = Singleton.engine;
                    ExecutorService executor = engine.initExecutor;
                    if (executor != null) {
                        engine.initTask = executor.submit(LPRunner.NON_FATAL.withPayload(crash));
                    }
                }
            } catch (Exception error) {
                Utils.logException(error);
            }
        }
    }


}
