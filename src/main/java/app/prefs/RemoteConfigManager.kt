/*
 * Fetches the remote configuration, turns its JSON into parameter and condition maps, and hands
 * single parameters to callers. fetchConfig returns the module's held result when that is
 * non-null. Otherwise it parses the module's fresh payload with parseConfig, persists the raw JSON
 * under "rc_data" in SharedPreferences and passes the parsed pair to the module. When no fresh
 * payload arrives and readIfRemote is true, the persisted copy is parsed instead.
 */
package app.prefs

import android.content.SharedPreferences
import android.util.Log
import rj.ZennonixLogger
import app.util.AppUtils
import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object RemoteConfigManager {
    private val remoteConfigModule = RemoteConfigModuleImpl
    private val dispatcher = Dispatchers.IO
    private val mainDispatcher = Dispatchers.Main

    private val prefs: SharedPreferences by lazy { remoteConfigModule.p() }
    private val cache  = HashMap<String, Any?>()

    suspend fun fetchConfig(readIfRemote: Boolean = false):  Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>? {
        // Use the configuration held in the module's session cache, if any
        if (remoteConfigModule.l() != null) {
            if (AppUtils.isAnalyticsEnabled()) Log.d("Zennonix Debug", "Fetch from RCModule  session cache.", null)
            return remoteConfigModule.l()
        } else {
            // Now the main part to fetch and process the new configurations
            // If there's no cached data, fetch the configuration
            val json = remoteConfigModule.u()
            ZennonixLogger.log("Fetch from hot fetch config. Config JSON: $json")

            // If the JSON is non-null, process it
            if (json != null) {
                // The raw payload is written only after it parses, so a payload that fails to parse
                // leaves in place the copy the readIfRemote fallback reads later.
                val result = parseConfig(json)
                if (result != null) prefs.edit().putString("rc_data", json.toString()).apply()
                if(result != null) {
                    remoteConfigModule.j(result)
                    ZennonixLogger.log("Built configuration JSON and stored into RCModule session cache. Config JSON: $result")
                    return result
                }
            } else {
                // If JSON is null, check if we need to fetch from persisted cache
                if (readIfRemote) {
                    // This fallback is reached only when the module yields no payload; a payload
                    // that arrives but fails to parse falls through to null without reading the
                    // persisted copy.
                    ZennonixLogger.log("Fetch from cache if the cold fetch failed.")
                    val sharedPrefData = prefs.getString("rc_data", null)

                    // If we have shared preferences data, parse it
                    if (sharedPrefData != null) {
                        val sharedPrefJSON = JSONObject(sharedPrefData)
                        return parseConfig(sharedPrefJSON)
                    }

                }
            }
        }

        // Return null if neither cache nor fetched data is available
        return null
    }



    /**
     * Parses the whole payload inside runCatching, so a missing key or wrong type anywhere, such
     * as no "all_condition" array, discards everything and yields null rather than partial maps.
     * Conditions are read first, then parameters; the pair's first map is keyed by lowercased
     * parameter name and the second by condition id string.
     */
    private fun parseConfig(json: JSONObject): Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>>? {

        val inComeData = kotlin.runCatching {
            val data = HashMap<String, RemoteConfigParam>()
            val condition = HashMap<String, RemoteConfigCondition>()
            val data2: Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>> = Pair(data, condition)


            val conditionArray: JSONArray = json.getJSONArray("all_condition")
            val conditionLength = conditionArray.length()
            for (i in 0 until conditionLength) {
                val conditionObject = conditionArray.getJSONObject(i)

                // The integer id is stored as its decimal string, so 42 becomes "42", matching the
                // keys built for parameter conditions below.
                val conditionId = conditionObject.getInt("conditionid").toString()
                val conditionName = conditionObject.getString("conditionname")
                val conditionData = RemoteConfigCondition()
                conditionData.conditionId = conditionId
                conditionData.conditionName = conditionName
                conditionData.criteria = HashMap<String, ArrayList<String>>()

                val conditionsType = conditionObject.getString("appliesto")
                val condititonStatus = conditionObject.getString("criterias")
                // The criteria field holds a JSON string that is parsed a second time into an
                // array.
                val criterias = JSONArray(condititonStatus)
                var iterator = 0
                while (iterator < criterias.length()) {
                    val o: JSONObject = criterias.getJSONObject(iterator)
                    var valueArray = ArrayList<String>()
                    // A value that is not a JSON array of strings is stored as a single raw value
                    var isException = false
                    try {
                        // A value of ["a","b"] yields [a, b], while a plain value abc fails to
                        // parse as an array and ends up as [abc].
                        val stringArray = JSONArray(o.getString("value"))
                        var y = 0
                        while (y < stringArray.length()) {
                            try {
                                valueArray.add(stringArray.getString(y))
                                y++
                            } catch (e: Exception) {
                                isException = true
                                break
                            }
                        }
                    } catch (e: Exception) {
                        isException = true
                    }
                    if (isException) valueArray.add(o.getString("value"))
                    // A repeated key replaces the earlier list.
                    conditionData.criteria.put(o.getString("key"), valueArray)
                    iterator++
                }
                // A repeated condition id keeps the last object read.
                condition[conditionData.conditionId] = conditionData
            }

            val paramArray: JSONArray = json.getJSONArray("all_parameter")
            val paramLength = paramArray.length()
            for (i in 0 until paramLength) {
                val paramObject: JSONObject = paramArray.getJSONObject(i)
                // Entries with status 3 are skipped; optInt reads a missing status as 0, so such
                // entries are kept.
                if (paramObject.optInt("status") == 3) continue

                val paramId = paramObject.getInt("paramid").toString()
                val paramName = paramObject.getString("paramname")
                val paramDefaultValue = paramObject.getString("defaultvalue")
                val parameterData = RemoteConfigParam()
                parameterData.paramId = paramId
                parameterData.paramName = paramName
                parameterData.defaultValue = paramDefaultValue
                parameterData.conditions = HashMap<String, String>()
                val conditionsArray = paramObject.getJSONArray("conditions")
                val conditionLength = conditionsArray.length()
                for (j in 0 until conditionLength) {
                    val conditionObject: JSONObject = conditionsArray.getJSONObject(j)
                    if (conditionObject.optInt("status") == 3) continue

                    // Keys use the same decimal form as condition ids, so they can be looked up in
                    // the condition map.
                    parameterData.conditions.put("" + conditionObject.getInt("conditionid"), conditionObject.getString("value"))
                }

                // Lowercasing with Locale.ROOT gives the same result whatever the device locale,
                // so "DarkMode" becomes "darkmode"; two names that differ only in case keep the
                // later one.
                data.put(parameterData.paramName.lowercase(Locale.ROOT), parameterData)
            }
            data2
        }
        // Failures are logged only when analytics is enabled.
        inComeData.exceptionOrNull()?.apply {
            val message = "ZennonixRemoteConfig: \n" + this.stackTraceToString()
            if (AppUtils.isAnalyticsEnabled()) Log.e("Zennonix Debug", message, null)
        }
        return inComeData.getOrNull()
    }

    /**
     * Runs fetchConfig on the IO dispatcher with readIfRemote left false, so the persisted copy is
     * never read here. It then calls onComplete on the main dispatcher with the matching
     * RemoteConfigParam, or with null when no config is available or no parameter has that name.
     */
    fun fetchParam(
        paramName: String, onComplete: (Any?) -> Unit
    ) {
        CoroutineScope(dispatcher).launch {
            // The lookup name is lowercased the same way as the stored keys, which makes the
            // lookup case-insensitive.
            val param = fetchConfig()?.first?.get(paramName.lowercase(Locale.ROOT))
            withContext(mainDispatcher) {
                onComplete(param)
            }
        }
    }
}
