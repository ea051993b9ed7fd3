package jobs

import com.calvodex.pam360.core.model.TotpDetailsBody
import com.calvodex.pam360.util.TotpUtil.Algorithm
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import ui.accountdetails.AccountDetailsViewModel

/**
 * R8's merged suspend lambdas under this name; [kind] picks the body. Kind 5 (MultiCaseFunction4
 * kind 1): saves a scanned TOTP configuration on the details sheet's account (the account update
 * with its name, the TOTP fields and its description as notes) and posts the outcome to the view model's totpStatus.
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
                val body = TotpDetailsBody(
                    viewModel.accountMeta.accountName, (secret as String).uppercase(), (algorithm as Algorithm).name,
                    digits as String, period as String, viewModel.accountDetailsLiveData.value?.description
                )
                viewModel.totpStatus.postValue(
                    viewModel.accountService.updateAccount(viewModel.resourceId, viewModel.accountMeta.accountId, viewModel.gsonUtil.toJson(body))
                )
            }
            else -> throw UnsupportedOperationException("FlagUtils kind $kind")
        }
    }
}
