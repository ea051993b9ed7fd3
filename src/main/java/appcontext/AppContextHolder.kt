package appcontext

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's hold on the application context (set by the Application, or by a worker that starts
 * in a fresh process) and on the SDK's own preferences file. Callers reach both under several
 * names.
 */
object AppContextHolder {

    @JvmStatic
    var appContext: Context? = null

    @get:JvmName("contextValue")
    val context: Context
        get() = appContext!!.applicationContext ?: appContext!!

    @JvmStatic
    fun getContext(): Context = context

    @get:JvmName("preferencesValue")
    val preferences: SharedPreferences
        get() = context.getSharedPreferences("zennonix_core", Context.MODE_PRIVATE)

    @JvmStatic
    fun preferences(): SharedPreferences = preferences

    @JvmStatic
    fun getPreferences(): SharedPreferences = preferences

    @JvmStatic
    fun prefs(): SharedPreferences = preferences
}
