package app.paging2

import java.io.File

/** What the device security check looks for: root, root-hiding, Xposed and Frida traces. */
object RootDetector {
    val rootPackages = listOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
        "com.noshufou.android.su.elite", "com.koushikdutta.superuser", "com.thirdparty.superuser",
        "com.yellowes.su", "me.weishu.kernelsu"
    )
    val rootCloakingPackages = listOf(
        "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "com.saurik.substrate",
        "com.amphoras.hidemyroot", "com.amphoras.hidemyrootadfree", "com.formyhm.hideroot",
        "com.zachspong.temprootremovejb"
    )
    val xposedPackages = listOf("de.robv.android.xposed.installer", "org.lsposed.manager", "io.va.exposed")
    val fridaLibraries = listOf("frida-agent", "frida-gadget", "libfrida")
    val protectedPaths = listOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc")
    private val binaryPaths = listOf(
        "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
        "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/",
        "/system/xbin/", "/cache/", "/data/", "/dev/"
    )

    /** True when [name] is a file in one of the usual binary folders. */
    fun binaryExists(name: String): Boolean = binaryPaths.any { File(it + name).exists() }

    /** The lines that getprop prints ("[key]: [value]"), or null when it can't run. */
    fun getSystemProperties(): List<String>? = try {
        Runtime.getRuntime().exec("getprop").inputStream.bufferedReader().use { it.readLines() }
    } catch (e: Exception) {
        null
    }
}
