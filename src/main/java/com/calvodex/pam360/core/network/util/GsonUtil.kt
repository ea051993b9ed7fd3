/*
 * Deserializers for response parts whose JSON shape needs custom handling: a passphrase status
 * string becomes a Status, and arrays become list wrappers. For both list wrappers, a non-array or
 * missing value gives an empty wrapper instead of an error. The custom field list decodes each
 * element through a Gson built by GsonProvider, so nested values get the same adapters.
 */
package com.calvodex.pam360.core.network.util

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.calvodex.pam360.core.model.response.PersonalCategoryAccountsResponse
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pam360.core.model.response.PersonalPassphraseInfo.Status
import java.lang.reflect.Type

object GsonUtil {

    internal class PersonalPassphraseInfoJsonDeserializer : JsonDeserializer<Any> {


        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any {

            // A missing element throws on the !!, and a non-primitive element such as an object
            // throws from asString.
            val status = json!!.asString
            return when (status) {
                Status.Info.NEED.rawName -> {
                    Status(true, Status.Info.NEED)
                }
                Status.Info.NOT_NEED.rawName -> {
                    Status(false, Status.Info.NOT_NEED)
                }
                else -> {
                    // Any string matching neither raw name, including an empty one, becomes
                    // NOT_SET with the flag false.
                    Status(false, Status.Info.NOT_SET)
                }
            }
        }
    }


    internal class PersonalCategoryCustomFieldsListTypeAdapter(
        private val gsonProvider: GsonProvider
    ) : JsonDeserializer<Any> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any {
            if (json != null) {
                return when (json) {
                    is JsonArray -> {
                        val list = ArrayList<PersonalCategoryCustomField>(json.size())
                        json.forEach {
                            // Each element is decoded on its own with a new Gson rather than
                            // through context, so the provider's adapters and the Expose rule
                            // apply to it.
                            list.add(gsonProvider.buildGson().fromJson<PersonalCategoryCustomField>(it, PersonalCategoryCustomField::class.java))
                        }
                        PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList(list)
                    }
                    else -> {
                        // Objects, primitives and JsonNull all give an empty list.
                        PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList(emptyList())
                    }
                }
            }
            return PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList(emptyList())
        }
    }

    internal class PersonalCategoryAccountsListTypeAdapter : JsonDeserializer<Any> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any {
            return if (json != null) {
                when (json) {
                    is JsonArray -> {
                        val list = ArrayList<String>(json.size())
                        json.forEach {
                            // Each element is kept as its JSON text
                            val string = it.toString()
                            // toString gives compact JSON text, so a string element keeps its
                            // surrounding quotes, for example abc is stored as "abc", and an
                            // object keeps its braces.
                            list.add(string)
                        }
                        PersonalCategoryAccountsResponse.AccountsList(list)
                    }
                    else -> {
                        PersonalCategoryAccountsResponse.AccountsList(emptyList())
                    }
                }
            } else {
                PersonalCategoryAccountsResponse.AccountsList(emptyList())
            }
        }
    }
}
