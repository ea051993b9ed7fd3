/*
 * Runs the in-app rating prompt: it keeps rating criteria sets keyed by criteria id, counts
 * screen, event and session hits toward them, and decides when to show a rating popup. On
 * initialisation it parses the cached criteria response and the saved progress from shared
 * preferences, then refreshes criteria on an IO coroutine. Screen visits enter through
 * showPopupForScreen, which updates the screen counters and asks findFulfilledCriteria for the
 * first satisfied set. showPopup then applies display limits and shows either the Play Core review
 * flow or a RatingFragment. The criteria map and the progress maps are shared state and are read
 * and written under one lock.
 */
package com.zoho.zennonix.rateus

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.LongSparseArray
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.forEach
import analytics.AnalyticsModule
import analytics.ZennonixSessionBase
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManager
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import debug.AppticsDebug
import org.json.JSONObject
import rj.ZennonixLogger
import events.EventTracker
import yk.ActivityTracker
import yk.CriteriaSet
import yk.EventKey
import yk.RatingFragment
import yk.RatingsEventListener
import yk.RatingsInitializers
import yk.SyncScheduler
import yk.Tracker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Single session module registered as the in-app rating module, so all criteria and progress state
 * is process-wide.
 */
object ZennonixInAppRatings : ZennonixSessionBase() {

    /**
     * Criteria sets by criteria id; the androidx forEach walks them in ascending id order, so
     * lower ids are checked first.
     */
    internal val criteriaMap = LongSparseArray<CriteriaSet>()
    /**
     * Hit counts per event, keyed by group and event name, matched against the eventsCriteria keys
     * of each set.
     */
    internal val eventsProgress = hashMapOf<EventKey, Int>()
    internal val screensProgress = hashMapOf<String, Int>()
    /**
     * Hit counts per session-duration label, such as "30 - 60 Sec", which must equal the labels
     * built in fillCriteria.
     */
    internal val sessionsProgress = hashMapOf<String, Int>()
    /**
     * When true and Play services is available, showPopup uses the Play Core review flow instead
     * of the custom fragment.
     */
    var playCoreEnabled = false
    /**
     * Guards criteriaMap and the progress maps across the main thread and the IO coroutine that
     * fetches criteria.
     */
    internal val lock = Any()
    internal val preferences: SharedPreferences by lazy(RatingsInitializers.preferencesInitializer)
    /**
     * The popup is suppressed until at least this many whole days after lastShownDate, and after
     * maxPopupsShown recorded displays.
     */
    private val minDaysBetweenPopups = 10
    private val maxPopupsShown = 3
    private val reviewManagerLazy: Lazy<ReviewManager> = lazy(RatingsInitializers.reviewManagerInitializer)
    override val appInfo: AnalyticsModule
        get() = AnalyticsModule.IN_APP_RATING

    /**
     * Order matters: the cached criteria and progress are loaded synchronously before the network
     * fetch starts, so checks made before the fetch returns use the last known criteria.
     */
    override fun onInitialized() {
        if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings: Ratings module onInit", null)
        // The event listener is registered only when an analytics session is present among the
        // sessions; otherwise event progress is never fed from EventTracker.
        sessions.firstOrNull { it.appInfo == AnalyticsModule.ANALYTICS }?.also {
            if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings: Adding events listner.", null)
            EventTracker.listeners.add(RatingsEventListener())
        }

        // If the cached response is not valid JSON, the JSONObject constructor throws, and
        // loadProgress is skipped for this start.
        runCatching {
            val lastNetworkResp = preferences.getString("lastNetworkResponse", "") ?: ""
            if(lastNetworkResp.isNotEmpty()) parseCriteria(JSONObject(lastNetworkResp))
            loadProgress()
        }.onFailure {
            if (AppticsDebug.isEnabled()) Log.e("Zennonix Debug", "ZennonixRatings: \n ${it.stackTraceToString()}", null)
        }
        // A new scope per call with no stored job, so the fetch is not cancelled with any caller.
        CoroutineScope(Dispatchers.IO).launch {
            fetchRatingCriterias()
        }
    }

