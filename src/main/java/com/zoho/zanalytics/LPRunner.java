/*
 * Runs the SDK's background jobs as enum-constant tasks: storing a non-fatal crash, adding or
 * updating a user, removing a user, syncing the opt-in or opt-out state, and starting the app.
 * These jobs work mostly against the local "nonfatal", "uinfo" and "dinfo" tables. UPDATE_USER and
 * REMOVE_USER change UInfoProcessor's in-memory user state (currentUInfo, hasCurrentUInfo,
 * uInfoList) next to the database. They also clear USER_OPT_IN_OR_OUT's lastAnonymous, so that
 * case pushes the flag again on its next run. INIT_APP loads the device and current user,
 * registers or updates the device when it has no jp_id, and then starts the SDK if it is not
 * active.
 */
package com.zoho.zanalytics;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * Each constant is one shared instance run as a task. A case that needs a payload is submitted
 * through withPayload, and run() casts it to the type its case expects: Crash for NON_FATAL, UInfo
 * for the user cases.
 */
enum LPRunner implements Runnable {
    NON_FATAL, UPDATE_USER, REMOVE_USER, INIT_APP, USER_OPT_IN_OR_OUT;

    /**
     * There is only one instance per constant, so it is set by the task withPayload returns, just
     * before run() and under the constant's lock; each pending submission keeps its own value.
     */
    public Object payload;
    /**
     * Only ever touched through USER_OPT_IN_OR_OUT (see runner in run()). Null means nothing has
     * been synced yet. Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE instances,
     * so the != check in run() compares against those.
     */
    public Boolean lastAnonymous;

