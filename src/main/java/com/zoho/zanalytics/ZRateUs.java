/*
 * Counts screen visits, event hits and session-duration buckets in static maps, checks them
 * against rate-us criteria parsed from a JSON response, and shows a rate-us dialog when a criteria
 * is met and the show limits allow it. loadCriteria must run first, with Singleton.engine set: it
 * restores saved counts and the cached criteria from preferences, then refreshes the criteria on
 * the engine executor and resets all progress when they change. recordScreen, recordEvent and
 * sessionDuration update the counts under lock, and the first two call canShowPopup and then
 * showRateUsDialog. showRateUsDialog stores the shown date and show count that later gate
 * canShowPopup, and each button reports the choice through buildApiTask. saveProgress writes the
 * counts back in the same JSON shape that loadCriteria reads.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.LongSparseArray;

import androidx.appcompat.app.AlertDialog;

import com.zoho.zanalytics.corePackage.Engine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks screen, event and session hits against the rate-us criteria and shows the rate-us alert
 * once a criteria is satisfied.
 */
public class ZRateUs {

    /**
     * Hit counts keyed by session bucket label such as "11-30 Sec"; sessionDuration fills it,
     * canShowPopup reads it, and saveProgress persists it under "session".
     */
    public static HashMap<String,Integer> sessionHits = new HashMap<>();

    /**
     * Hit counts keyed by event id; recordEvent raises a count only for ids that some criteria
     * weights.
     */
    public static HashMap<Long,Integer> eventHits = new HashMap<>();

    /**
     * Hit counts keyed by lower-cased screen name, matching the lower-cased keys that
     * parseCriteriaModel builds, so "Home" and "home" share one count.
     */
    public static HashMap<String,Integer> screenHits = new HashMap<>();

    /**
     * Monitor taken by recordScreen, recordEvent, sessionDuration and the background criteria
     * refresh, so counts are never raised while the refresh is clearing the maps and criteria.
     */
    public static final Object lock = new Object() ;

    /**
     * Parsed criteria keyed by criteria id; LongSparseArray keeps keys sorted, so every loop here
     * visits the lowest id first and canShowPopup matches the lowest qualifying id.
     */
    public static LongSparseArray<AndCriteriaModel> criteriaModels = new LongSparseArray<>();

    /**
     * Id of the criteria that canShowPopup last found satisfied; stays 0 until a match and is sent
     * as the last argument of every buildApiTask call.
     */
    public static long matchedCriteriaId = 0L ;

    public static boolean initialized = false ;

    public static RateUsGoalCallBack goalCallBack = null ;

    /**
     * When set, showRateUsDialog hands the activity to this callback and skips the built-in dialog
     * and its shown-date and count bookkeeping; loadCriteria resets it to null, so assign it
     * afterwards.
     */
    public static RateUsCustomUICallBack customUiCallBack = null ;

    public interface RateUsAlertLifeCycle{
        /**
         * Called with true after any of the three buttons in showRateUsDialog has done its work.
         */
        void onAlertAction(boolean status) ;
    }

    public interface RateUsPopUpActionsCallback{
        /**
         * Called first when LATER is pressed in showPopUp, before the cancel flag is stored.
         */
        void onLaterClicked() ;
    }

    public interface RateUsCustomUICallBack{
        /**
         * Receives the engine's current activity, which showRateUsDialog has already checked is
         * non-null.
         */
        void showCustomUi(Activity activity) ;
    }

    public interface RateUsGoalCallBack{
        /**
         * Fired by canShowPopup once a criteria and all show limits pass, only when a screen name
         * or event id triggered the check.
         */
        void onGoalReached() ;
    }

    /**
     * Enum of user actions .
     * Usually User Either rate us in app store , send feedback , cancel the alert dialog
     * This enum has those possible actions
     */
    public enum RateUsUserActions {

        /**
         * Indicates that the user has chosen to rate app in App Store
         */

        USER_CHOOSE_TO_RATE,

        /**
         * Indicates that the user has chosen to send feedback to you about your app.
         */

        USER_CHOOSE_TO_SEND_FEEDBACK,

        /**
         * Indicates that the user has chosen to cancel the alert dialog window
         */

        USER_CANCELLED_POPUP
    }

