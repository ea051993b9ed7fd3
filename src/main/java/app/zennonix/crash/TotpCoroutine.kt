/*
 * Runs one of three coroutine bodies chosen by kind: 0 trims non-fatal crash stats through the
 * tracker's database, 1 computes and shows a TOTP code on the account sheet and reschedules itself
 * each second, and any other value hides the splash message after a delay. The TOTP path builds an
 * 8-byte time counter, turns the Base32 secret into key bytes, takes an HMAC and truncates it
 * before posting the code on the main thread.
 */
package app.zennonix.crash

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.accounts.detail.PersonalAccountDetailsSheet
import analytics.ZennonixUtils
import app.math.NumberUtils
import app.splash.SplashFragment
import app.totp.TotpCodeUpdateLambda
import totp.ui.AlertHelper
import java.lang.reflect.UndeclaredThrowableException
import java.security.GeneralSecurityException
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.spongycastle.util.encoders.Hex

/**
 * input must match the branch's expected type or its cast throws ClassCastException; delayMillis
 * matters only to kinds other than 1.
 */
class TotpCoroutine(val kind: Int, val delayMillis: Long, val input: Any?) {

    suspend fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val target = input as CrashTracker
                ZennonixUtils.runWithContext(target.database, TrimNonFatalStatsLambda(delayMillis, di.ZennonixModule.crashSyncManager.value))
            }
            1 -> {
                val target = input as PersonalAccountDetailsSheet
                val remaining = AlertHelper.remainingSeconds(target.totpPeriod)
                val progress = NumberUtils.percentage(remaining, target.totpPeriod)
                val algorithm = target.totpAlgorithm
                val digits = target.totpDigits
                val period = target.totpPeriod
                val secretKey = target.searchQuery

                // Time step counter as a 16 digit hex string
                var counterHex = (System.currentTimeMillis() / 1000 / period).toString(16).uppercase(Locale.ROOT)
                // Left-pads to 16 hex digits so Hex.decode gives exactly 8 bytes, e.g. counter 3
                // becomes 0000000000000003.
                while (counterHex.length < 16) {
                    counterHex = "0$counterHex"
                }
                val counter = Hex.decode(counterHex)

                val keyChars = secretKey.uppercase(Locale.ROOT).toCharArray()
                // Whatever is left after removing the Base32 map's keys is invalid; duplicates
                // collapse in the set.
                val invalidChars = keyChars.toHashSet()
                invalidChars.removeAll(AlertHelper.base32BinaryMap.value.keys)
                if (invalidChars.isNotEmpty()) {
                    throw IllegalArgumentException("$invalidChars do NOT conform to the Base32 character set")
                }

                // Base32 secret to a bit string, then to hex key bytes (trailing partial byte is dropped)
                val bits = keyChars.map { AlertHelper.base32BinaryMap.value[it] }.joinToString("")
                val keyHex = StringBuilder()
                var start = 0
                while (start + 8 <= bits.length) {
                    // Each 8 bits become two hex digits, high nibble first, e.g. 01001101 gives 4
                    // then d.
                    keyHex.append(bits.substring(start, start + 4).toInt(2).toString(16))
                    keyHex.append(bits.substring(start + 4, start + 8).toInt(2).toString(16))
                    start += 8
                }
                val key = Hex.decode(keyHex.toString())

                val crypto = algorithm.getCrypto()
                val hash = try {
                    val mac = Mac.getInstance(crypto)
                    mac.init(SecretKeySpec(key, "RAW"))
                    mac.doFinal(counter)
                } catch (e: GeneralSecurityException) {
                    // Wraps checked failures such as an unknown algorithm or a rejected key so
                    // they surface unchecked.
                    throw UndeclaredThrowableException(e)
                }

                // Dynamic truncation of the HMAC
                val offset = hash[hash.size - 1].toInt() and 0xf
                // Masking the top bit keeps the 31-bit value non-negative.
                val binary = ((hash[offset].toInt() and 0x7f) shl 24) or
                    ((hash[offset + 1].toInt() and 0xff) shl 16) or
                    ((hash[offset + 2].toInt() and 0xff) shl 8) or
                    (hash[offset + 3].toInt() and 0xff)
                // E.g. binary 1234567890 with 6 digits gives 567890, and padStart keeps leading
                // zeros.
                val code = (binary % Math.pow(10.0, digits.toDouble())).toLong().toString().padStart(digits, '0')

                withContext(Dispatchers.Main, TotpCodeUpdateLambda(target, progress, code))

                // At the end of the period the copy button is clicked and no further update is
                // scheduled.
                if (remaining <= 1L) {
                    target.lastDetailBinding?.copyButton?.performClick()
                    return Unit
                }
                delay(1000L)
                // Replaces scanJob with a new launch of this branch, so updates continue each
                // second until the lifecycle scope is cancelled.
                target.scanJob = target.lifecycleScope.launch { TotpCoroutine(1, 0L, target).invoke() }
                Unit
            }
            else -> {
                val target = input as SplashFragment
                delay(delayMillis)
                target.binding.infoTextView.visibility = View.INVISIBLE
                Unit
            }
        }
    }
}

// The splash screen's message view under the name the hint timer uses.
private val app.databinding.ServerConfigBinding.infoTextView get() = messageView

// Each Base32 value's 5-bit binary text (app.personal.StaticDefaultProvider case 5), built once on first use.
@Suppress("UNCHECKED_CAST")
private val base32Binary = lazy(app.personal.StaticDefaultProvider(5)) as Lazy<Map<Char, String>>
private val AlertHelper.base32BinaryMap get() = base32Binary