    override val activityTracker = ActivityTracker()

    override val syncScheduler = SyncScheduler()

    override val tracker = Tracker()

    /**
     * Names are lowercased because fillCriteria and loadProgress store screen names in lowercase,
     * so matching ignores case.
     */
    internal fun showPopupForScreen(screenName: String) {
        synchronized(lock){
            val screenNameLC = screenName.lowercase(Locale.ROOT)
            criteriaMap.forEach { _, set ->
                if(set.screensCriteria.containsKey(screenNameLC)){
                    // Counted once per call, since the branch below always returns from the whole
                    // method after the first set that lists this screen.
                    screensProgress[screenNameLC] = (screensProgress[screenNameLC] ?: 0).plus(1)
                    if(set.isAnchored) {
                        // This return leaves showPopupForScreen itself, because forEach is inline,
                        // so later sets are not checked for this visit.
                        if (!set.anchorScreens.contains(screenNameLC)) return
                        else {
                            val criteriaId = findFulfilledCriteria()
                            if (criteriaId != 0L) {
                                if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.", null)
                                if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- Screen Name: $screenNameLC", null)
                                showPopup(criteriaId)
                            }
                        }
                    }else {
                        val criteriaId = findFulfilledCriteria()
                        if (criteriaId != 0L) {
                            if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using without the anchor point.", null)
                            if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- Screen Name: $screenNameLC", null)
                            showPopup(criteriaId)
                        }
                    }
                    // Only the first set whose screensCriteria holds the screen is handled; any
                    // other set in the map is skipped.
                    return
                }else if(set.isAnchored && set.anchorScreens.contains(screenNameLC)){
                    val criteriaId = findFulfilledCriteria()
                    if(criteriaId != 0L) {
                        if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.", null)
                        if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- Screen Name: $screenNameLC", null)
                        showPopup(criteriaId)
                    }
                }
            }
        }
    }

    /**
     * Returns the id of the first fulfilled set, or 0L when none is fulfilled or all progress maps
     * are empty.
     */
    internal fun findFulfilledCriteria(): Long {
        synchronized(lock){
            if(sessionsProgress.isEmpty() && eventsProgress.isEmpty() && screensProgress.isEmpty()){
                ZennonixLogger.log("ZennonixRatings- The criteria were empty due to the empty value of sessions, events, and screens.")
                return 0L
            }
            // The score starts again from zero for each criteria set checked in this call.
            var goalScore = 0
            // The labelled return@criteria acts as a continue, moving to the next set as soon as a
            // hit-based target is missed.
            criteriaMap.forEach criteria@{ key, set ->
                goalScore = 0
                set.eventsCriteria.keys.forEach {
                    val count = eventsProgress[it] ?: 0
                    val celeb = set.eventsCriteria[it] ?: 0
                    // In score mode each stored value is a weight, so the score is hits times
                    // weight. Example: event weight 2 with 4 hits plus screen weight 3 with 1 hit
                    // gives 8 + 3 = 11, which meets a goal of 10. In hit mode the same value is a
                    // minimum hit count.
                    if (set.isScoreBased) {
                        goalScore += count * celeb
                    } else if (count < celeb) {
                        ZennonixLogger.log(
                            "ZennonixRatings- The event hit count condition has not been fulfilled. " +
                                    "Event Hit Count: $count Hit Count target: $celeb"
                        )
                        return@criteria
                    }
                }

                set.screensCriteria.keys.forEach {
                    val count = screensProgress[it] ?: 0
                    val celeb = set.screensCriteria[it] ?: 0
                    if (set.isScoreBased) {
                        goalScore += count * celeb
                    } else if (count < celeb) {
                        ZennonixLogger.log(
                            "ZennonixRatings- The screen hit count condition has not been fulfilled. " +
                                    "Screen Hit Count: $count Hit Count target: $celeb"
                        )
                        return@criteria
                    }
                }

                set.sessionCriteria.keys.forEach {
                    val count = sessionsProgress[it] ?: 0
                    val celeb = set.sessionCriteria[it] ?: 0
                    if (set.isScoreBased) {
                        goalScore += count * celeb
                    } else if (count < celeb) {
                        ZennonixLogger.log(
                            "ZennonixRatings- The session hit count condition has not been fulfilled. " +
                                    "Session Hit Count: $count Hit Count target: $celeb"
                        )
                        return@criteria
                    }
                }

                // A hit-based set that reaches this point has met every target. An empty hit-based
                // set passes here immediately.
                if (set.isScoreBased) {
                    if (goalScore >= set.goalScore) {
                        ZennonixLogger.log("ZennonixRatings- The score fulfills the criteria.")
                        return key
                    }
                } else {
                    ZennonixLogger.log("ZennonixRatings- The hit count fulfills the criteria.")
                    return key
                }
            }
            return 0L
        }
    }