    /**
     * Restores saved progress, parses the cached criteria, then refreshes criteria in the
     * background. Restored entries are put into the existing maps, so counts already held for the
     * same keys are overwritten rather than added to. Both callbacks are cleared first, so callers
     * set them after this call.
     */
    public static void loadCriteria() {
        goalCallBack = null ;
        customUiCallBack = null ;
        // The cached criteria JSON is read once here, so the background task compares the fresh
        // response against the value that was parsed at startup.
        final String savedResponse = PrefWrapper.getString(Singleton.engine.getContext(),"rateus_criteria_response","JProxyHandsetId");
        try {
            final String savedProgressStr = PrefWrapper.getString(Singleton.engine.getContext(), "criteria_current_progress", "JProxyHandsetId");
            // A missing or empty progress string means no saved counts, so all three maps start
            // empty.
            if (savedProgressStr != null && !savedProgressStr.isEmpty()) {
                JSONObject jsonObject = new JSONObject(savedProgressStr);
                JSONArray sessionArr = jsonObject.optJSONArray("session");
                if (sessionArr != null && sessionArr.length() > 0) {
                    // Every saved session bucket is read back.
                    for (int i = 0; i < sessionArr.length(); i++) {
                        JSONObject obj = sessionArr.getJSONObject(i);
                        // Keys are bucket labels such as "31-60 Sec", the same labels
                        // sessionDuration produces.
                        sessionHits.put(obj.getString("duration"), obj.getInt("hitcount"));
                    }
                }
                JSONArray screenarr = jsonObject.optJSONArray("screen");
                if (screenarr != null && screenarr.length() > 0) {
                    for (int i = 0; i < screenarr.length(); i++) {
                        JSONObject obj = screenarr.getJSONObject(i);
                        // Lower-cased so restored counts line up with the keys recordScreen uses.
                        screenHits.put(obj.getString("screenname").toLowerCase(), obj.getInt("hitcount"));
                    }
                }
                JSONArray eventarr = jsonObject.optJSONArray("event");
                if (eventarr != null && eventarr.length() > 0) {
                    for (int i = 0; i < eventarr.length(); i++) {
                        JSONObject obj = eventarr.getJSONObject(i);
                        // Stored as a Long key, matching how recordEvent boxes its ids.
                        Long eventid = obj.getLong("eventid");
                        eventHits.put(eventid, obj.getInt("hitcount"));
                    }
                }
            }else{
                screenHits.clear(); sessionHits.clear(); eventHits.clear();
            }
        }catch (Exception e){
            // Any malformed progress entry drops all counts, so the maps never keep a partly
            // restored set.
            screenHits.clear(); sessionHits.clear(); eventHits.clear();
            Utils.logException(e);
        }
        // Parses the cached criteria; a null, empty or malformed value is caught and logged inside
        // parseCriteria and leaves the models unchanged.
        parseCriteria(savedResponse);
        // Marked initialized even when parsing found no criteria.
        initialized = true ;
        ExecutorService executorService = Singleton.engine.executorService;
        if (executorService != null) {
            // The network fetch runs on the engine executor and is skipped when there is no
            // executor.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try{
                        String response = ApiEngine.INSTANCE.getRateUsCriteria();
                        // A response counts only if it is non-empty, does not contain "failure",
                        // and has status 2000; anything that throws is ignored silently.
                        if (response != null && !response.isEmpty() && !response.contains("failure")) {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("status") == 2000) {
                                // Progress is reset only when a cached response existed and the
                                // new one differs from it, ignoring case; with no cached response
                                // nothing is stored here.
                                if(savedResponse != null && !savedResponse.equalsIgnoreCase(response)){
                                    // Held while clearing and reparsing, so a concurrent
                                    // recordScreen or recordEvent never sees empty maps alongside
                                    // old criteria.
                                    synchronized (lock) {
                                    screenHits.clear(); eventHits.clear(); sessionHits.clear();
                                    // Counts earned under the old criteria are wiped in memory and
                                    // in preferences.
                                    PrefWrapper.putString(Singleton.engine.getContext(), "criteria_current_progress", "", "JProxyHandsetId");
                                    criteriaModels.clear();
                                    // A "Criteria Not Found" reply is stored as an empty string,
                                    // so later loads parse nothing and no criteria can match.
                                    if (response.contains("Criteria Not Found")) {
                                        response = "";
                                    }
                                    PrefWrapper.putString(Singleton.engine.getContext(), "rateus_criteria_response", response, "JProxyHandsetId");
                                    // Clearing the cancel flag and the last shown date restarts
                                    // the canShowPopup date gate for the new criteria; the stored
                                    // show count is not reset.
                                    PrefWrapper.putBoolean2(Singleton.engine.getContext(), "is_dynamic_popup_cancelled",false, "JProxyHandsetId");
                                    PrefWrapper.putString(Singleton.engine.getContext(), "dynamic_popup_last_shown_date", "", "JProxyHandsetId");
                                    // Parsed into the freshly cleared criteriaModels, so no old
                                    // criteria survive.
                                    parseCriteria(response);
                                    initialized = true ;
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        //Ignore
                    }
                }
            });
        }

    }

    /**
     * Counts a screen visit against the first criteria, by id, that weights the screen, checks the
     * popup once, then stops looping. This is one hit per call even if several criteria weight it.
     * For a criteria that does not weight the screen but lists it as an anchor, the popup is
     * checked without counting. screenName must be non-null. Example: "Home" becomes "home"; if
     * the first criteria weights "home", its count goes from 0 to 1 and canShowPopup runs once.
     */
    public static void recordScreen(String screenName) {
        synchronized (lock) {
            screenName = screenName.toLowerCase();
            for (int i = 0; i < criteriaModels.size(); i++) {
                AndCriteriaModel criteriaModel = criteriaModels.get(criteriaModels.keyAt(i));
                if (criteriaModel.screenWeightages.containsKey(screenName)) {
                    if (screenHits.containsKey(screenName)) {
                        int hc = screenHits.get(screenName);
                        int newHc = hc + 1;
                        screenHits.put(screenName, newHc);
                    } else {
                        screenHits.put(screenName, 1);
                    }
                    // Passing the screen name lets canShowPopup apply its anchor-screen check.
                    if (canShowPopup(null, screenName)) {
                        try {
                            showRateUsDialog(null);
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                    // Stops after the first weighting criteria, so its hit is recorded once.
                    break;
                } else {
                    // An anchor-only screen leaves the counts as they are and can trigger the
                    // dialog once earlier hits already satisfy a criteria.
                    if (criteriaModel.anchorScreens.contains(screenName) && canShowPopup(null, screenName)) {
                        try {
                            showRateUsDialog(null);
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as recordScreen for an event id: the first criteria that weights the id gets one
     * hit and a popup check, and anchor-only matches check without counting. A null id does
     * nothing.
     */
    public static void recordEvent(Long eventId){
        synchronized (lock) {
            if (eventId != null) {
                for (int i = 0; i < criteriaModels.size(); i++) {
                    AndCriteriaModel criteriaModel = criteriaModels.get(criteriaModels.keyAt(i));
                    // A null weight means this criteria does not count the event.
                    if (criteriaModel.eventWeightages.get(eventId) != null) {
                        if (eventHits.containsKey(eventId)) {
                            int hc = eventHits.get(eventId);
                            int newHc = hc + 1;
                            eventHits.put(eventId, newHc);
                        } else {
                            eventHits.put(eventId, 1);
                        }
                        if (canShowPopup(eventId, null)) {
                            try {
                                showRateUsDialog(null);
                            } catch (Exception e) {
                                Utils.logException(e);
                            }
                        }
                        break;
                    } else if (criteriaModel.anchorEvents.contains(eventId) && canShowPopup(eventId, null)) {
                        try {
                            showRateUsDialog(null);
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loops over criteria in id order and stops at the first satisfied one, storing its id in
     * matchedCriteriaId. A score-based criteria adds hits times weight over its screens, events
     * and session bucket and passes when the sum reaches goalScore. A hit-based criteria treats
     * each weight as a minimum count, and any key below it fails the criteria. Anchor points and
     * the date and count limits are then checked. Example, score-based with goal 10: "home" weight
     * 2 with 3 hits gives 6, event weight 4 with 1 hit gives 4, and the sum 10 passes.
     */
    public static boolean canShowPopup(Long eventId, String screenname){
        boolean isPopupAllowed = false ;
        try{
            // With no counts at all nothing can match, so this returns false without reading
            // preferences.
            if(!sessionHits.isEmpty() || !eventHits.isEmpty() || !screenHits.isEmpty()){
                int allScoreSum = 0 ;
                AndCriteriaModel matchedModel = null ;
                boolean isAndCriteriaEligible = false ;
                for(int i = 0 ; i < criteriaModels.size() ; i++){
                    AndCriteriaModel criteriaModel = criteriaModels.get(criteriaModels.keyAt(i));
                    // Points at the current criteria; after the break below it is the matched one,
                    // and it is only read when a match was found.
                    matchedModel = criteriaModel ;
                    allScoreSum = 0 ;
                    boolean screenCriteriaFailed = false ;
                    for(Map.Entry<String,Integer> screenentry : criteriaModel.screenWeightages.entrySet()){
                        if(criteriaModel.isScoreBased){
                            if(screenHits.containsKey(screenentry.getKey())){
                                int score = screenHits.get(screenentry.getKey()) * screenentry.getValue() ;
                                allScoreSum = allScoreSum + score ;
                            }
                        }else {
                            // Hit-based: a screen that was never hit, or was hit fewer times than
                            // its weight, fails this criteria; for example weight 3 with 2 hits
                            // fails.
                            if (!screenHits.containsKey(screenentry.getKey()) || (screenHits.containsKey(screenentry.getKey()) && screenHits.get(screenentry.getKey()) < screenentry.getValue())) {
                                screenCriteriaFailed = true;
                                break;
                            }
                        }
                    }
                    boolean eventCriteriaFailed = false ;
                    // Later checks run only while the criteria still passes, so a failed hit-based
                    // screen skips its events and session.
                    if(!screenCriteriaFailed){
                        for(int eventIndex = 0 ; eventIndex < criteriaModel.eventWeightages.size(); eventIndex++){
                            long key = criteriaModel.eventWeightages.keyAt(eventIndex);
                            if(criteriaModel.isScoreBased){
                                if(eventHits.containsKey(key)){
                                    int score = eventHits.get(key) * criteriaModel.eventWeightages.get(key);
                                    allScoreSum = allScoreSum + score ;
                                }
                                // Score-based events only add to the sum and never fail on their
                                // own.
                                continue;
                            }
                            if(!eventHits.containsKey(key) || (eventHits.containsKey(key) && eventHits.get(key) < criteriaModel.eventWeightages.get(key))){
                                eventCriteriaFailed = true ;
                                break;
                            }
                        }
                        if(!eventCriteriaFailed){
                           boolean sessionPredicateFailed = false ;
                           for(Map.Entry<String,Integer> entry : criteriaModel.sessionWeightages.entrySet()){
                               if(criteriaModel.isScoreBased){
                                   if(sessionHits.containsKey(entry.getKey())){
                                       int score = sessionHits.get(entry.getKey()) * entry.getValue();
                                       allScoreSum = allScoreSum + score ;
                                   }
                                   continue;
                               }
                               // Same minimum-count rule for the session bucket, whose key comes
                               // from parseCriteriaModel.
                               if(!sessionHits.containsKey(entry.getKey()) || (sessionHits.containsKey(entry.getKey()) && sessionHits.get(entry.getKey()) < entry.getValue())){
                                  sessionPredicateFailed = true ;
                                  break;
                               }
                           }
                           if(!sessionPredicateFailed){
                               // A score-based criteria whose sum is below goalScore is skipped
                               // and the loop moves on; otherwise this criteria matches.
                               if(criteriaModel.isScoreBased && allScoreSum < criteriaModel.goalScore) {

                               }else {
                                   isAndCriteriaEligible = true;
                                   matchedCriteriaId = criteriaModels.keyAt(i);
                                   break;
                               }
                           }
                        }
                    }
                }
                //Check for all conditions got satisfied
                if(isAndCriteriaEligible){
                    //check-anchor-points
                    if(matchedModel != null && matchedModel.hasAnchorPoints){
                        // With anchor points, an event trigger passes if the event is an anchor,
                        // or failing that if the screen name is an anchor screen. A screen trigger
                        // needs an anchor screen. A call with neither id nor name skips the anchor
                        // test.
                        if(eventId != null){
                            if(!matchedModel.anchorEvents.contains(eventId)){
                                if(screenname != null){
                                    if(matchedModel.anchorScreens.contains(screenname)){
                                        //Fine
                                    }else{
                                        return false ;
                                    }
                                }else{
                                    return false;
                                }
                            }
                        }else{
                            if(screenname != null){
                                if(matchedModel.anchorScreens.contains(screenname)){
                                    //Fine
                                }else{
                                    return false ;
                                }
                            }
                        }
                    }
                    //anchor-point-check-passed
                    String lastShownDate = PrefWrapper.getString(Singleton.engine.getContext(), "dynamic_popup_last_shown_date", "JProxyHandsetId");
                    boolean isDynamicPopupCancelled = PrefWrapper.getBoolean2(Singleton.engine.getContext(),"is_dynamic_popup_cancelled","JProxyHandsetId");
                    // A stored last shown date with the cancel flag false blocks the popup.
                    if(lastShownDate != null && !lastShownDate.isEmpty() && !isDynamicPopupCancelled){
                        return false ;
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    if(lastShownDate != null && !lastShownDate.isEmpty()){
                        String currentDate = formatter.format(new Date());
                        // Both dates go through the dd/MM/yyyy format, so the difference counts
                        // whole calendar days; shown 9 days ago gives 9 and blocks, and 10 passes
                        // on to the count check.
                        long days_difference = (( formatter.parse(currentDate)).getTime() - (formatter.parse(lastShownDate)).getTime()) / (1000 * 60 * 60 * 24) ;
                        if(days_difference < 10){
                            return false  ;
                        }
                        SharedPreferences preferences = PrefWrapper.getDefaultPrefs() ;
                        // At most three shows are allowed once a last shown date exists, counted
                        // by showRateUsDialog in the default preferences.
                        if(preferences.getInt("times_dynamic_popup_shown",0) >= 3) {
                            return false;
                        }
                    }
                    isPopupAllowed = true ;
                }
            }
        }catch (Exception e){
            // Any failure, such as an unparsable stored date, logs and refuses the popup.
            Utils.logException(e);
            return false ;
        }
        if(!isPopupAllowed){
            return false ;
        }
        // The goal callback fires just before returning true, only for checks started by a screen
        // or event; when reached through recordScreen or recordEvent it runs while the lock is
        // held.
        if( (screenname != null  || eventId != null) && goalCallBack != null){
            goalCallBack.onGoalReached();
        }
        return true ;
    }

    /**
     * Shows the built-in rate-us dialog on the engine's current activity, or hands that activity
     * to customUiCallBack. It returns quietly when there is no engine or no current activity.
     * After showing, it stores today's date, sets the cancel flag and raises the show count, which
     * are the values canShowPopup checks for its 10-day gap and 3-show cap.
     */
    public static void showRateUsDialog(final RateUsAlertLifeCycle alertLifeCycle) {
        Activity activity = null ;
        Engine engine = Singleton.engine ;
        if(engine != null){
            activity = engine.getCurrentActivity() ;
        }else{
            return;
        }
        if(activity == null){
            return;
        }else if(customUiCallBack != null){
            customUiCallBack.showCustomUi(activity);
            return;
        }
        final Activity finalActivity = activity ;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(finalActivity, 0);
        alertDialog.setTitle("Your feedback is valuable");
        alertDialog.setMessage("Do you enjoy using this app?");
        // Not cancelable, so the dialog closes only through a button and every close reports an
        // action.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("RATE IN PLAY STORE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is reported before the store opens, using the matchedCriteriaId set
                // by the last successful canShowPopup.
                reportUserAction(RateUsUserActions.USER_CHOOSE_TO_RATE);
                openPlayStore(finalActivity);
                if(alertLifeCycle != null){
                    alertLifeCycle.onAlertAction(true);
                }
            }
        });
        alertDialog.setNegativeButton("SEND FEEDBACK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    SupportDialogModel supportDialogModel = new SupportDialogModel();
                    // Source 3 here, while showPopUp uses 2 for the same support screen.
                    supportDialogModel.source = 3;
                    supportDialogModel.openSupportActivity();
                } catch (Exception e) {
                    Utils.logException(e);
                }
                reportUserAction(RateUsUserActions.USER_CHOOSE_TO_SEND_FEEDBACK);
                if(alertLifeCycle != null){
                    alertLifeCycle.onAlertAction(true);
                }
            }
        });
        alertDialog.setNeutralButton("LATER", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(initialized){

                }
                // Stores the cancel flag again; showRateUsDialog already set it when the dialog
                // was shown.
                PrefWrapper.putBoolean2(Singleton.engine.getContext(),"is_dynamic_popup_cancelled",true,"JProxyHandsetId");
                reportUserAction(RateUsUserActions.USER_CANCELLED_POPUP);
                if(alertLifeCycle != null){
                    alertLifeCycle.onAlertAction(true);
                }
            }
        });
        alertDialog.create().show();
        // The date uses the same dd/MM/yyyy Locale.US format that canShowPopup parses, so the two
        // must stay identical.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String currentDate = formatter.format(new Date());
        PrefWrapper.putString(Singleton.engine.getContext(),"dynamic_popup_last_shown_date",currentDate,"JProxyHandsetId");
        PrefWrapper.putBoolean2(Singleton.engine.getContext(),"is_dynamic_popup_cancelled",true,"JProxyHandsetId");
        SharedPreferences sharedPreferences = PrefWrapper.getDefaultPrefs() ;
        // Read, increment and write back: a first show turns the missing value 0 into 1.
        int count = sharedPreferences.getInt("times_dynamic_popup_shown", 0) ;
        count = count + 1 ;
        PrefWrapper.getDefaultPrefs().edit().putInt("times_dynamic_popup_shown",count).apply();
    }

    /**
     * Sends the user's choice in the background only while the network is connected. The action
     * code is 1 for rate, 0 for feedback and -1 for cancel, always with kind 1 and source 1.
     * Nothing is sent when the engine has no executor.
     */
    public static void reportUserAction(RateUsUserActions userActions) {
        if(Utils.isNetworkConnected()) {
            Runnable task;
            switch (userActions) {
                case USER_CHOOSE_TO_RATE:
                    task = buildApiTask(1, 1, 1,matchedCriteriaId);
                    break;
                case USER_CANCELLED_POPUP:
                    task = buildApiTask(1, -1, 1,matchedCriteriaId);
                    break;
                case USER_CHOOSE_TO_SEND_FEEDBACK:
                    task = buildApiTask(1, 0, 1,matchedCriteriaId);
                    break;
                default:
                    return;
            }
            ExecutorService executorService = Singleton.engine.executorService;
            if (executorService != null) {
                executorService.submit(task);
            }
        }
    }

    /**
     * Wraps ApiEngine.sendRateUsAction in a Runnable for an executor; callers pass
     * matchedCriteriaId as time. The call is skipped when kind or action is -2. Exceptions are
     * logged inside run, so the executor's Future never holds one.
     */
    public static Runnable buildApiTask(final int kind, final int action, final int source, final long time){
        return new Runnable() {
            @Override
            public void run() {
                try{
                    if( kind != -2 && action != -2 ){
                        ApiEngine.INSTANCE.sendRateUsAction(kind,action,source,time);
                    }
                }catch (Exception e){
                    Utils.logException(e);
                }
            }
        };
    }

    /**
     * Shows a cancelable rate-us dialog on the given activity, for example when the app asks for
     * it directly. Each choice is reported with kind 2 and source -1, and only when the engine
     * exists, analytics is enabled and the network is up. It records no shown date or count, so it
     * does not use up canShowPopup's 3-show cap, but LATER sets the cancel flag that canShowPopup
     * reads.
     */
    public static void showPopUp(final Activity activity, final RateUsPopUpActionsCallback callback){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, 0);
        alertDialog.setTitle("Your feedback is valuable");
        alertDialog.setMessage("Do you enjoy using this app?");
        alertDialog.setPositiveButton("RATE IN PLAY STORE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The store is opened first, then the rate action is queued.
                openPlayStore(activity);
                if(Singleton.engine != null && ZAnalytics.isEnabled() && Utils.isNetworkConnected()) {
                    Runnable task = buildApiTask(2, 1, -1,matchedCriteriaId);
                    ExecutorService executorService = Singleton.engine.executorService;
                    if (executorService != null) {
                        executorService.submit(task);
                    }
                }
            }
        });
        alertDialog.setNegativeButton("SEND FEEDBACK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    SupportDialogModel supportDialogModel = new SupportDialogModel();
                    supportDialogModel.source = 2;
                    supportDialogModel.openSupportActivity();
                } catch (Exception e) {
                    Utils.logException(e);
                }
                if(Singleton.engine != null && ZAnalytics.isEnabled() && Utils.isNetworkConnected()) {
                    Runnable task = buildApiTask(2, 0, -1,matchedCriteriaId);
                    ExecutorService executorService = Singleton.engine.executorService;
                    if (executorService != null) {
                        executorService.submit(task);
                    }
                }
            }
        });
        alertDialog.setNeutralButton("LATER", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null){
                    callback.onLaterClicked();
                }
                // The same cancel flag that showRateUsDialog's LATER button sets.
                PrefWrapper.putBoolean2(Singleton.engine.getContext(),"is_dynamic_popup_cancelled",true,"JProxyHandsetId");
                if(Singleton.engine != null && ZAnalytics.isEnabled() && Utils.isNetworkConnected()) {
                    Runnable task = buildApiTask(2, -1, -1,matchedCriteriaId);
                    ExecutorService executorService = Singleton.engine.executorService;
                    if (executorService != null) {
                        executorService.submit(task);
                    }
                }
            }
        });
        alertDialog.create().show();
    }

    /**
     * Adds one model per entry in data.criteria.scorebased and data.criteria.hitbased, keyed by
     * criteriaid. Score-based entries are read first, so a hit-based entry with the same id
     * replaces one. Existing models are not cleared here, and the refresh in loadCriteria clears
     * them before calling. A parse error stops the loop, keeps the models already added, and is
     * logged.
     */
    public static void parseCriteria(String response){
        try{
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            JSONObject criteriaObject = dataObj.getJSONObject("criteria");
            JSONArray scorebased = criteriaObject.optJSONArray("scorebased");
            JSONArray hitbased = criteriaObject.optJSONArray("hitbased");
            if(scorebased != null){
                for(int i = 0 ; i < scorebased.length() ; i++){
                    JSONObject criteria = scorebased.getJSONObject(i);
                    long criteriaId = criteria.getLong("criteriaid");
                    AndCriteriaModel andCriteriaModel = new AndCriteriaModel();
                    andCriteriaModel.isScoreBased = true ;
                    // Only score-based criteria carry goalScore; hit-based ones compare each
                    // weight as a minimum count.
                    andCriteriaModel.goalScore = criteria.getInt("goalscore");
                    criteriaModels.put(criteriaId,parseCriteriaModel(andCriteriaModel,criteria));
                }
            }
            if(hitbased != null){
                for(int i = 0 ; i < hitbased.length() ; i++){
                    JSONObject criteria = hitbased.getJSONObject(i);
                    long criteriaid = criteria.getLong("criteriaid");
                    AndCriteriaModel andCriteriaModel = new AndCriteriaModel();
                    andCriteriaModel.isScoreBased = false;
                    criteriaModels.put(criteriaid,parseCriteriaModel(andCriteriaModel,criteria));
                }
            }

        }catch (Exception e){
            Utils.logException(e);
        }
    }

    /**
     * Fills anchor sets and the screen, event and session weights from one criteria object.
     * "anchorpoint" must exist, or a JSONException reaches parseCriteria. Screen names are
     * lower-cased. Several groups may share one weightage, and a name or id listed twice keeps the
     * last group's weight.
     */
    public static AndCriteriaModel parseCriteriaModel(AndCriteriaModel andCriteriaModel,JSONObject criteria) throws JSONException {
        JSONObject obj_p = criteria.getJSONObject("anchorpoint");
        // Any non-empty anchorpoint turns anchor checks on, even when it holds neither eventconf
        // nor screenconf. Then only a check with neither event nor screen passes the anchor test.
        if(obj_p.length() > 0){
            andCriteriaModel.hasAnchorPoints = true ;
            JSONObject eventconf = obj_p.optJSONObject("eventconf");
            if(eventconf != null){
                JSONArray eventArray = eventconf.getJSONArray("events");
                for(int s1 = 0 ; s1 < eventArray.length() ; s1++){
                    JSONObject event = eventArray.getJSONObject(s1);
                    andCriteriaModel.anchorEvents.add(event.getLong("id"));
                }
            }
            JSONObject screenconf = obj_p.optJSONObject("screenconf");
            if(screenconf != null){
                JSONArray screenArray = screenconf.getJSONArray("screens");
                for(int s1 = 0 ; s1 < screenArray.length() ; s1++){
                    JSONObject screen = screenArray.getJSONObject(s1);
                    // Lower-cased to match the names recordScreen passes to canShowPopup.
                    andCriteriaModel.anchorScreens.add(screen.getString("name").toLowerCase());
                }
            }
        }else{
            andCriteriaModel.hasAnchorPoints = false ;
        }
        JSONArray screenconf = criteria.optJSONArray("screenconf");
        if(screenconf != null && screenconf.length() > 0){
            for(int j = 0 ; j < screenconf.length() ; j++){
                JSONObject obj = screenconf.getJSONObject(j);
                // One weightage applies to every screen in the group;
                // {"weightage":2,"screens":[{"name":"Home"}]} yields "home" -> 2.
                int weightage = obj.getInt("weightage");
                JSONArray screensArray = obj.getJSONArray("screens");
                for(int k = 0 ; k < screensArray.length() ; k++){
                    JSONObject screen = screensArray.getJSONObject(k);
                    String name = screen.getString("name").toLowerCase();
                    andCriteriaModel.screenWeightages.put(name,weightage);
                }
            }
        }
        JSONArray eventconf = criteria.optJSONArray("eventconf");
        if(eventconf != null && eventconf.length() > 0){
            for(int j = 0 ; j < eventconf.length() ; j++){
                JSONObject obj = eventconf.getJSONObject(j);
                int weightage = obj.getInt("weightage");
                JSONArray eventsArray = obj.getJSONArray("events");
                for(int k = 0 ; k < eventsArray.length() ; k++){
                    JSONObject event = eventsArray.getJSONObject(k);
                    long key = event.getLong("id");
                    andCriteriaModel.eventWeightages.put(key,weightage);
                }
            }
        }
        JSONObject session = criteria.optJSONObject("session");
        if(session != null){
            JSONObject sessionduration = session.getJSONObject("sessionduration");
            int min = sessionduration.getInt("min");
            // optInt gives 0 when max is absent, which selects the open-ended label.
            int max = sessionduration.optInt("max");
            // Builds the same labels sessionDuration produces: min 11 with max 30 gives "11-30
            // Sec", and min 180 without max gives "180+ Sec". A session weight only ever counts
            // when its label matches one of those exactly.
            String constructKey = (max != 0 ? ""+min+"-"+max+" Sec" : min +"+ Sec");
            int weightage = session.getInt("weightage");
            andCriteriaModel.sessionWeightages.put(constructKey,weightage);
        }
        return andCriteriaModel;
    }

    public static void openPlayStore(Activity activity){
        String packageName = activity.getPackageName();
        boolean marketFound = false;
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            final List<ResolveInfo> otherApps = activity.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo otherApp : otherApps) {
                if (otherApp.activityInfo.applicationInfo.packageName
                        .equals("com.android.vending")) {
                    final ActivityInfo otherAppActivity = otherApp.activityInfo;
                    final ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(componentName);
                    // marketFound is set only after startActivity returns, so a failed start still
                    // reaches the web fallback.
                    activity.startActivity(intent);
                    marketFound = true;
                    break;
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        } finally {
            // Falls back to the Play Store website when the store app was not opened
            if (!marketFound) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(webIntent);
            }
        }
    }

    /**
     * Adds one hit to a session bucket for a finished session. 2 through 10 seconds map to "3-10
     * Sec", and 45 maps to "31-60 Sec". Below 2, the key stays empty, and no parsed criteria uses
     * an empty label, so nothing is counted. Only the first criteria weighting the bucket matters,
     * and there is no popup check here.
     */
    public static void sessionDuration(int inSeconds){
        synchronized (lock) {
            String key = "";
            if (inSeconds >= 2 && inSeconds <= 10) {
                key = "3-10 Sec";
            } else if (inSeconds >= 11 && inSeconds <= 30) {
                key = "11-30 Sec";
            } else if (inSeconds >= 31 && inSeconds <= 60) {
                key = "31-60 Sec";
            } else if (inSeconds >= 61 && inSeconds <= 180) {
                key = "61-180 Sec";
            } else if (inSeconds > 180) {
                key = "180+ Sec";
            }
            for (int i = 0; i < criteriaModels.size(); i++) {
                AndCriteriaModel criteriaModel = criteriaModels.get(criteriaModels.keyAt(i));
                if (criteriaModel.sessionWeightages.containsKey(key)) {
                    if (sessionHits.containsKey(key)) {
                        int hc = sessionHits.get(key);
                        int newHc = hc + 1;
                        sessionHits.put(key, newHc);
                    } else {
                        sessionHits.put(key, 1);
                    }
                    // One hit per call, however many criteria weight the same bucket.
                    break;
                }
            }
        }
    }

    /**
     * Writes the three count maps to preferences as JSON with "session", "screen" and "event"
     * arrays, using the field names loadCriteria reads back. An empty map's array is left out, and
     * with all maps empty "{}" is saved, which restores no counts. It does not take the lock, and
     * failures are only logged.
     */
    public static void saveProgress() {
        try {
            JSONObject rootObject = new JSONObject();
            JSONArray sessionArray = new JSONArray();
            for(Map.Entry<String,Integer> entry : sessionHits.entrySet()){
                JSONObject entryObject = new JSONObject();
                entryObject.put("duration", entry.getKey());
                entryObject.put("hitcount", entry.getValue());
                sessionArray.put(entryObject);
            }
            if(sessionArray.length() > 0 ){
                rootObject.put("session",sessionArray);
            }
            JSONArray screenArray = new JSONArray();
            for(Map.Entry<String,Integer> entry : screenHits.entrySet()){
                JSONObject entryObject = new JSONObject();
                entryObject.put("screenname",entry.getKey());
                entryObject.put("hitcount",entry.getValue());
                screenArray.put(entryObject);
            }
            if(screenArray.length() > 0 ){
                rootObject.put("screen",screenArray);
            }
            JSONArray eventArray = new JSONArray();
            for(Map.Entry<Long,Integer> entry : eventHits.entrySet()){
                JSONObject entryObject = new JSONObject() ;
                entryObject.put("eventid",entry.getKey());
                entryObject.put("hitcount",entry.getValue());
                eventArray.put(entryObject);
            }
            if(eventArray.length() > 0 ){
                rootObject.put("event",eventArray);
            }
            PrefWrapper.putString(Singleton.engine.getContext(), "criteria_current_progress",rootObject.toString(), "JProxyHandsetId");
        }catch (Exception e){
            Utils.logException(e);
        }
    }

}