    /**
     * Calling run() directly instead of through this wrapper takes no lock and sets no payload, so
     * it sees whatever payload the last wrapped task left.
     */
    Runnable withPayload(final Object taskPayload) {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (LPRunner.this) {
                    payload = taskPayload;
                    LPRunner.this.run();
                }
            }
        };
    }

    @Override
    public void run() {
    	// Always the USER_OPT_IN_OR_OUT constant, so every case reads or clears that constant's
    	// lastAnonymous, not its own.
    	LPRunner runner = USER_OPT_IN_OR_OUT;
        switch (this) {
            case NON_FATAL:
                // If the payload is null, crash.toString() throws inside the try and is swallowed,
                // so no row is written.
                Crash crash = (Crash) payload;
                try {
                    ContentValues values = new ContentValues();
                    JSONObject appInfo = BasicInfo.appInfo;
                    values.put("d_id", DInfoProcessor.getDInfoId());
                    values.put("u_id",UInfoProcessor.getUserId());
                    values.put("crash_info", crash.toString());
                    values.put("stacktrace", crash.errorDetail);
                    // The row ties the crash to the current device id and user id. Any failure
                    // here is dropped without a log, unlike the other cases.
                    DataManager.getInstance().openDatabase().insert("nonfatal", null, values);
                }catch (Exception ignored){}

                break;
            case UPDATE_USER:
                UInfo updateUser = (UInfo) payload;
                // Stays null when no row has this email or the query fails, which sends control to
                // the insert path below.
                UInfo storedUser = null;

                Cursor userCursor = null;
                try {
                    // Only the first matching row is read below.
                    userCursor = DataManager.getInstance().openDatabase().query("uinfo", null, "emailid = ?", new String[]{updateUser.emailId}, null, null, null);

                    if(userCursor!=null && userCursor.getCount()>0){
                        userCursor.moveToFirst();
                        storedUser = new UInfo();
                        storedUser.id = userCursor.getInt(userCursor.getColumnIndex("_id"));
                        storedUser.emailId = userCursor.getString(userCursor.getColumnIndex("emailid"));
                        storedUser.dclIsPfx = userCursor.getString(userCursor.getColumnIndex("dclispfx"));
                        storedUser.dclPfx = userCursor.getString(userCursor.getColumnIndex("dclpfx"));
                        storedUser.dclBd = userCursor.getString(userCursor.getColumnIndex("dclbd"));
                        storedUser.anonymous = userCursor.getString(userCursor.getColumnIndex("anonymous"));
                        storedUser.jpId = userCursor.getString(userCursor.getColumnIndex("jp_id"));
                        storedUser.dontTrack = userCursor.getString(userCursor.getColumnIndex("donttrack"));
                        storedUser.shouldSendCrash = userCursor.getString(userCursor.getColumnIndex("should_send_crash"));
                    }
                }catch (Exception e){
                    Utils.logException(e);
                }
                finally {
                    if(userCursor!=null)
                        userCursor.close();
                }

                // Stays -1 if the insert throws, and that -1 then becomes the new user's id.
                int rowId = -1;
                // Known user: refresh the stored record with the new settings and make it current
                if(storedUser != null){
                    // Only these three settings come from the update; email, the dcl fields, jp_id
                    // and id keep their stored values.
                    storedUser.anonymous = updateUser.anonymous;
                    storedUser.dontTrack = updateUser.dontTrack;
                    storedUser.shouldSendCrash = updateUser.shouldSendCrash;
                    DataWrapper.storeUInfo(storedUser);
                    // storedUser was built fresh from the cursor, so it is a different object from
                    // currentUInfo and lastAnonymous is cleared, forcing the next opt sync.
                    if(storedUser != UInfoProcessor.currentUInfo){
                        runner.lastAnonymous = null;
                    }
                    UInfoProcessor.currentUInfo = storedUser;
                    UInfoProcessor.hasCurrentUInfo = true;
                    int matchIndex = -1;
                    // Keeps the last index whose entry equals updateUser. That entry is then moved
                    // to the end as storedUser; for example, [A, B, C] with B matching becomes [A,
                    // C, B']. With no match the list is left as it was.
                    for(int i = 0; i < UInfoProcessor.uInfoList.size(); i++){
                        if(updateUser.equals(UInfoProcessor.uInfoList.get(i))){
                            matchIndex = i;
                        }
                    }
                    if(matchIndex != -1){
                        UInfoProcessor.uInfoList.remove(matchIndex);
                        UInfoProcessor.uInfoList.add(storedUser);
                    }
                    // This early return means jp_id registration and the engine sync below run
                    // only for a user that was not stored yet.
                    return;
                }

                runner.lastAnonymous = null;
                try {
                    ContentValues values = new ContentValues();
                    values.put("emailid", updateUser.emailId);
                    values.put("iscurrent", updateUser.isCurrent);
                    values.put("dclispfx", updateUser.dclIsPfx);
                    values.put("dclpfx", updateUser.dclPfx);
                    values.put("dclbd", updateUser.dclBd);
                    values.put("anonymous", updateUser.anonymous);
                    values.put("should_send_crash", updateUser.shouldSendCrash);
                    values.put("donttrack", updateUser.dontTrack);
                    // New rows are marked synced "true", so REMOVE_USER later unregisters them
                    // without calling setOptStatus first.
                    values.put("synced", "true");
                    rowId = (int) DataManager.getInstance().openDatabase().insert("uinfo", null, values);
                }catch (Exception e){
                    Utils.logException(e);
                }
                updateUser.id = rowId;
                // The user is stored and added to the list even when the insert failed and id is
                // -1.
                DataWrapper.storeUInfo(updateUser);
                UInfoProcessor.uInfoList.add(updateUser);
                if(updateUser.isCurrent){
                    UInfoProcessor.currentUInfo = updateUser;
                    UInfoProcessor.hasCurrentUInfo = true;
                }

                // This is the user just added only if isCurrent was set; otherwise it is whichever
                // user was already current. Registration happens only when that user has no jp_id
                // and its email passes the "mam" check.
                String currentJpId = UInfoProcessor.currentUInfo.jpId;
                if((currentJpId == null || currentJpId.isEmpty()) && Validator.instance.isValidField("mam", UInfoProcessor.currentUInfo.emailId)){
                    UserUtils.registerUser(UInfoProcessor.currentUInfo);
                }

                // Bring the engine state in line with whether the SDK is active
                EngineImpl analyticsEngine;
                boolean enable;
                // An active SDK enables a disabled engine, and an inactive one disables an enabled
                // engine. A null engine, or one already in the wanted state, returns with nothing
                // to do.
                if(ZAnalytics.isSdkActive()){
                    analyticsEngine = Singleton.engine;
                    if(analyticsEngine == null || analyticsEngine.isEnabled){
                        return;
                    }
                    Application application = (Application) Utils.getContext();
                    enable = true;
                } else {
                    analyticsEngine = Singleton.engine;
                    if(analyticsEngine == null || !analyticsEngine.isEnabled){
                        return;
                    }
                    Application application = (Application) Utils.getContext();
                    enable = false;
                }
                analyticsEngine.setEnabled(enable);
				break;
            case REMOVE_USER:
                // The opt state and the in-memory current user are cleared before the database is
                // touched.
                runner.lastAnonymous = null;
                UInfoProcessor.clearCurrent();
                UInfo removeUser = (UInfo) payload;
                // A null email becomes "", so the update and the query below match rows whose
                // emailid is "".
                String userEmailId = "";
                if(removeUser.emailId != null){
                    userEmailId = removeUser.emailId;
                }
                try {
                    ContentValues values = new ContentValues();
                    // The row is kept; only its iscurrent column is set to "0".
                    values.put("iscurrent", "0");
                    DataManager.getInstance().openDatabase().update("uinfo", values, "emailid = ? ", new String[]{userEmailId});

                }catch (Exception e){
                    Utils.logException(e);
                }

            	String synced = null;

                Cursor cursor = null;
            	try {
            	    cursor = DataManager.getInstance().openDatabase().query("uinfo", null, "emailid = ?", new String[]{userEmailId}, null, null, null);

                    if(cursor!=null && cursor.getCount()>0){
                        cursor.moveToFirst();
                        // synced stays null when no row matches or the query fails, which leads to
                        // the plain unregister branch.
                        synced = cursor.getString(cursor.getColumnIndex("synced"));
                    }
                }catch (Exception e){
            	    Utils.logException(e);
                }
            	finally {
            	    if(cursor!=null)
            	        cursor.close();
                }

                String jpId = removeUser.jpId;
				// A user with no jp_id is registered before the opt-status and unregister calls
				// below.
				if(jpId == null || jpId.isEmpty()){
					UserUtils.registerUser(removeUser);
				}

            	// With synced "false" and either dontTrack "false" or shouldSendCrash "true",
            	// setOptStatus runs first and unregister follows only if it returns true. With
            	// synced "true" or null, unregister runs at once. Short-circuiting means dontTrack
            	// and shouldSendCrash are read only when synced is "false".
            	if (synced != null && synced.equals("false") && (removeUser.dontTrack.equals("false") || removeUser.shouldSendCrash.equals("true"))) {
            		if(UserUtils.setOptStatus(removeUser)){
            			UserUtils.unregisterUser(removeUser);
					}
				} else {
					UserUtils.unregisterUser(removeUser);
				}
                break;
            case USER_OPT_IN_OR_OUT:
            	// Proceeds only when the current anonymous flag differs from the last one synced,
            	// or after another case reset lastAnonymous to null.
            	if (runner.lastAnonymous != Boolean.valueOf(UInfoProcessor.getCurrentUInfo().anonymous)) {
            		runner.lastAnonymous = Boolean.valueOf(UInfoProcessor.getCurrentUInfo().anonymous);
					String emailid = UInfoProcessor.getCurrentUInfo().emailId;
					String anonymous = UInfoProcessor.getCurrentUInfo().anonymous;

					String mail = "";
					// A null email becomes "", so the update matches rows with an empty emailid.
					if (emailid != null) mail = emailid;

					try {
						ContentValues values = new ContentValues();
						values.put("anonymous", anonymous);

						DataManager.getInstance().openDatabase().update("uinfo", values, "emailid = ?", new String[] {mail});
						UInfoProcessor.getCurrentUInfo().anonymous = anonymous;

					} catch (Exception ignored) {
					}
					// Runs even if the database update failed. lastAnonymous was already set
					// above, so a failed push is not retried until the flag changes or another
					// case clears it.
					UserUtils.setOptStatus(UInfoProcessor.getCurrentUInfo());
				}
                break;
            case INIT_APP:
                try {
                    // The result is discarded; the call comes before currentDInfo is read below.
                    DInfoProcessor.getDInfoId();
                    UInfoProcessor.loadCurrent();
                    String jproxyId = DInfoProcessor.currentDInfo.jpId;
                    if (jproxyId  == null  || jproxyId.equals("")){
                        if(Validator.instance.isValidField("deviceBody",DInfoProcessor.getDeviceInfo().toString())){
                            ApiEngine engine = ApiEngine.INSTANCE;
                            String result = null;
                            // A currentCount above 1 updates the existing device record; otherwise
                            // the device is registered fresh.
                            if (DInfoProcessor.currentCount > 1) {
                                result = engine.updateDevice();
                            } else {
                                result = engine.registerDevice();
                            }
                            if (result != null) {
                                JSONObject resObj = new JSONObject(result);
                                if (Validator.instance.isSuccessStatus(resObj)){
                                    // The "data" field of a success response becomes the device's
                                    // jp_id. It is written to the dinfo row, and it is kept in
                                    // memory even if that write fails.
                                    String jproxyid = resObj.getString("data");
                                    String dbId = DInfoProcessor.getDInfoId() + "";
                                    try {
                                        ContentValues values = new ContentValues();
                                        values.put("jp_id",jproxyid);
                                        DataManager.getInstance().openDatabase().update("dinfo", values, "_id = ?", new String[]{dbId});
                                    }catch (Exception e){
                                        Utils.logException(e);
                                    }
                                    DInfoProcessor.currentDInfo.jpId = jproxyid;
                                }
                            }
                        }
                    }
                    // The SDK is started whatever happened with device registration, unless an
                    // exception earlier in the try skipped this step.
                    if(!ZAnalytics.isSdkActive()){
                        ZAnalytics.start((Application) Utils.getContext());
                    }

                }
                catch (Exception e) {
                    Utils.logException(e);
                }
                break;
        }
    }
}
