// Stand-in for the vendor SDK core's resource processor (it reads the configuration the vendor's build plugin
// generates for the app, which the tree lacks): the app's key and id (its package), the SDK backend's address
// (the stand-in backend is the vault server the user set: analytics.ZennonixBackend), the consent
// version (1.1: usage and crash reports without personal data until the user chooses, as the settings
// show), the debug flag (off) and the data center (none known, so no stored one matches).
package com.zoho.apptics.core

import appcontext.AppContextHolder

class AppticsResourceProcessor {

    /** The app key. */
    fun f(): String = AppContextHolder.context.packageName

    /** The app id. */
    fun j(): String = AppContextHolder.context.packageName

    /** The secret the SDK signs its requests with: the app key's bytes, stretched to HS256's 32. */
    fun r(): String = f().padEnd(32, '.')

    /** The SDK backend's API address. */
    fun n(): String = serverUrl()

    /** The SDK backend's server address. */
    fun o(): String = serverUrl()

    /** The backend's RSA public key: none is known. */
    fun p(): String = ""

    fun majorVersion(): String = "1"

    fun minorVersion(): String = "1"

    fun getDebugFlag(): String = debug.AppticsDebug.isEnabled().toString()

    fun baseDc(): String? = null

    private fun serverUrl(): String = runCatching {
        ((AppContextHolder.context as ol.b_2).c() as app.di.AppComponent).serverPreferences.get().serverUrl
    }.getOrDefault("")
}
