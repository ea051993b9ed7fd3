/*
 * Builds the Gson used for network JSON, with custom adapters for numbers, booleans, enums,
 * statuses and list wrappers, and wraps outgoing data in a PAMRequest envelope. Several adapters
 * receive this provider, so they read appContext and userLanguage from it, and one of them calls
 * buildGson again for nested elements.
 */
package com.calvodex.pam360.core.network.util

import android.content.Context
import com.google.gson.Gson
import app.json.TypedJsonAdapter
import com.google.gson.GsonBuilder
import com.calvodex.pam360.core.model.PAMRequest
import com.calvodex.pam360.core.model.ResourceType
import com.calvodex.pam360.core.model.UserRole
import com.calvodex.pam360.core.model.response.AccountPasswordStatus
import com.calvodex.pam360.core.model.response.PersonalCategoryAccountsResponse
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pam360.core.model.response.PersonalPassphraseInfo
import com.calvodex.pam360.core.model.response.StatusInfo
import com.calvodex.pam360.core.network.util.GsonUtil.PersonalCategoryAccountsListTypeAdapter
import com.calvodex.pam360.core.network.util.GsonUtil.PersonalCategoryCustomFieldsListTypeAdapter
import com.calvodex.pam360.core.network.util.GsonUtil.PersonalPassphraseInfoJsonDeserializer

class GsonProvider(val appContext: Context) {

    /**
     * Must be set before any StatusInfo is read, because StatusInfoTypeAdapter uses it to pick the
     * localized status texts; reading it while unset throws.
     */
    lateinit var userLanguage: String

    /**
     * Each call creates a new Gson, so an adapter that calls this once per element builds a fresh
     * instance every time.
     */
    fun buildGson(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(Int::class.java, IntegerTypeAdapter())
        builder.registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
        builder.registerTypeAdapter(StatusInfo::class.java, StatusInfoTypeAdapter(this))
        builder.registerTypeAdapter(PersonalPassphraseInfo.Status::class.java, PersonalPassphraseInfoJsonDeserializer())
        builder.registerTypeAdapter(AccountPasswordStatus::class.java, TypedJsonAdapter(this, 2))
        builder.registerTypeAdapter(PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList::class.java, PersonalCategoryCustomFieldsListTypeAdapter(this))
        builder.registerTypeAdapter(PersonalCategoryAccountsResponse.AccountsList::class.java, PersonalCategoryAccountsListTypeAdapter())
        builder.registerTypeAdapter(ResourceType::class.java, ResourceTypeAdapter())
        builder.registerTypeAdapter(UserRole::class.java, UserRoleTypeAdapter())
        // Only fields marked with Expose are read or written; all other fields are skipped in both
        // directions.
        builder.excludeFieldsWithoutExposeAnnotation()
        return builder.create()
    }

    /**
     * Produces a PAMRequest holding a RequestOperation that holds data, serialized with the same
     * adapters as responses.
     */
    fun toJson2(data: Any?): String {
        val operation = PAMRequest.RequestOperation(data)
        return buildGson().toJson(PAMRequest(operation))
    }

    // The INPUT_DATA form of a request body, wrapped the same way as toJson2.
    fun toJson(data: Any?): String = toJson2(data)
}