    /**
     * Sets are added or replaced by id but the map is never cleared, so ids absent from a newer
     * response stay in it.
     */
    internal fun parseCriteria(response: JSONObject) {
        synchronized(lock){
            try {
                // A missing criteria object throws and is caught below; an exception partway
                // through keeps the sets already added.
                val criteria = response.getJSONObject("criteria")
                val scoreBasedArray = criteria.optJSONArray("scorebased")
                val hitBasedArray = criteria.optJSONArray("hitbased")
                scoreBasedArray?.also {
                    val len = it.length()
                    for (index in 0 until len) {
                        it.getJSONObject(index).also { jObj ->
                            val critId = jObj.getLong("criteriaid")
                            val set = CriteriaSet(hashMapOf(), hashMapOf(), hashMapOf(), true)
                            set.goalScore = jObj.getInt("goalscore")
                            fillCriteria(set, jObj)
                            // Score-based sets are added first, so a hit-based set with the same
                            // id replaces the score-based one.
                            criteriaMap.put(critId, set)
                        }
                    }
                }

                hitBasedArray?.also {
                    val len = it.length()
                    for (index in 0 until len) {
                        it.getJSONObject(index).also { jObj ->
                            val critId = jObj.getLong("criteriaid")
                            val set = CriteriaSet(hashMapOf(), hashMapOf(), hashMapOf(), false)
                            fillCriteria(set, jObj)
                            criteriaMap.put(critId, set)
                        }
                    }
                }

                if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- Criteria Array: $criteriaMap", null)
            }catch (e: Exception){
                if (AppticsDebug.isEnabled()) Log.d("Zennonix Debug", "ZennonixRatings: \n ${e.stackTraceToString()}", null)
            }
        }
    }

    /**
     * Requires an anchorpoint object; a response without it throws from getJSONObject and aborts
     * parsing in parseCriteria.
     */
    private fun fillCriteria(set: CriteriaSet, jObj: JSONObject) {
        val anchorPoint = jObj.getJSONObject("anchorpoint")
        // Any non-empty anchorpoint marks the set as anchored, even if it holds neither eventconf
        // nor screenconf.
        if (anchorPoint.length() > 0) {
            set.isAnchored = true
            anchorPoint.optJSONObject("eventconf")?.also { event ->
                val eventsArr = event.getJSONArray("events")
                val group = event.getString("group")
                val len = eventsArr.length()
                for (j in 0 until len) {
                    set.anchorEvents.put(group, eventsArr.getJSONObject(j).getString("name"))
                }
            }

            anchorPoint.optJSONObject("screenconf")?.also { screen ->
                val screenArr = screen.getJSONArray("screens")
                val len = screenArr.length()
                for (j in 0 until len) {
                    set.anchorScreens.add(
                        screenArr.getJSONObject(j).getString("name")
                            .lowercase(Locale.ROOT)
                    )
                }
            }

        } else {
            set.isAnchored = false
        }

        // Every screen in a group gets the group's weightage; a screen named in two groups keeps
        // the later weight.
        jObj.optJSONArray("screenconf")?.also {
            val len = it.length()
            for (screenIndex in 0 until len) {
                val screenConf = it.getJSONObject(screenIndex)
                val weightage = screenConf.getInt("weightage")
                val screens = screenConf.getJSONArray("screens")
                val screensLen = screens.length()
                for (i in 0 until screensLen) {
                    set.screensCriteria.put(
                        screens.getJSONObject(i).getString("name").lowercase(Locale.ROOT),
                        weightage
                    )
                }
            }
        }

        // Event keys pair the group with each event name, mirroring how eventsProgress is keyed in
        // loadProgress.
        jObj.optJSONArray("eventconf")?.also {
            val len = it.length()
            for (index in 0 until len) {
                val eventCriteria = it.getJSONObject(index)
                val weightage = eventCriteria.getInt("weightage")
                val group = eventCriteria.getString("group")
                val events = eventCriteria.getJSONArray("events")
                val eventsLen = events.length()
                for (i in 0 until eventsLen) {
                    set.eventsCriteria[EventKey(group, events.getJSONObject(i).getString("name"))] =
                        weightage
                }
            }
        }

        jObj.optJSONObject("session")?.also { session ->
            val duration = session.getJSONObject("sessionduration")
            // The label must match the duration strings in saved progress. Example: min 30, max 60
            // gives "30 - 60 Sec"; a missing max reads as 0 through optInt, giving "30+ Sec".
            val durationKey = duration.let { durationObj ->
                val durationMin = durationObj.getInt("min")
                val durationMax = durationObj.optInt("max")
                if (durationMax != 0) "${durationMin} - $durationMax Sec"
                else "${durationMin}+ Sec"
            }
            set.sessionCriteria[durationKey] = session.getInt("hitcount")
        }
    }

