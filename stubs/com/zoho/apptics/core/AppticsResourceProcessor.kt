// Stand-in for the vendor SDK core's resource processor (it reads the configuration the vendor's build plugin
// generates for the app, which the tree lacks): the app's key and id (its package), the SDK backend's address
// (the stand-in backend is the vault server the user set: analytics.ZennonixBackend), the consent
// version (1.1: usage and crash reports without personal data until the user chooses, as the settings
// show), the debug flag (off), the data center (none known, so no stored one matches), the backend's public key
// and the ids the vendor's console gives the app.
package com.zoho.apptics.core

import appcontext.AppContextHolder

class AppticsResourceProcessor {

    /** The app key. */
    fun f(): String = AppContextHolder.context.packageName

    /** The app id. */
    fun j(): String = AppContextHolder.context.packageName

    /** The secret the SDK signs its requests with: the app key's bytes, stretched to HS256's 32. */
    fun r(): String = f().padEnd(32, '.')

    /** The app's API and server ids in the SDK backend's paths (/sdk/v1/<api>/<server>/...): the app id and key. */
    fun n(): String = j()

    fun o(): String = f()

    /** The SDK backend's address, which the session core's request builder puts before each path. */
    fun getDeviceModelName(): String = serverUrl()

    /** The backend's RSA public key (the stand-in backend, stubs/server/SdkBackend.java, holds its private key). */
    fun p(): String = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1V2fYqiA1k+Rjz7saVMnQBUGKmbaTPT8VG9x+et8TxHnU6vVCVhbQuEjCPsUeSuzVJPJqAKE5NiKlEUBkhckbqktIFEAE3NRCMGYrSquKn2NadYR5TClFpng10J5DzOWzgk/3w9PUWWhqqCQOCKOYq5AXS/prUhMOxxdYQypyfOFMAKKZJWWdKTRhRLTWWiGD1mLt/7/dAN8mmWrM0l50YD+UZbfKlr1DYb0SKLzdjAYsk5S8RghopMjt1iNPA7qPC9usDbl1nJ4KgC7xcyr7KuUoyOqjbqf86TTBjZzCLS9HZvu94Pj8qjNcx418rQgGVax5bsuWDe0icYNGAQjfQIDAQAB"

    fun majorVersion(): String = "1"

    fun minorVersion(): String = "1"

    fun getDebugFlag(): String = debug.AppticsDebug.isEnabled().toString()

    fun baseDc(): String? = null

    private fun serverUrl(): String = runCatching {
        ((AppContextHolder.context as ol.b_2).c() as app.di.AppComponent).serverPreferences.get().serverUrl
    }.getOrDefault("")

    // The ids the vendor's console gives the app, as the session core's device details carry them: the app
    // version and release are the installed version code, the platform Android (1), the framework native (1),
    // the service and map the app key and id; the API key is the app key, the secret the signing secret r().
    fun getAppVersionId(): Long = versionCode()
    fun getPlatformId(): Long = 1
    fun getFrameworkId(): String = "1"
    fun getReleaseId(): Long = versionCode()
    fun getServiceId(): String = f()
    fun getMapId(): String = j()
    fun getKey(): String = f()
    fun getSecret(): String = r()

    @Suppress("DEPRECATION")
    private fun versionCode(): Long = AppContextHolder.context.let { it.packageManager.getPackageInfo(it.packageName, 0).versionCode.toLong() }
}
