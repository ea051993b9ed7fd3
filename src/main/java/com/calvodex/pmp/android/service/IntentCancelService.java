package com.calvodex.pmp.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs queued intents one at a time on a single background thread. Each job is keyed by its "what"
 * int extra, so a later intent with STOP set can drop a queued job or signal the running one.
 */
public abstract class IntentCancelService extends Service {
	/**
	 * Allows Activities to communicate with the Service
	 * 
	 * 
	 */
	public class LocalIBinder extends Binder {
		IntentCancelService getService() {
			return IntentCancelService.this;
		}
	}

	/**
	 * Used to post handle intents in thread
	 * 
	 * 
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			synchronized (mList) {
				// Removes only one entry, so other queued jobs with the same id stay listed. No entry
				// left means a stop came after the looper took this message and cancelled the job as
				// queued, so it is not run.
				if (!mList.remove(Integer.valueOf(msg.what))) {
					return;
				}
				// Set as the id leaves mList, so a concurrent removeJob sees this job either as
				// queued or as current.
				mCurrentId = msg.what;
			}
			onStartProcess(mCurrentId);
			running = true;
			onHandleIntent((Intent) msg.obj);
			// Stop the service using the startId, so that we don't stop
			// the service in the middle of handling another job
			stopSelf(msg.arg1);
			running = false;
			onStopProcess(mCurrentId);
			// -1 means no job is in progress, and removeJob compares ids against it.
			mCurrentId = -1;
		}
	}

	// This is the object that receives interactions from clients.
	private final IBinder myBinder = new LocalIBinder();
	private List<Integer> mList;
	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler;

	protected boolean running;

	protected void setRunningStatus(boolean running) {
		this.running = running;
	}

	protected volatile int mCurrentId = -1;
	public static final String UNIQUE_ID = "what";
	public static final String STOP = "STOP";
	public static final int DEFAULT_WHAT = 0;
	public static final boolean DEFAULT_STOP = false;

	public IntentCancelService(String name) {

	}

	/**
	 * 
	 * @param intent
	 */
	protected abstract void onHandleIntent(Intent intent);

	protected abstract void onStopProcess(int whatId);

	protected abstract void onStartProcess(int whatId);

	protected abstract void onCancelProcess(int id, Intent intent,
			boolean isCurrent);

	protected abstract void onStopAllProcess();

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	/**
	 * called only once when the Service is started First time
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mList = new ArrayList<Integer>();
		HandlerThread ht = new HandlerThread("Handler thread");
		ht.start();
		mServiceLooper = ht.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper discards any messages still queued.
		mServiceLooper.quit();
	}

	/**
	 * Invoked to start the Service
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = START_STICKY;
		// add the new job
		if (intent == null) {
			// A null intent comes when the system restarts a sticky service. All jobs are reported
			// stopped, and the service is not restarted again.
			onStopAllProcess();
			result = START_NOT_STICKY;
		} else {
			boolean bStop = intent.getBooleanExtra(STOP, DEFAULT_STOP);
			// An intent without the extra gets id 0, so all such jobs share one id.
			int id = intent.getIntExtra(UNIQUE_ID, DEFAULT_WHAT);

			if (bStop) {
				removeJob(id, intent);
				// No job carries this startId, so the handler stops with it after the jobs ahead.
				mServiceHandler.post(new Runnable() {
					@Override
					public void run() {
						stopSelf(startId);
					}
				});
			} else {
				// Create a new Message for getting a new job done
				Message message = mServiceHandler.obtainMessage();
				message.obj = intent; // load the work details in the
				// the message "object" data
				message.what = id; // load id in "what" data field
				addJob(message, startId);
			}
		}
		return result;
	}

	/**
	 * Removes the Job if present in the processing Queue
	 * 
	 * @param id
	 *            The "What" we appended to the Intent
	 */
	public void removeJob(int id, Intent intent) {
		synchronized (mList) {
			// removeMessages below drops every queued message with this what, so every list entry
			// for it is removed too.
			if (mList.contains(id)) {
				// remove from Message Queue
				mServiceHandler.removeMessages(id);
				// Remove from the list
				mList.removeAll(Collections.singleton(id));
				onCancelProcess(id, intent, false);
			} else if (mCurrentId == id) {
				// A running job cannot be pulled from the queue. The subclass is told through
				// isCurrent=true, with a null intent, and has to stop the work itself.
				onCancelProcess(id, null, true);
			}
		}
	}

	/**
	 * Adds a new job to the processing queue
	 * 
	 * @param message
	 *            The new Job
	 */
	public void addJob(Message message) {
		addJob(message, 0);
	}

	private void addJob(Message message, int startId) {
		// Listing the id and posting under the same lock means removeJob never finds a posted job
		// whose id is not yet listed.
		synchronized (mList) {
			int id = message.what;
			// The public addJob overloads pass 0 here.
			message.arg1 = startId; // used by the handler to stop the service
			mList.add(id); // add it to the list
			// send message in the Queue to the Service Thread
			mServiceHandler.sendMessage(message);
		}
	}

	private void addJob(Intent intent, int startId) {
		int id = intent.getIntExtra(UNIQUE_ID, DEFAULT_WHAT);
		Message message = mServiceHandler.obtainMessage();
		message.what = id;
		message.obj = intent;
		addJob(message, startId);
	}

	/**
	 * Adds a new job to the processing queue
	 * 
	 * @param intent
	 *            The new job
	 */
	public void addJob(Intent intent) {
		addJob(intent, 0);
	}
}
