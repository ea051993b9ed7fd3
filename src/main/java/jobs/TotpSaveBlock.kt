package jobs

import app.accounts.detail.PersonalDetailViewModel
import app.model.Success
import app.paging2.encodeUrlComponent
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * R8's merged suspend lambdas under this name; [kind] picks the body. Kind 7 (MultiCaseFunction4
 * kind 3): sends a personal account's details with its new TOTP fields to the server; on success
 * the view model's details become the updated JSON. The outcome goes to totpSaveResult.
 */
class TotpSaveBlock(
    private val target: Any?,
    private val categoryId: Any?,
    private val accountId: Any?,
    private val updatedJson: Any?,
    private val details: Any?,
    private val continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            7 -> {
                val viewModel = target as PersonalDetailViewModel
                val passphrase = encodeUrlComponent(
                    viewModel.personalPreferences.personalPassphrase,
                    viewModel.productVersionCompat.getVersionName()
                )
                val result = viewModel.personalService.updatePersonalAccount(
                    passphrase, categoryId as String, accountId as String, viewModel.gsonUtil.toJson2(details as JsonObject)
                )
                if (result is Success) viewModel.updatedDetails.postValue(updatedJson as String)
                viewModel.totpSaveResult.postValue(result)
            }
            else -> throw UnsupportedOperationException("TotpSaveBlock kind $kind")
        }
    }
}
