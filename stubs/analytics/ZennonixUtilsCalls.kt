// Stand-in for the static form in which the tree's SDK files call analytics/ZennonixUtils.kt's functions
// (ZennonixUtils.f(receiver, ...), as Java sees a file's functions): each hands on to the tree's function, or to the
// store's runWithContext (stubs/analytics/SdkStore.kt); encode is the tree's createCompressedJwt (the signed, gzip-
// compressed form the SDK's requests carry).
package analytics

import android.content.Context
import com.zoho.apptics.core.AppticsDB

internal object ZennonixUtils {
    suspend fun <T> runWithContext(storage: ZennonixStorage, block: suspend (AppticsDB) -> T): T? = storage.runWithContext(block)

    fun rsaEncrypt(context: Context, plainText: String): String = context.rsaEncrypt(plainText)

    fun encode(context: Context, payload: String): String = context.createCompressedJwt(payload)

    fun getApiUrl(): String = analytics.getApiUrl()

    fun getServerUrl(): String = analytics.getServerUrl()
}
