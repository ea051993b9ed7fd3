/*
 * Starts the analytics engine and records its switches. init calls the parent init, then builds
 * the user agent and starts a single-thread executor that runs LPRunner.INIT_APP. It also creates
 * a second single-thread executor for sync, may install ZAExceptionHandler as the default uncaught
 * exception handler, and schedules a periodic SyncWork request when
 * Singleton.instance.getSyncAdapter() returns true. setEnabled sets tracking and the enabled flag
 * together.
 */
package com.zoho.zanalytics;

import android.app.Application;

import com.zoho.zanalytics.corePackage.Engine;
import com.zoho.zanalytics.corePackage.EngineFailure;
import com.zoho.zanalytics.corePackage.Valves;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import w1.e_2;
import w1.o_2;
import w1.r_2;
import w1.u_2;
import w1.v_2;

import x1.g_2;
import x1.k_2;

class EngineImpl extends Engine
{
    /**
     * Set only at the end of init. If a step before the sync block throws, it stays false, and the
     * next init call runs setup again.
     */
    public boolean initialized = false;
    public boolean enabled = true;
    public boolean tracking = true;
    public boolean crashReporting = true;
    public boolean syncEnabled = true;
    public boolean installExceptionHandler = true;
    public String userAgent = "";
    public NetworkStack httpStack;
    public ExecutorService initExecutor = null;
    public ExecutorService syncExecutor = null;
    public Future<?> initTask = null;
    public int sessionId = -1;
    public int lastSessionId = -1;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public ZAExceptionHandler exceptionHandler = new ZAExceptionHandler();

    public EngineImpl()
    {
    }

    @Override
    public void init(Application application, Valves valves) throws EngineFailure
    {

            // Runs on every call, including repeat calls that return at the guard just below.
            super.init(application, valves);
            if (initialized)
            {
                return;
            }

            httpStack = new HUrlStack();
            userAgent = Singleton.instance.getAppName() + "/" + Utils.getDeviceId() + " (" + "Android " + Utils.getSessionId() + "; " +
                    Utils.getScreenName() + ")";  // User-Agent in the format --> App Name/App Version (OS Name Version; Device Name)

            ExecutorService executorService;

            // Each executor is created only while its field is null, so a retried init reuses them
            // and does not resubmit the init task.
            if (initExecutor == null)   // Starts the ExecutorService and runs the app initialisation task
            {
                initExecutor = Executors.newSingleThreadExecutor();
                executorService = initExecutor;
                executorService.submit(LPRunner.INIT_APP);
            }

            if (syncExecutor == null)
            {
                syncExecutor = Executors.newSingleThreadExecutor();
            }

            // Keeps the handler that was the default before this call.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // No install happens when the current default is already a ZAExceptionHandler or when
            // installExceptionHandler is false; defaultHandler is assigned either way.
            if (! (defaultHandler instanceof ZAExceptionHandler) && installExceptionHandler) // Installing the Exception Handler
            {
                Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
            }

            Utils.logMessage("Sync Enabled.");
            try
            {
                // Schedules the periodic sync work every 12 hours on a connected network
                if (Singleton.instance.getSyncAdapter())
                {
                    w1.b_2.a_2 constraintsBuilder = new w1.b_2.a_2();
                    constraintsBuilder.a = o_2.CONNECTED;
                    constraintsBuilder.b = true;
                    w1.b_2 constraints = new w1.b_2(constraintsBuilder);
                    u_2 workManager = u_2.g();
                    workManager.b("syncWork");
                    workManager.a("syncWorkTag");
                    // The request uses SyncWork as its worker, carries the constraints built above
                    // and the tag "syncWorkTag", and is passed below under the name "syncWorker".
                    v_2.a_2 requestBuilder = new r_2.a_2(SyncWork.class, 12L, TimeUnit.HOURS);
                    requestBuilder.b.j = constraints;
                    requestBuilder.c.add("syncWorkTag");
                    r_2 request = (r_2) requestBuilder.a();
                    k_2 workManagerImpl = (k_2) workManager;
                    e_2 policy = e_2.KEEP;
                    new g_2(workManagerImpl, "syncWorker", policy, Collections.singletonList(request), null).h();
                }
            }
            catch (Exception e)
            {
               // Scheduling failures are only logged; init still finishes and sets initialized.
               Utils.logException(e);
            }

            initialized = true;

    }

    public void setEnabled(boolean enabled)
    {
        // Both branches set tracking to the argument, and enabled is assigned after the branch in
        // either case.
        if (!enabled)
        {
            try
            {
                tracking = false;
                Utils.logMessage("ZAnalytics Disabled.");
            }
            catch (Exception e)
            {
                Utils.logException(e);
            }
        }
        else
        {
            try
            {
                tracking = true;
                Utils.logMessage("ZAnalytics Enabled.");
            }
            catch (Exception e)
            {
                Utils.logException(e);
            }
        }
        this.enabled = enabled;
    }
}