    /**
     * Restores counts saved under criteriaProgressed; a missing value leaves the maps as they are.
     */
    private fun loadProgress(){
        preferences.getString("criteriaProgressed", null)?.also { progress ->
            var progObj: JSONObject? = null
             runCatching {
                 progObj = JSONObject(progress)
                 progObj!!.optJSONArray("session")?.also {
                     for (index in 0 until it.length()) {
                         val x = it.getJSONObject(index)
                         // Values from the saved data replace current counts rather than adding to
                         // them.
                         sessionsProgress[x.getString("duration")] = x.getInt("hitcount")
                     }
                 }
                 progObj!!.optJSONArray("screen")?.also {
                     val len = it.length()
                     for (index in 0 until len) {
                         it.getJSONObject(index).also { s ->
                             val name = s.getString("screenname")
                             // Lowercased to match the keys used by showPopupForScreen and
                             // fillCriteria.
                             screensProgress[name.lowercase(Locale.ROOT)] =
                                 s.getInt("hitcount")
                         }
                     }
                 }
                 progObj!!.optJSONArray("event")?.also {
                     val len = it.length()
                     for (index in 0 until len) {
                         it.getJSONObject(index).also { e ->
                             val group = e.getString("group")
                             val event = e.getString("event")
                             eventsProgress[EventKey(group, event)] = e.getInt("hitcount")
                         }
                     }
                 }
             }.onFailure {
                 if (AppticsDebug.isEnabled()) Log.e("Zennonix Debug", "ZennonixRatings: \n ${it.stackTraceToString()}", null)
             }
        }
    }

    /**
     * Records today's date and increments timesShown; showPopup reads both to apply the day gap
     * and the display cap.
     */
    private fun markPopupShown(){
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val timesShown = preferences.getInt("timesShown", 0)
            preferences.edit().putString("lastShownDate", sdf.format(Date()))
            .putInt("timesShown", timesShown + 1).apply()
            ZennonixLogger.log("ZennonixRatings- The rating popup displays and is marked.")
    }

