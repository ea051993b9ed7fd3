/*
 * Sends locally collected analytics to the server and keeps the local database in step with what
 * was delivered. The data covers fatal and non-fatal crashes, tracked API calls, events, screens,
 * sessions, feedback tickets and user records. The upload methods store a batch through
 * DataWrapper first, then send the part that fits one request through ApiEngine.INSTANCE, and mark
 * the stored range only when the response passes Validator.instance.isNotNull. The resend methods
 * read pending rows back per device/user id pair in chunks no larger than one payload. They allow
 * at most five sends per pair per call, while the crash loops stop at the first failed send. The
 * work is done in static methods that share the Validator, ApiEngine and
 * DInfoProcessor/UInfoProcessor singletons and the current device and user info.
 */
package com.zoho.zanalytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SyncManager
{
    /**
     * Sends one crash with the current device and user info, then deletes its stored row. Nothing
     * is sent unless both the crash JSON string and the file path pass parameter validation. On a
     * failed send the stored crash stays for resendCrashReports.
     */
    public static void sendCrashReport(String crashFilePath, String crashInfo) throws UnsupportedEncodingException
    {
        HashMap<String, String> crashParams = new HashMap<>();
        crashParams.put("crashinfo", crashInfo); // Json Object as a String
        crashParams.put("crashFile.txt", crashFilePath);
        if(Validator.instance.isValidParams(crashParams))
        {
            String sendRes = null;
            // The stored row id is looked up from the same path and info before sending, so a
            // successful send can delete exactly that row.
            String crashId = String.valueOf(DataWrapper.getCrashId(crashFilePath, crashInfo));

            sendRes = ApiEngine.INSTANCE.addCrashReport(crashFilePath, crashInfo, DInfoProcessor.currentDInfo, UInfoProcessor.getUInfo());
            if(Validator.instance.isNotNull(sendRes))
                DataWrapper.deleteCrash(crashId);
        }
    }

    /**
     * Does the same as sendCrashReport for a Crash object whose row id the caller already knows.
     * errorDetail is sent as the crash file path and the object's toString as the crash info.
     */
    public static void sendCrashObject(Crash crashObject,String id) throws UnsupportedEncodingException
    {
        String crashFilePath = crashObject.errorDetail;
        String crashInfo = crashObject.toString();

        HashMap<String, String> crashParams = new HashMap<>();
        crashParams.put("crashinfo", crashInfo); // Json Object as a String
        crashParams.put("crashFile.txt", crashFilePath);
        if(Validator.instance.isValidParams(crashParams))
        {
            ApiEngine apiEngine = ApiEngine.INSTANCE;
            String sendRes = apiEngine.addCrashReport(crashFilePath, crashInfo, DInfoProcessor.currentDInfo, UInfoProcessor.getUInfo());
            if(Validator.instance.isNotNull(sendRes))
                DataWrapper.deleteCrash(id);
        }
    }

    /**
     * Filters tracked API calls and packs as many as fit one request. It stores the batch, sends
     * it and marks the sent rows. Entries that fail a check are removed from eventArray in place,
     * so once the loop ends, its first validList.size() entries are exactly the ones sent.
     */
    public static void uploadApis(ArrayList<Api> eventArray) throws JSONException
    {
        ArrayList<JSONObject> validList = new ArrayList<>();
        JSONArray payload = new JSONArray();

        Iterator<Api> iterator = eventArray.iterator();
        while(iterator.hasNext())
        {
            Api api = iterator.next();
            boolean isValid = true;
            HashMap<String, String> apiParams = new HashMap<>();

            // A null url becomes an empty string, so the validation below sees the full url and
            // query together, for example "/a" plus "x=1" gives "/a?x=1".
            String realUrl = api.url != null ? api.url : "";
            if(api.query != null)
                realUrl += "?" + api.query;
            apiParams.put("url", realUrl);
            apiParams.put("method", api.method);
            if(Validator.instance.isValidParams(apiParams))
            {
                // A start or end time of zero means the call was never timed completely, so it is
                // dropped.
                if(!(api.startTime == 0 || api.endTime == 0))
                {
                    boolean shouldSend = true;
                    // An apiId of zero means the call is not yet matched to a tracked API. The id
                    // is resolved from the url and the key built from the query, and the call is
                    // dropped when there is no match.
                    if(api.apiId == 0)
                    {
                        String apiId = ApiTrackingValidator.instance.findApiId(api.url, ApiTracker.buildKey(api.query));
                        if(apiId==null)
                        {
                            shouldSend = false;
                        }
                        else
                            api.apiId = Long.parseLong(apiId);
                    }
                    else
                    {
                        ApiTrackingValidator validator = ApiTrackingValidator.instance;
                        String valueString = String.valueOf(api.apiId);
                        // A known id must still be a valid "apiid" field and appear in at least
                        // one of the validator's three url maps, otherwise the call is not sent.
                        shouldSend = validator.isValidField("apiid",valueString) && (validator.regexUrls.containsKey(valueString) || validator.paramUrls.containsKey(valueString) || validator.exactUrls.containsKey(valueString));

                    }
                    if(shouldSend)
                    {
                        JSONObject apiObj = api.toJson();
                        payload.put(apiObj);
                        validList.add(apiObj);
                        // The payload is checked after each append. The entry that pushes it over
                        // the "apiBody" limit is taken back out of validList but stays in
                        // eventArray. For example, with limit room for two calls, calls A and B
                        // are sent and C onward go into the remaining range.
                        if(!Validator.instance.isValidField("apiBody", payload.toString())){
                            validList.remove(validList.size()-1);
                            // Payload is full, the remaining apis are kept for a later request
                            break;
                        }
                    }
                    else
                    {
                        isValid = false;
                    }
                }
                else {
                    isValid = false;
                }
            }
            else
                isValid = false;
            // Only rejected entries are removed. The overflowing entry that caused the break
            // stays, so the subList split below still lines up.
            if(!isValid)
                iterator.remove();
        }
        if(validList.size() > 0)
        {
            // Entries past the sent prefix are only stored, to be picked up later by
            // resendPendingApis.
            Range remainingRange = DataWrapper.storeApis(eventArray.subList(validList.size(), eventArray.size()));// List of events that has more than payload size
            // The sent prefix is stored before the request, so a failed or interrupted send leaves
            // the rows pending rather than lost. The returned range's two ends are what
            // updateApiStatus marks after a successful send.
            Range sentRange = DataWrapper.storeApis(eventArray.subList(0, validList.size()));// List of events that can be send in one request.
            String sendRes = ApiEngine.INSTANCE.addApis(new JSONArray(validList), DInfoProcessor.currentDInfo, UInfoProcessor.getUInfo());
            if(Validator.instance.isNotNull(sendRes))
                DataWrapper.updateApiStatus((String) sentRange.first, (String) sentRange.second, String.valueOf(DInfoProcessor.getDInfoId()), UInfoProcessor.getUInfoId());
        }
    }

    /**
     * Sends one crash report on its own thread, so the caller does not wait on the network. Any
     * exception is logged rather than thrown.
     */
    public static class CrashSendThread extends Thread
    {

        public String crashFilePath = null;
        public JSONObject crashInfo;

        public CrashSendThread(String filePath, JSONObject cInfo)
        {
            this.crashFilePath = filePath;
            this.crashInfo = cInfo;
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                sendCrashReport(crashFilePath, crashInfo.toString());
            }
            catch(Exception ex)
            {
                Utils.logException(ex);
            }
        }

    }

    /**
     * Sends the events that fit one "eventBody" payload, as chosen by ApiUtils.fitPayloadSize, and
     * stores the rest for later. It stores the sent part too, so it can be marked by range once
     * the server accepts it. If the send fails, both parts stay in storage for
     * resendPendingEvents.
     */
    public static void uploadEvents(ArrayList<JSONObject> eventArray) throws JSONException
    {
        ArrayList<JSONObject> validList = new ArrayList<>(ApiUtils.fitPayloadSize(eventArray, "eventBody")); // List of events that can be send in one request.
        Range remainingRange = DataWrapper.storeEvents(eventArray.subList(validList.size(), eventArray.size())); // List of events that has more than payload size

        Range sentRange = null;
        // Storing happens before sending. sentRange is the row range that updateEventStatus marks
        // once the response is non-null.
        sentRange = DataWrapper.storeEvents(validList);

        String sendRes = ApiEngine.INSTANCE.addEvents(new JSONArray(validList), DInfoProcessor.currentDInfo, UInfoProcessor.getUInfo());
        if(Validator.instance.isNotNull(sendRes))
            DataWrapper.updateEventStatus((String) sentRange.first, (String) sentRange.second, String.valueOf(DInfoProcessor.getDInfoId()), UInfoProcessor.getUInfoId());


    }

    /**
     * Does the same as uploadEvents for screens, using the "screenBody" payload limit and the
     * screen table calls of DataWrapper.
     */
    public static void uploadScreens(ArrayList<JSONObject> screenArray) throws JSONException
    {
        ArrayList<JSONObject> validList = new ArrayList<>(ApiUtils.fitPayloadSize(screenArray, "screenBody")); // List of events that can be send in one request.
        Range remainingRange = DataWrapper.storeScreens(screenArray.subList(validList.size(), screenArray.size())); // List of events that has more than payload size
        Range sentRange = null;
        sentRange = DataWrapper.storeScreens(validList);

        String sendRes = ApiEngine.INSTANCE.addScreens(new JSONArray(validList), DInfoProcessor.currentDInfo, UInfoProcessor.getUInfo());
        if(Validator.instance.isNotNull(sendRes))
            DataWrapper.updateScreenStatus((String) sentRange.first, (String) sentRange.second, String.valueOf(DInfoProcessor.getDInfoId()), UInfoProcessor.getUInfoId());
    }

    /**
     * Stores the session with the current device and user ids, sends it alone in a one-element
     * array, and deletes the stored row on any non-null response. If the send fails, the row stays
     * for resendPendingSessions.
     */
    public static void uploadSession(Session session) throws JSONException
    {
        String id = null;
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("d_id", DInfoProcessor.getDInfoId());
            contentValues.put("u_id", UInfoProcessor.getUInfoId());
            contentValues.put("sessioninfo", session.toString());
            // SQLiteDatabase.insert returns the new row id, or -1 on error. The id is cast to int
            // and kept as a string for the delete's selection argument.
            id = String.valueOf((int)DataManager.getInstance().openDatabase().insert("session", null, contentValues));
        }
        catch(Exception ex)
        {
            Utils.logException(ex);
            // When the insert throws, id is set to -1 so the later delete still has an argument to
            // bind.
            id = String.valueOf(-1);
        }
        JSONArray sessionArr = new JSONArray();
        sessionArr.put(session.toJson());

        String sendRes = ApiEngine.INSTANCE.addSessions(sessionArr, DInfoProcessor.currentDInfo, UInfoProcessor.getUInfo());

        if (sendRes != null)
        {
            DataManager.getInstance().openDatabase().delete("session", "_id = ?", new String[]{id});
        }
    }

    //Sync Handlers

    public static void resendPendingApis()
    {
        try
        {
            
            SyncModel syncModel = null;
            ArrayList<UDCombination> combination = DataWrapper.getPendingCombinations("api");

            if (combination != null && combination.size() > 0)
            {
               

                for (UDCombination item :  combination)
                {
                    
                    int tryCount = 0; // we will try to send only 5 batches alone in one cycle

                    // tryCount is tested after the fetch, so a sixth chunk is fetched and then
                    // discarded without being sent.
                    while ((syncModel = DataWrapper.getPendingApi("" + item.dInfoId, "" + item.uInfoId)) != null && tryCount < 5)
                    {
                        
                        UInfo uInfo = DataWrapper.getUInfoById("" + item.uInfoId);

                        DInfo dInfo = DataWrapper.getDInfoById("" + item.dInfoId); // will return null if data doesnt exist

                        if(dInfo == null)// Valid situation
                        {
                            // When the device info row is gone, the pair's rows cannot be sent
                            // with its device data. Every pending row of that pair is marked with
                            // "-1" as both range ends, and the loop moves on to the next pair.
                            DataWrapper.updateApiStatus("-1", "-1", syncModel.dInfoId, syncModel.uInfoId);
                            break; // Should break cuz there can be multiple API so if d1u1 doesn't exist, it doesn't mean d2u1 doesn't exist too right, so break
                        }
                        // An empty chunk is marked without a network call and does not count
                        // toward tryCount.
                        if (syncModel.data.length() == 0) // END Point Condition
                        {
                            DataWrapper.updateApiStatus("-1", syncModel.rowId, syncModel.dInfoId, syncModel.uInfoId); // Empty chunk, mark it without sending and fetch the next one
                            continue;
                        }
                        String sendRes;
                        tryCount++;
                        sendRes = ApiEngine.INSTANCE.addApis(syncModel.data, dInfo, uInfo);
                        if (Validator.instance.isNotNull(sendRes)) // If it was success , we will remove item, else continue
                            DataWrapper.updateApiStatus("-1", syncModel.rowId, syncModel.dInfoId, syncModel.uInfoId);
                    }
                    
                }
                
            }
        }
        catch(Exception ex)
        {
            Utils.logException(ex);
        }
    }

    /**
     * Sends stored fatal crashes one at a time, each with the device and user info it was recorded
     * with. It deletes each crash once it is sent, and keeps asking getNextCrash("0") until that
     * returns null.
     */
    public static void resendCrashReports() throws UnsupportedEncodingException
    {

        SyncModel crashModel = DataWrapper.getNextCrash("0");

        if (crashModel != null)
        {
            do{
                UInfo uInfo = DataWrapper.getUInfoById(crashModel.uInfoId);
                DInfo dInfo = DataWrapper.getDInfoById(crashModel.dInfoId);

                HashMap<String, String> crashParams = new HashMap<>();
                crashParams.put("crashinfo", crashModel.crashInfo.toString()); // Json Object as a String
                crashParams.put("crashFile.txt", crashModel.crashFilePath);
                // A stored crash that fails validation can never be sent, so it is deleted.
                // Otherwise the next fetch could return it again and the loop would not progress.
                if(Validator.instance.isValidParams(crashParams))
                {
                    String sendRes = ApiEngine.INSTANCE.addCrashReport(crashModel.crashFilePath, crashModel.crashInfo.toString(), dInfo, uInfo);
                    // The first failed send ends the loop and leaves that crash stored for a later
                    // call.
                    if(Validator.instance.isNotNull(sendRes))
                        DataWrapper.deleteCrash(crashModel.rowId);
                    else
                        break;
                }
                else{
                    DataWrapper.deleteCrash(crashModel.rowId);
                }
                crashModel = DataWrapper.getNextCrash("0");
            } while (crashModel != null);
        }
    }

 /**
  * Works like resendPendingApis for events, but builds chunks with getNextPendingEvents. An empty
  * chunk is marked inside the if branch instead of by continue, and it still does not increment
  * tryCount.
  */
 public static void resendPendingEvents() throws JSONException
    {
        SyncModel syncModel = null;
        ArrayList<UDCombination> combination = DataWrapper.getPendingCombinations("event");

        if (combination != null && combination.size() > 0)
        {
        
            for (UDCombination item : combination)
            {
               
                int tryCount = 0; 
                while ((syncModel = getNextPendingEvents(item.dInfoId + "", item.uInfoId + "")) != null && tryCount < 5)
                {
                   
                    UInfo uInfo = DataWrapper.getUInfoById("" + item.uInfoId);
                    DInfo dInfo = DataWrapper.getDInfoById("" + item.dInfoId); 

                    if(dInfo == null)// Valid situation
                    {
                        // A missing device info row marks all of the pair's pending events with
                        // "-1" as both range ends and skips to the next pair.
                        DataWrapper.updateEventStatus("-1", "-1", syncModel.dInfoId, syncModel.uInfoId);
                        break; 
                    }
                    String sendRes;
                    if (syncModel.data.length() == 0) // END Point Condition
                    {
                        DataWrapper.updateEventStatus("-1", syncModel.rowId, syncModel.dInfoId, syncModel.uInfoId); // Empty chunk, mark it without sending and fetch the next one
                    }
                    else
                    {       
                        tryCount++;
                        sendRes = ApiEngine.INSTANCE.addEvents(syncModel.data, dInfo, uInfo);
                        if (Validator.instance.isNotNull(sendRes)) // If it was success , we will remove item, else continue
                            DataWrapper.updateEventStatus("-1", syncModel.rowId, syncModel.dInfoId, syncModel.uInfoId);
                    }
                }
                
            }
        
        }
    }

    /**
     * Builds the next chunk of stored events for one device/user pair, reading at most 200 rows.
     * Events are added until the JSON array would exceed the "eventBody" limit. rowId is the _id
     * of the last event kept, or of the first parsed row if that row alone is too large. In that
     * case data is empty and the caller marks that row without sending it. Returns null when the
     * pair has no rows or the query fails.
     */
    private static SyncModel getNextPendingEvents(String did, String uid)
    {
        SyncModel syncModel = null;
        Cursor cursor = null;
        try
        {
            // The last argument is the SQL LIMIT, so one chunk never holds more than 200 rows.
            cursor = DataManager.getInstance().openDatabase().query("event", null, "d_id = ? AND u_id = ? ", new String[] {did, uid}, null, null, null, String.valueOf(200));
            if(cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                syncModel = new SyncModel();
                JSONArray jsonArray = new JSONArray();
                ArrayList<JSONObject> jsonObjects = new ArrayList<>();
                String id = null;
            
                do
                {
                    try
                    {
                        JSONObject eventJSON = new JSONObject(cursor.getString(cursor.getColumnIndex("eventinfo")));
                        jsonObjects.add(eventJSON);
                        jsonArray.put(eventJSON);
                        
                        // Example: rows 10, 11 and 12, where adding 12 exceeds the limit, give
                        // data [10, 11] and rowId 11.
                        if(!Validator.instance.isValidField("eventBody",jsonArray.toString()))
                        {
                            jsonObjects.remove(jsonObjects.size()-1);
                            // A first event that alone exceeds the payload size is still referenced, so it can be marked
                            if(id == null)
                                id = cursor.getString(cursor.getColumnIndex("_id"));
                            break;  
                        }   
                        else
                        {
                            id = cursor.getString(cursor.getColumnIndex("_id"));
                            
                        }  
                    }
                    catch(Exception ex)
                    {
                    }
                    
                    
                }
                while(cursor.moveToNext());
                syncModel.data = new JSONArray(jsonObjects);
                syncModel.rowId = id;
                syncModel.dInfoId = did;
                syncModel.uInfoId = uid;
            }
        }
        catch(Exception ex)
        {
            Utils.logException(ex);
        }
        finally {
            if(cursor!=null)
                cursor.close();
        }
        return syncModel;
    }

    /**
     * Sends stored non-fatal crashes one at a time by building the request here instead of through
     * ApiEngine. It deletes each one that the server accepts, deletes invalid ones, and stops at
     * the first failed send so that crash stays for a later call.
     */
    public static void resendNonFatalCrashes() throws UnsupportedEncodingException
    {
  
        SyncModel crashModel = DataWrapper.getNextNonFatal("0");

        if (crashModel != null)
        {
            do{
                UInfo uInfo = DataWrapper.getUInfoById(crashModel.uInfoId);
                DInfo dInfo = DataWrapper.getDInfoById(crashModel.dInfoId);

                HashMap<String, String> crashParams = new HashMap<>();
                crashParams.put("crashinfo", crashModel.crashInfo.toString()); 
                crashParams.put("crashFile.txt", crashModel.crashFilePath);
                // Both the crash info string and the file path must pass validation. A crash that
                // fails is deleted below, so the loop cannot refetch it forever.
                if(Validator.instance.isValidParams(crashParams))
                {
                    String crashFilePath = crashModel.crashFilePath;
                    String crashInfo = crashModel.crashInfo.toString();
                    HashMap<String, String> headers = new HashMap<>();
                    HashMap<String, String> params = new HashMap<>();
                    // Headers get the zak and uuid values and the params get identifier and mode.
                    // The crash's own stored device and user info is then added, not the current
                    // ones.
                    ApiUtils.addZakAndUuid(headers);
                    ApiUtils.addIdentifierAndMode(params);

                    ApiUtils.addDeviceAndUserInfo(headers, params, dInfo, uInfo);

                    params.put("crashinfo", crashInfo);
                    // The crash file is attached as a file part named "crashFile.txt" and read
                    // from the stored path.
                    FileRequest fileRequest = new FileRequest("crashFile.txt",crashFilePath);

                    StringBuilder apiUrl = new StringBuilder();
                    String response;

                    apiUrl.append(ApiUtils.getBaseUrl()).append("api/janalytic/v3/").append("addandroidnonfatal?");
                    apiUrl.append(ApiUtils.buildQueryString(params));
                    // The crash info is URL-encoded as UTF-8 and appended to the query string
                    // after the other parameters.
                    String url = apiUrl.toString()+"&crashinfo=" + URLEncoder.encode(params.get("crashinfo"), "utf-8");

                    // Posts with both the per-request headers and the shared default headers of
                    // Singleton.instance.
                    response = Singleton.instance.networkHelper.send(url,"POST",fileRequest, headers, Singleton.instance.defaultHeaders);
                    if(Validator.instance.isNotNull(response))
                    {
                        DataWrapper.deleteNonFatal(crashModel.rowId);
                    }
                    else
                        break;

 

                }
                else{
                    DataWrapper.deleteNonFatal(crashModel.rowId);
                }
                crashModel = DataWrapper.getNextNonFatal("0");
            } while (crashModel != null);
        }
    }

    /**
     * Works like resendPendingApis for screens, sending at most five chunks per device/user pair
     * per call. Exceptions are logged, which stops the whole pass.
     */
    public static void resendPendingScreens()
    {
        try
        {
            SyncModel syncModel = null;
            ArrayList<UDCombination> combination = DataWrapper.getPendingCombinations("screen");
            if (combination != null && combination.size() > 0) {
                for (UDCombination item : combination) {
                    int tryCount = 0;
                    // A failed send leaves the chunk unmarked, so the next pass fetches the same
                    // chunk until tryCount reaches five.
                    while ((syncModel = DataWrapper.getPendingScreen("" + item.dInfoId, "" + item.uInfoId)) != null && tryCount < 5) {
                        UInfo uInfo = DataWrapper.getUInfoById("" + item.uInfoId);
                        DInfo dInfo = DataWrapper.getDInfoById("" + item.dInfoId);

                        if(dInfo == null)// Valid situation
                        {
                            DataWrapper.updateScreenStatus("-1", "-1", syncModel.dInfoId, syncModel.uInfoId);
                            break;  // Should break cuz there can be multiple API so if d1u1 doesn't exist, it doesn't mean d2u1 doesn't exist too right, so break
                        }
                        if (syncModel.data.length() == 0) { // END Point Condition
                            DataWrapper.updateScreenStatus("-1", syncModel.rowId, syncModel.dInfoId, syncModel.uInfoId); // Empty chunk, mark it without sending and fetch the next one
                            continue;
                        }
                        String sendRes;
                        tryCount++;
                        sendRes = ApiEngine.INSTANCE.addScreens(syncModel.data, dInfo, uInfo);

                        if (Validator.instance.isNotNull(sendRes)) {
                            DataWrapper.updateScreenStatus("-1", syncModel.rowId, syncModel.dInfoId, syncModel.uInfoId);
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            Utils.logException(ex);
        }
    }

      /**
       * Works like resendPendingApis for sessions, with chunks built by getNextPendingSessions.
       * updateSessionStatus takes a single row id instead of a range.
       */
      public static void resendPendingSessions() throws JSONException
    {
        SyncModel syncModel = null;
        ArrayList<UDCombination> combination = DataWrapper.getPendingCombinations("session");
        if (combination != null && combination.size() > 0)
        {
            for (UDCombination item : combination)
            {
                int tryCount = 0;
                while ((syncModel = getNextPendingSessions(item.dInfoId + "", item.uInfoId + "")) != null && tryCount < 5)
                {
                    UInfo uInfo = DataWrapper.getUInfoById("" + item.uInfoId);

                    DInfo dInfo = DataWrapper.getDInfoById("" + item.dInfoId);

                    // When the device info row is gone, passing null as the row id marks all of
                    // this pair's sessions, and the loop goes on to the next pair.
                    if(dInfo == null)
                    {
                        DataWrapper.updateSessionStatus(null, syncModel.dInfoId, syncModel.uInfoId);
                        break;
                    }
                    if (syncModel.data.length() == 0)
                    {
                        DataWrapper.updateSessionStatus(syncModel.rowId, syncModel.dInfoId, syncModel.uInfoId); // Empty chunk, mark it without sending and fetch the next one
                        continue;
                    }
                    tryCount++;
                    String sendRes="";
                    sendRes = ApiEngine.INSTANCE.addSessions(syncModel.data, dInfo, uInfo);
                    if (Validator.instance.isNotNull(sendRes)) {
                        DataWrapper.updateSessionStatus(syncModel.rowId, syncModel.dInfoId, syncModel.uInfoId);
                    }
                }
            }
        }
    }
      /**
       * Builds the next chunk of stored sessions for one device/user pair from at most 200 rows,
       * keeping sessions while the array stays within the "sessionBody" limit. Returns null when
       * there are no rows or the query fails. A row whose JSON cannot be parsed is skipped without
       * being added.
       */
      private static SyncModel getNextPendingSessions(String did, String uid)
    {
        SyncModel syncModel = null;
        Cursor cursor =  null;

        try
        {
            cursor = DataManager.getInstance().openDatabase().query("session", null, "d_id = ? AND u_id = ? ", new String[] {did, uid}, null, null, null, String.valueOf(200));
            if(cursor != null && cursor.getCount() > 0)
            {
                String id = null;
                cursor.moveToFirst();
                syncModel = new SyncModel();
                JSONArray jsonArray = new JSONArray();
                ArrayList<JSONObject> jsonObjects = new ArrayList<>();

                do
                {
                    try
                    {
                        JSONObject sessionJSON = new JSONObject(cursor.getString(cursor.getColumnIndex("sessioninfo")));
                        jsonObjects.add(sessionJSON);
                        jsonArray.put(sessionJSON);
                        
                     
                        // The first parsed session is always referenced, so one that alone exceeds
                        // the payload size can still be marked. After it, id moves only on rows
                        // that fit. Example: sessions 5 and 6, where 6 overflows, give data [5]
                        // and rowId 5.
                        if(id == null)
                            id = cursor.getString(cursor.getColumnIndex("_id"));
                        if(!Validator.instance.isValidField("sessionBody",jsonArray.toString()))
                        {
                            
                           jsonObjects.remove(jsonObjects.size()-1);
                            
                            break;
                            
                        }    
                        else
                        id = cursor.getString(cursor.getColumnIndex("_id"));
                    }
                    catch(Exception ex){}
                }
                while(cursor.moveToNext());
                syncModel.data = new JSONArray(jsonObjects);
                
                syncModel.rowId = id;
                syncModel.dInfoId = did;
                syncModel.uInfoId = uid;
            }
        }
        catch(Exception ex)
        {
            Utils.logException(ex);
        }
        finally {
            if(cursor!=null)
                cursor.close();
        }
        return syncModel;
    }
        /**
         * Sends stored feedback tickets and their image attachments, removing each ticket once
         * nothing is left to send. A ticket that already has a feed id only uploads its remaining
         * attachments. A ticket without one is sent first, and its new feed id is saved before its
         * attachments go. When no tickets are stored, the cached image files are cleared instead.
         */
        public static void syncFeedbackTickets()
    {
        ApiEngine apiEngine=ApiEngine.INSTANCE;
        ArrayList<Ticket> ticketArrayList=new ArrayList<>();
        
        Cursor cursor = null;
        try {
            cursor = DataManager.getInstance().openDatabase().query("sentiment", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ticketArrayList = new ArrayList<>();
                do {
                    Ticket ticket = new Ticket();
                    ticket.feedId = cursor.getString(cursor.getColumnIndex("feedid"));
                    String attachments = cursor.getString(cursor.getColumnIndex("attachments"));
                    // Attachments are stored as one comma-joined string of file paths. An empty
                    // string gives an empty list, not a list with one empty path.
                    if (!attachments.isEmpty())
                        ticket.attachments = new ArrayList<>(Arrays.asList(attachments.split(",")));
                    else
                        ticket.attachments = new ArrayList<>();
                    ticket.dInfoId = cursor.getString(cursor.getColumnIndex("dinfoid"));
                    ticket.uInfoId = cursor.getString(cursor.getColumnIndex("uinfoid"));
                    ticket.dynInfo = cursor.getString(cursor.getColumnIndex("dyns"));
                    ticket.logs = cursor.getString(cursor.getColumnIndex("logs"));
                    ticket.guestId = cursor.getString(cursor.getColumnIndex("guestid"));
                    ticket.infoJson = cursor.getString(cursor.getColumnIndex("infoJSON"));
                    ticket.isAnon = cursor.getString(cursor.getColumnIndex("isAnon"));
                    ticket.id = cursor.getString(cursor.getColumnIndex("_id"));
                    ticketArrayList.add(ticket);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Utils.logException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        
        if(ticketArrayList.size()>0){
            DInfo dInfo;
            UInfo uInfo;
            String sendRes;
            for(Ticket ticket:ticketArrayList){
                // A feed id means the feedback itself was already accepted, so only the
                // attachments are still pending.
                if(ticket.feedId!=null){
                    Iterator iterator=ticket.attachments.iterator();
                    while (iterator.hasNext()){
                        String path=(String)iterator.next();
                        Bitmap bitmap=null;
                        try{
                            bitmap= BitmapFactory.decodeFile(path);
                            sendRes=apiEngine.addAttachment(ticket.feedId,bitmap);
                            if(sendRes!=null){
                                // After each uploaded attachment, the remaining paths are written
                                // back at once, so an interruption later does not upload it again.
                                iterator.remove();
                                DataWrapper.updateTicketField(ticket.id, "attachments", TextUtils.join(",", ticket.attachments));
                            }
                        }
                        catch(Throwable ex){
                            Utils.logException(ex);
                        }
                    }
                    if(ticket.attachments.size()==0)
                        DataWrapper.deleteTicket(ticket.id);
                }
                else{
                    dInfo=DataWrapper.getDInfoById(ticket.dInfoId);
                    uInfo=DataWrapper.getUInfoById(ticket.uInfoId);
                    try {
                        // A ticket whose feed info fails validation falls through to deleteTicket
                        // and is never sent. Logs and dyn info that fail validation are cleared,
                        // and a guest id that fails is set to null, so the ticket still goes out
                        // without them.
                        if(Validator.instance.isValidField("feedinfo",ticket.toString())){
                            if(!Validator.instance.isValidField("logfile.txt",ticket.logs))
                                ticket.logs="";
                            if(!Validator.instance.isValidField("dyninfo.txt",ticket.dynInfo))
                                ticket.dynInfo="";
                            if(!Validator.instance.isValidField("guestmam",ticket.guestId))
                                ticket.guestId=null;
                            sendRes=apiEngine.addFeedback(ticket,dInfo,uInfo);
                            // Keep the ticket for a later retry when sending failed
                            if(sendRes==null)
                                continue;
                            // A non-null response is parsed as JSON. A parse error is caught below
                            // and the ticket is kept.
                            JSONObject responseJson = new JSONObject(sendRes);
                            if (Validator.instance.isSuccessStatus(responseJson)) {
                                // The server's numeric data value becomes the feed id and is saved
                                // at once. If attachment uploads fail, the next call takes the
                                // feed-id branch and does not resend the feedback.
                                ticket.feedId = String.valueOf(responseJson.getLong("data"));
                                DataWrapper.updateTicketField(ticket.id, "feedid", ticket.feedId);
                                Iterator iterator=ticket.attachments.iterator();
                                while(iterator.hasNext()) {
                                    String path=(String)iterator.next();
                                    Bitmap bitmap=null;
                                    try{
                                        bitmap= BitmapFactory.decodeFile(path);
                                        sendRes = apiEngine.addAttachment(ticket.feedId, bitmap);
                                        if(sendRes!=null) {
                                            iterator.remove();
                                            DataWrapper.updateTicketField(ticket.id, "attachments", TextUtils.join(",", ticket.attachments));
                                        }
                                    }
                                    catch(Throwable ex){
                                        Utils.logException(ex);
                                    }
                                }
                                // Attachments still pending keep the ticket. A response that is
                                // not a success status skips this block and the ticket is deleted.
                                if(ticket.attachments.size() != 0) continue;
                            }
                        }
                        DataWrapper.deleteTicket(ticket.id);
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                }
            }
        }
        else{
            // Image files are cleared only when there are no stored tickets and the current
            // activity is not SupportActivity, which may still be using them.
            if(! (Utils.getActivity() instanceof SupportActivity)) {
                File imgFile = new File(Utils.getContext().getFilesDir() + "/ZAnalytics Images/");
                if (imgFile.isDirectory()) {
                    String[] fileArray = imgFile.list();
                    if (fileArray != null) {
                        for (String fileName : fileArray) {
                            new File(imgFile, fileName).delete();
                        }
                    }
                }
            }
        }
    }
    /**
     * Pushes user records not yet marked synced to the server. Users with no jp id and a valid
     * email are registered first. Then the opt status is set, or the user is unregistered,
     * depending on whether the user is current and whether tracking or crash sending is enabled.
     */
    public static void syncUserInfos(){
        ArrayList<UInfo> uInfoArrayList=new ArrayList<>();
        Cursor cursor= null;
        try{
            cursor = DataManager.getInstance().openDatabase().query("uinfo",null,"synced = ? ", new String[]{"false"}, null, null, null, null);
            if(cursor!=null&& cursor.getCount()>0){
                // The cursor starts before the first row, so moveToNext alone visits every row.
                while(cursor.moveToNext()){
                    UInfo uInfo=new UInfo();
                    uInfo.id=cursor.getInt(cursor.getColumnIndex("_id"));
                    uInfo.emailId =cursor.getString(cursor.getColumnIndex("emailid"));
                    uInfo.dclIspfx=cursor.getString(cursor.getColumnIndex("dclispfx"));
                    uInfo.dclPfx=cursor.getString(cursor.getColumnIndex("dclpfx"));
                    uInfo.dclBd=cursor.getString(cursor.getColumnIndex("dclbd"));
                    uInfo.anonymous=cursor.getString(cursor.getColumnIndex("anonymous"));
                    uInfo.jpId=cursor.getString(cursor.getColumnIndex("jp_id"));
                    uInfo.dontTrack=cursor.getString(cursor.getColumnIndex("donttrack"));
                    uInfo.shouldSendCrash=cursor.getString(cursor.getColumnIndex("should_send_crash"));
                    uInfo.isCurrent=cursor.getString(cursor.getColumnIndex("iscurrent")).equals("1");
                    uInfoArrayList.add(uInfo);
                }
            }
        }
        catch (Exception e){
            Utils.logException(e);
        }
        finally {
            if(cursor!=null)
                cursor.close();
        }
        for(UInfo uInfo:uInfoArrayList){
            if((uInfo.jpId==null||uInfo.jpId.isEmpty())&& Validator.instance.isValidField("mam",uInfo.emailId))
                UserUtils.registerUser(uInfo);
            // Tracking is enabled when dontTrack is "false", and crash sending when
            // shouldSendCrash is "true". A current user with either enabled gets the opt status
            // set. A current user with both disabled gets no call here.
            if(uInfo.isCurrent && (uInfo.dontTrack.equals("false")||uInfo.shouldSendCrash.equals("true")))
                UserUtils.setOptStatus(uInfo);
            else if(!uInfo.isCurrent && (uInfo.dontTrack.equals("false")||uInfo.shouldSendCrash.equals("true"))){
                // A non-current user with either setting enabled is unregistered only after the
                // opt status call returns true. A non-current user with both disabled is
                // unregistered directly.
                if(UserUtils.setOptStatus(uInfo))
                    UserUtils.unregisterUser(uInfo);
            }
            else if(!uInfo.isCurrent)
                UserUtils.unregisterUser(uInfo);
        }
    }

    public SyncManager() {}
}
