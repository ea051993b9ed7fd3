package jobs

import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import ui.accountdetails.AccountDetailsViewModel

/**
 * R8's merged suspend lambdas under this name; [kind] picks the body. Kind 5 (MultiCaseFunction4
 * kind 1): saves a scanned TOTP configuration on the details sheet's account (the account update
 * with its name and the TOTP fields) and posts the outcome to the view model's totpStatus.
 */
class FlagUtils(
    private val target: Any?,
    private val secret: Any?,
    private val algorithm: Any?,
    private val digits: Any?,
    private val period: Any?,
    private val continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            5 -> {
                val viewModel = target as AccountDetailsViewModel
                val body = JsonObject().apply {
                    addProperty("ACCOUNTNAME", viewModel.accountMeta.accountName)
                    addProperty("TOTP_SECRET", (secret as String).uppercase())
                    addProperty("TOTP_ALGORITHM", algorithm as String)
                    addProperty("TOTP_DIGITS", digits as String)
                    addProperty("TOTP_VALIDITY", period as String)
                }
                viewModel.totpStatus.postValue(
                    viewModel.accountService.updateAccount(viewModel.resourceId, viewModel.accountMeta.accountId, viewModel.gsonUtil.toJson(body))
                )
            }
        }
    }
}
