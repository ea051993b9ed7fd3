/*
 * Collects device, app and environment details (storage and RAM sizes, battery, language, device
 * model and type, network state) as strings or integer codes, and signs or encrypts request
 * payloads. Keys, URLs and identifiers all come from one lazily created resource processor, so the
 * first call that needs one creates it and later calls reuse it. There are two signing paths:
 * createJwt builds a token through the jjwt builder, while createCompressedJwt gzips the payload
 * and assembles the header, body and HMAC-SHA256 signature by hand through hmacSha256.
 * runWithContext opens the local database on the IO dispatcher, passes it to a caller's block and
 * turns open failures into null.
 */
package analytics

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log

import androidx.core.os.ConfigurationCompat

import com.zoho.apptics.core.AppticsResourceProcessor

import app.util.AppUtils

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.security.Keys

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.X509EncodedKeySpec
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.zip.GZIPOutputStream

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Global object for [AppticsResourceProcessor]
 */
internal val processorLazy = lazy { ResourceProvider.RESOURCE_PROCESSOR() as AppticsResourceProcessor }

/**
 * Util function to format given number of bytes to readable form
 */
internal fun formatBytes(size: Double): String {
    // The pattern keeps at most two fraction digits, and the US symbols make the decimal separator
    // a dot in every locale.
    val remSize = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
    // Each unit is 1024 times the one before it, so the values are binary multiples even though
    // the labels read KB, MB, GB and TB.
    val kibi = (size / (1024.0)).toDouble()
    val mebi = (size / Math.pow(1024.0, 2.0)).toDouble()
    val gibi = (size / Math.pow(1024.0, 3.0)).toDouble()
    val tebi = (size / Math.pow(1024.0, 4.0)).toDouble()
    // Branches run from the largest unit down, and the first unit whose value reaches 1 wins. For
    // example, 1536.0 gives kibi 1.5 and mebi below 1, so the result is "1.5 KB", while 512.0
    // falls through to "512 B".
    return when {
        tebi >= 1.0 -> remSize.format(tebi) + " TB"
        gibi >= 1.0 -> remSize.format(gibi) + " GB"
        mebi >= 1.0 -> remSize.format(mebi) + " MB"
        kibi >= 1.0 -> remSize.format(kibi) + " KB"
        else -> remSize.format(size) + " B"
    }
}

/**
 * Fetches app key using [AppticsResourceProcessor]
 *
 * @return application key
 */
internal fun Context.getAppKey() = getResourceProcessor().f()

/**
 * Fetches app version
 *
 * @return app version
 */
internal fun Context.getAppVersionName(): String {
    // A package can have a null versionName, and "-" is returned in its place.
    return packageManager.getPackageInfo(packageName, 0).versionName ?: "-"
}

/**
 * Fetches [AppticsResourceProcessor]
 *
 * @return object of [AppticsResourceProcessor]
 */
internal fun getResourceProcessor() = processorLazy.value

/**
 * Fetches current battery level
 *
 * @return int value of battery level
 */
internal fun Context.getBatteryLevel(): Int {
    // A null receiver registers nothing; the call only returns the last sticky battery broadcast,
    // or null when there is none, which leads to 0.
    val intent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    val batLevel: Int
    if (intent != null) {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Integer division scales the level to a percentage. For example, level 45 with scale 50
        // gives 4500 / 50 = 90.
        batLevel = level * 100 / scale
    } else return 0

    return batLevel
}

/**
 * Fetches locale language code
 *
 * @return String value of current language code
 */
internal fun Context.getLanguageCode(): String {
    // Only the first locale of the current configuration is used, which is the user's most
    // preferred one.
    val localeList = ConfigurationCompat.getLocales(resources.configuration)
    if (localeList.isEmpty) return "en"
    val languageList = localeList[0]
    // Locale.toString joins language and country with an underscore, so the result can be "en_US"
    // rather than just "en".
    return languageList.toString()
}

/**
 * Fetches current device manufacturer and model name
 *
 * @return manufacturer and model name as string
 */
internal fun getDeviceModelName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The check is case-sensitive and avoids repeating the manufacturer. Manufacturer "Acme" with
    // model "Acme X1" gives "Acme X1", and with model "X1" it also gives "Acme X1".
    return if (model.contains(manufacturer)) model else manufacturer + " " + model
}

/**
 * Returns device type based on its screen size
 *
 * @return 1 == Phone, 2 == Tablet, 3 == Smart TV, 4 == Chromebook, 5 == Foldable
 */
