/*
 * Backs a form that creates or edits a personal account within one category. Construction starts a
 * fetch of the category's default and custom fields; in edit mode it also fills fieldValues and
 * the TOTP settings from the raw account JSON held in saved state. The UI observes loadState,
 * fieldsResponse and saveState, writes entered values into fieldValues and the TOTP properties,
 * then calls saveAccount. saveAccount builds the body with buildRequestParams and sends a create
 * or an update depending on edit mode. Both requests run on the IO dispatcher and publish their
 * results with postValue.
 */
package app.personal.accounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.network2.PasswordGeneratorService
import app.network2.PersonalApi
import app.paging2.ProductVersionCompat
import app.paging2.encodeUrlComponent

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pam360.core.network.util.GsonProvider
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.util.TotpUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

class PersonalAccountViewModel(
    private val personalService: PersonalApi,
    private val personalPreferences: PersonalPreferences,
    passwordGeneratorService: PasswordGeneratorService,
    private val gsonUtil: GsonProvider,
    private val productVersionCompat: ProductVersionCompat,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Set only by a successful load in edit mode; the update path of saveAccount reads it, so
     * saving in edit mode requires that load to have finished first.
     */
    lateinit var accountId: String
    /**
     * When set and the server build allows TOTP, an empty TOTP_SECRET is sent; if totpConfigured
     * is also true, the real secret written afterwards replaces it in the same JSON object.
     */
    var totpReset = false
    var totpConfigured = false

    private val _loadState = MutableLiveData(NetworkState.NOTHING)
    val loadState: LiveData<NetworkState> get() = _loadState

    private val _saveState = MutableLiveData(NetworkState.NOTHING)
    val saveState: LiveData<NetworkState> get() = _saveState

    private val _fieldsResponse = MutableLiveData<PersonalCategoryFieldsResponse?>()
    val fieldsResponse: LiveData<PersonalCategoryFieldsResponse?> get() = _fieldsResponse

    /**
     * Keyed by field name; buildRequestParams drops every key containing "TOTP", because TOTP
     * values travel only through the totp properties below.
     */
    val fieldValues = HashMap<String, String>()
    /** The entered values under the name the field listeners use. */
    val defaultFieldValueMap get() = fieldValues
    val extraFields = HashMap<String, String>()
    val fieldErrors = HashMap<String, Boolean>()

    val sections: List<PersonalFormRow> = emptyList()

    private val _generatedPasswordState = MutableLiveData(Pair("", NetworkState.NOTHING))
    val generatedPasswordState: LiveData<Pair<String, NetworkState>> get() = _generatedPasswordState

    /**
     * A missing category_id throws here, while edit_mode defaults to false; the raw account JSON
     * is parsed only in edit mode.
     */
    private val categoryId: String = savedStateHandle.get<String>("category_id")!!
    private val editMode: Boolean = savedStateHandle.get<Boolean>("edit_mode") ?: false
    private val accountDetailsRaw: String = savedStateHandle.get<String>("account_details_raw") ?: ""

    var totpSecret = ""
    /**
     * These defaults match the optString fallbacks used when an edit load reads TOTP settings.
     */
    var totpDigits = "6"
    var totpAlgorithm = TotpUtil.Algorithm.SHA512
    var totpValidity = "30"

    /** The TOTP settings under the names the TOTP setup dialog's confirm writes. */
    var isTotpEntered by ::totpConfigured
    /**
     * Each delegate reads and writes straight through to its totp property, so a dialog writing
     * secret changes the totpSecret that buildRequestParams sends.
     */
    var secret by ::totpSecret
    var algorithm by ::totpAlgorithm
    var digits by ::totpDigits
    var period by ::totpValidity

    init {
        // Init blocks run in declaration order, so categoryId, editMode and accountDetailsRaw are
        // already set when this load starts.
        refreshItem()
    }

    /** Loads the category's fields (and, when editing, the account's values); a pull to refresh loads them again. */
    fun refreshItem() {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is required because this coroutine runs on an IO thread, where setValue
            // would throw.
            _loadState.postValue(NetworkState.LOADING)
            when (val resp = personalService.fetchPersonalCategoryFields(
                encodeUrlComponent(
                    personalPreferences.personalPassphrase,
                    productVersionCompat.getVersionName()
                ),
                categoryId
            )
            ) {
                is Success -> {
                    if (editMode) {
                        // Edit mode requires a non-null body, since its field lists drive which
                        // account values are copied.
                        val response = resp.body!!

                        val accountDetailsJson = JSONObject(accountDetailsRaw)

                        // getString throws if ACCOUNTID is absent, whereas the opt calls below
                        // fall back to defaults.
                        accountId = accountDetailsJson.getString("ACCOUNTID")
                        totpConfigured = accountDetailsJson.optBoolean("IS_TOTP_CONFIGURED", false)

                        // When TOTP is not configured, the TOTP properties keep their current
                        // values instead of being reset.
                        if (totpConfigured) {
                            totpSecret = accountDetailsJson.optString("TOTP_SECRET", "")

                            val algorithmStr = accountDetailsJson.optString("TOTP_ALGORITHM", "SHA512")
                            totpAlgorithm = TotpUtil.Algorithm.parse(algorithmStr)

                            totpDigits = accountDetailsJson.optString("TOTP_DIGITS", "6")
                            totpValidity = accountDetailsJson.optString("TOTP_VALIDITY", "30")
                        }

                        // Only fields that exist in the account JSON are copied. A custom field
                        // with the same name as a default field overwrites the default field's
                        // value, because custom fields are copied second.
                        for (field in response.defaultFields) {
                            if (accountDetailsJson.has(field.name)) {
                                fieldValues[field.name] = accountDetailsJson.optString(field.name)
                            }
                        }

                        for (field in response.customFields.list) {
                            if (accountDetailsJson.has(field.name)) {
                                fieldValues[field.name] = accountDetailsJson.optString(field.name)
                            }
                        }
                    }

                    // The map is filled before this post, so observers reacting to the fields
                    // already see the loaded values.
                    _fieldsResponse.postValue(resp.body)
                    _loadState.postValue(NetworkState.SUCCESS)
                }
                is Failure -> {
                    val state = NetworkState.FAILED
                    // The response's code and message are copied onto the state so observers can
                    // show why the load failed.
                    state.code = resp.code
                    state.message = resp.message
                    _loadState.postValue(state)
                }
                is NetworkError -> {
                    val state = NetworkState.NETWORK_ERROR
                    state.code = resp.code
                    state.message = resp.message
                    _loadState.postValue(state)
                }
            }
        }
    }

    fun saveAccount() {
        viewModelScope.launch(Dispatchers.IO) {
            _saveState.postValue(NetworkState.LOADING)

            val requestParams = buildRequestParams()

            // Creation needs only the category, while an update also sends accountId; both
            // requests send the same JSON body.
            when (val response = if (!editMode) {
                val encodedPassphrase = encodeUrlComponent(
                    personalPreferences.personalPassphrase,
                    productVersionCompat.getVersionName()
                )
                personalService.createPersonalAccount(encodedPassphrase, categoryId, gsonUtil.toJson2(requestParams))
            } else {
                val encodedPassphrase = encodeUrlComponent(
                    personalPreferences.personalPassphrase,
                    productVersionCompat.getVersionName()
                )
                personalService.updatePersonalAccount(
                    encodedPassphrase,
                    categoryId,
                    accountId,
                    gsonUtil.toJson2(requestParams)
                )
            }
            ) {
                is Success -> {
                    _saveState.postValue(NetworkState.SUCCESS)
                }
                is Failure -> {
                    val state = NetworkState.FAILED
                    state.message = response.message
                    state.code = response.code
                    _saveState.postValue(state)
                }
                is NetworkError -> {
                    val state = NetworkState.NETWORK_ERROR
                    state.message = response.message
                    state.code = response.code
                    _saveState.postValue(state)
                }
            }
        }
    }

    /**
     * With the default true, the body has no IS_TOTP_CONFIGURED; passing false adds it, for
     * example as true when a secret is set.
     */
    fun buildRequestParams(includeFullRequestBody: Boolean = true): JsonObject {
        val requestParams = JsonObject()

        // This local copy shadows the property. Its filter is a case-sensitive substring match, so
        // a key such as MY_TOTP_NOTE is dropped as well as TOTP_SECRET.
        val fieldValues = LinkedHashMap<String, String>()

        // TOTP entries are written separately below
        for (entry in this.fieldValues) {
            if (entry.key.contains("TOTP")) continue
            fieldValues[entry.key] = entry.value
        }

        for (entry in fieldValues) {
            requestParams.addProperty(entry.key, entry.value)
        }

        // TOTP fields are only sent to server builds 12430 and later
        if (productVersionCompat.getVersionCode() >= 12430) {
            if (totpReset) {
                requestParams.addProperty("TOTP_SECRET", "")
            }

            if (totpConfigured) {
                // Locale.ROOT keeps the uppercasing the same on every device locale, avoiding
                // locale-specific letter mappings.
                val secret = totpSecret.uppercase(Locale.ROOT)

                requestParams.addProperty("TOTP_SECRET", secret)
                // The algorithm is sent as its enum constant name, for example SHA512.
                requestParams.addProperty("TOTP_ALGORITHM", totpAlgorithm.name)
                requestParams.addProperty("TOTP_DIGITS", totpDigits)
                requestParams.addProperty("TOTP_VALIDITY", totpValidity)
            }
        }

        if (!includeFullRequestBody) {
            requestParams.add("IS_TOTP_CONFIGURED", JsonPrimitive(totpConfigured))
        }

        return requestParams
    }
}