    /**
     * Checks run in a fixed order: the display cap, the last-shown and cancelled state, the Play
     * Core path, the install source, then the fragment path.
     */
    internal fun showPopup(criteriaId: Long){
        val displayCount = preferences.getInt("timesShown", 0)
        // With a cap of 3, a fourth call returns here once timesShown reaches 3.
        if(displayCount >= maxPopupsShown){
            ZennonixLogger.log("ZennonixRatings- Popups are already displayed.")
            return
        }
        val lastDisplayedDate = preferences.getString("lastShownDate", "") ?: ""
        val isPopupCancelled = preferences.getBoolean("isPopupCancelled", false)
        if(lastDisplayedDate.isNotEmpty()){
            // After a recorded display, further popups pass only while isPopupCancelled in
            // preferences is true.
            if(!isPopupCancelled) {
                ZennonixLogger.log("ZennonixRatings- The user may have provided a rating or submitted feedback.")
                return
            }
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            // Both the dates have same time here
            val today = sdf.parse(sdf.format(Date()))
            val lastDate = sdf.parse(lastDisplayedDate)
            if (today != null && lastDate != null) {
                // Days come from the millisecond gap, for example 15/03 minus 01/03 gives 14,
                // which passes the 10-day check. Rounded, because a daylight-saving change makes a
                // day 23 or 25 hours long.
                val diffInDays = Math.round((today.time - lastDate.time) / (1000.0 * 60 * 60 * 24))
                if(diffInDays.toInt() < minDaysBetweenPopups){
                    ZennonixLogger.log("ZennonixRatings- The popup should not appear until a specified number of days have passed.")
                    return
                }
            }
        }

        // This path does not call markPopupShown, so timesShown and lastShownDate stay unchanged
        // after it.
        if (playCoreEnabled) {
            AppContextHolder.getContext().also { ctx ->
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                    == ConnectionResult.SUCCESS) {
                    // With no current activity nothing is requested, yet the method still logs and
                    // returns below.
                    currentActivity?.also { activity ->
                        val manager = reviewManagerLazy.value
                        manager.requestReviewFlow().addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                manager.launchReviewFlow(activity, task.result)
                            }
                        }
                    }
                    ZennonixLogger.log("ZennonixRatings- The Play Core rating popup was displayed.")
                    return
                }
            }
        }

        // The installer query uses getInstallSourceInfo on API 30 and above and the older
        // getInstallerPackageName below; together with the check that follows, the fragment path
        // continues only for Play Store installs or debuggable builds.
        val installationSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppContextHolder.getContext().packageManager.getInstallSourceInfo(AppContextHolder.getContext().packageName).installingPackageName
        }else AppContextHolder.getContext().packageManager.getInstallerPackageName(AppContextHolder.getContext().packageName)

        // The debuggable flag value is also what gets passed as the lookup flags.
        if (installationSource != "com.android.vending" && (AppContextHolder.getContext().packageManager.getApplicationInfo(AppContextHolder.getContext().packageName,
                ApplicationInfo.FLAG_DEBUGGABLE).flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            ZennonixLogger.log("ZennonixRatings- This application is not installed from the Play Store or custom UI Callback is null.")
            return
        }

        AppContextHolder.getContext().also { ctx ->
            val playStoreIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${ctx.packageName}")
            ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            // The fragment is shown only if some app on the device can open the store listing
            // link.
            if (playStoreIntent.resolveActivity(ctx.packageManager) != null) {
                runCatching {
                    // The fragment receives the fulfilled criteria id and theme 0 through its
                    // arguments.
                    val fragTrans = RatingFragment().also {
                        it.arguments = Bundle().apply {
                            putLong("criteriaid", criteriaId)
                            putInt("theme", 0)
                        }
                    }
                    val currActivity = currentActivity
                    // On an activity that is not an AppCompatActivity, no fragment is added and
                    // no popup is counted.
                    if(currActivity != null && currActivity is AppCompatActivity){
                        // Added without a container and placed on the back stack;
                        // commitAllowingStateLoss lets the commit run even after the activity has
                        // saved its state.
                        currActivity.supportFragmentManager.beginTransaction().apply {
                            addToBackStack("zennonixRateUs")
                            add(fragTrans, "appticsrateus")
                            commitAllowingStateLoss()
                        }
                        // Counted only after the commit is called, so a failure before this line
                        // leaves the display count unchanged.
                        markPopupShown()
                    }
                }.onFailure {
                    if (AppticsDebug.isEnabled()) Log.e("Zennonix Debug", "ZennonixRatings: \n ${it.stackTraceToString()}", null)
                }
            } else {
                ZennonixLogger.log("ZennonixRatings- Play Store is not available on your device.")
            }
        }
    }
}