internal fun Context.getDeviceType(): Int {
    val type: Int
    val packageManager = this.packageManager
    // Either ARC feature marks the device as a Chromebook.
    val isChromeBook = packageManager.hasSystemFeature("org.chromium.arc") || packageManager.hasSystemFeature("org.chromium.arc.device_management")
    // The hinge-angle sensor feature needs API 30 or higher. Each later flag excludes the earlier
    // categories, so at most one of Chromebook, foldable and TV is true.
    val isFoldable = isChromeBook.not() && Build.VERSION.SDK_INT >= 30 && packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
    val isTv = (isChromeBook.not() && isFoldable.not()) && (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    // The screen size bits are isolated with the mask before being compared, because screenLayout
    // packs other layout flags as well.
    val xLargeTablet = isChromeBook.not() && isFoldable.not() && isTv.not() && (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
    val largeTablet = isChromeBook.not() && isFoldable.not() && isTv.not() && (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
    // The priority is Chromebook 4, foldable 5, TV 3, large or xlarge screen 2, and 1 otherwise.
    // For example, a foldable with a large screen still reports 5.
    if (isChromeBook) type = 4 else if (isFoldable) type = 5 else if (isTv) type = 3 else if (xLargeTablet || largeTablet) type = 2 else type = 1
    return type
}

/**
 * Fetches app ID using [AppticsResourceProcessor]
 *
 * @return application key
 */
internal fun Context.getAppId() = getResourceProcessor().j()

/**
 * To create a JSON web token for authentication purposes.
 *
 * @param payLoad our json body request
 *
 * @return jwt
 */
internal fun Context.createJwt(payLoad: String): String {
    // The bytes of r() become the raw HMAC key. Keys.hmacShaKeyFor throws WeakKeyException for
    // keys shorter than 256 bits, and that exception leaves this function uncaught.
    val secretKey = getResourceProcessor().r().toByteArray()
    val key = Keys.hmacShaKeyFor(secretKey)

    val jwts = Jwts.builder().apply {
        // The whole payload string is stored uncompressed as the subject claim.
        setSubject(payLoad)
        setIssuer("zennonix")
        signWith(key, SignatureAlgorithm.HS256)
    }

    // compact() serializes the header, claims and signature into the three-part dotted form.
    return jwts.compact()
}

/**
 * Both URL getters read the processor on every call; nothing is cached here apart from the
 * processor itself.
 */
internal fun getApiUrl(): String {
    return getResourceProcessor().n()
}

internal fun getServerUrl(): String {
    return getResourceProcessor().o()
}

/**
 * The operator name is trimmed of whitespace, and a null name becomes an empty string.
 */
internal fun Context.getNetworkOperatorName2(): String = (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName?.trim() ?: ""

internal fun Context.getPreferences(fileName: String): SharedPreferences = getSharedPreferences(fileName, Context.MODE_PRIVATE)

internal fun Context.getTotalRam(): String {
    val ram: String
    val actManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memInfo = ActivityManager.MemoryInfo()
    // getMemoryInfo fills memInfo in place. totalMem is in bytes, so formatting gives values such
    // as "3.72 GB".
    actManager.getMemoryInfo(memInfo)
    ram = formatBytes(memInfo.totalMem.toDouble())

    return ram
}

internal fun getTotalStorage(): String {
    val rom: String
    // This measures the filesystem that holds the data directory, not external storage.
    val statFs = StatFs(Environment.getDataDirectory().path)
    rom = formatBytes(statFs.totalBytes.toDouble())

    return rom
}

internal fun Context.rsaEncrypt(plainText: String): String {
    val data = plainText.toByteArray()
    // RSA in this mode encrypts a single block, so input longer than the key size minus the OAEP
    // overhead makes doFinal throw, and rsaEncrypt does not catch it.
    val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
    val keyFactory = KeyFactory.getInstance("RSA")
    val key = getResourceProcessor().p()
    // The Base64 key text, decoded with default flags, must be an X.509 SubjectPublicKeyInfo
    // encoding.
    val keyModulus = X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))
    val pubKey = keyFactory.generatePublic(keyModulus)
    cipher.init(Cipher.ENCRYPT_MODE, pubKey)
    // The ciphertext uses the URL-safe alphabet with no line breaks, which are the same flags
    // rsaDecrypt uses to decode.
    return Base64.encodeToString(cipher.doFinal(data), Base64.URL_SAFE or Base64.NO_WRAP)
}

internal fun Context.rsaDecrypt(encryptedText: String): String? {
    // Any failure, whether key parsing, cipher setup or Base64 decoding, ends in null, and it is
    // logged only when isAnalyticsEnabled returns true.
    try {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        val keyFactory = KeyFactory.getInstance("RSA")
        val key = getResourceProcessor().p()
        val keyModulus = X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))
        val pubKey = keyFactory.generatePublic(keyModulus)
        cipher.init(Cipher.DECRYPT_MODE, pubKey)
        // The String constructor decodes with the platform default charset, which is UTF-8 on
        // Android.
        return String(cipher.doFinal(Base64.decode(encryptedText, Base64.URL_SAFE or Base64.NO_WRAP)))
    } catch (exception: Exception) {
        AppUtils.apply {
            if (isAnalyticsEnabled()) Log.e("Zennonix Debug", "Utils-rsaDecrypt", exception)
        }
    }
    return null
}

@Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
internal fun Context.createCompressedJwt(payLoad: String): String {
    // The payload is gzipped into an in-memory buffer. finish() writes the gzip trailer before use
    // closes the stream, so bos holds complete gzip data.
    val bos = ByteArrayOutputStream()
    GZIPOutputStream(bos).use {
        it.write(payLoad.toByteArray())
        it.finish()
    }

    // The header is a fixed JSON literal. All three parts use unpadded URL-safe Base64 without
    // wrapping, as the JWS compact form requires.
    val encodedHeader: String = Base64.encodeToString("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
    val encodedBody: String = Base64.encodeToString(bos.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
    // The signature covers exactly the encoded text "header.body", so a verifier must recompute it
    // over the same strings.
    val signatureBytes = hmacSha256(encodedHeader + "." + encodedBody)
    val encodedSignature: String = Base64.encodeToString(signatureBytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
    return encodedHeader + "." + encodedBody + "." + encodedSignature
}

@Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
internal fun Context.hmacSha256(payLoad: String): ByteArray {
    val hmacSha256MessageAuthenticationCode = Mac.getInstance("HmacSHA256")
    // The key comes from r(), the same source createJwt uses, so tokens from both paths share one
    // key.
    val key = getResourceProcessor().r()
    hmacSha256MessageAuthenticationCode.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
    // Kotlin's toByteArray encodes as UTF-8 by default.
    return hmacSha256MessageAuthenticationCode.doFinal(payLoad.toByteArray())
}

internal fun Context.isNetworkConnected(): Boolean {
    // Any exception during the lookup, for example a SecurityException when the network-state
    // permission is absent, yields false.
    return try {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which also yields false.
        val networkInfo = connectivityManager.activeNetworkInfo
        networkInfo != null && networkInfo.isConnected
    } catch (e: Exception) {
        false
    }
}

internal fun Context.isDebugViewEnabled(): Boolean {
    // Only debuggable apps read the debug.zennonix.app system property. It enables the debug view
    // only when it equals this package name.
    if (((packageManager.getApplicationInfo(packageName, ApplicationInfo.FLAG_DEBUGGABLE).flags) and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        try {
            // SystemProperties is reached by reflection. Any failure logs when analytics is
            // enabled and returns false.
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getDeclaredMethod("get", String::class.java)
            // The method is static, so it is invoked with a null receiver.
            val packageName = get(null, "debug.zennonix.app") as String
            return packageName == this.packageName
        } catch (e: Exception) {
            AppUtils.apply {
                if (isAnalyticsEnabled()) Log.e("Zennonix Debug", "Utils-isDebugViewEnabled", e)
            }
            return false
        }
    }
    return false
}

/**
 * Opens the database on the IO dispatcher and runs [function] with it.
 *
 * @return result of [function], or null when the database can't be opened or used
 */
internal suspend fun <T> ActivityImpl.runWithContext(function: suspend (SQLiteDatabase?) -> T): T? {
    // Only the two listed exceptions are caught. Other exceptions from opening the database or
    // from function propagate to the caller.
    return try {
        val database = withContext(Dispatchers.IO) {
            // Each call creates a new anonymous helper subclass with schema version 3 and this
            // object's databaseName. Only this open step runs on the IO dispatcher.
            object : ZennonixDB(this@runWithContext, databaseName, null, 3) {}.getInitializedDB()
        }
        // function runs back on the caller's dispatcher and receives whatever getInitializedDB
        // returned, which the parameter type allows to be null.
        function(database)
    } catch (e: SQLiteCantOpenDatabaseException) {
        null
    } catch (e: IllegalStateException) {
        null
    }
}
