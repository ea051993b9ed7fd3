/*
 * Configures a Gson that reads loosely typed server JSON into the app's model types, and wraps
 * outgoing values in a PAMRequest envelope. Each read of `gson` builds a new instance with the
 * custom adapters registered, and only fields marked with @Expose take part. The inner adapters
 * for StatusInfo and AccountPasswordStatus read `appContext` and `userLanguage`, so `userLanguage`
 * must be assigned before any JSON holding those types is parsed. The personal-category
 * custom-field list deserializer re-enters `gson` to parse each element, so those nested objects
 * go through the same adapters.
 */
package com.calvodex.pam360.data.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.calvodex.pam360.data.model.AccountPasswordStatus
import com.calvodex.pam360.data.model.PAMRequest
import com.calvodex.pam360.data.model.PasswordRequestStatus
import com.calvodex.pam360.data.model.PasswordStatus
import com.calvodex.pam360.data.model.PersonalCategoryAccountsResponse
import com.calvodex.pam360.data.model.PersonalCategoryCustomField
import com.calvodex.pam360.data.model.PersonalCategoryFieldsResponse
import com.calvodex.pam360.data.model.PersonalPassphraseInfo
import com.calvodex.pam360.data.model.StatusInfo
import com.calvodex.pam360.data.model.UserRole
import com.calvodex.pam360.util.ResourceType
import com.calvodex.pmp.R
import localization.LocalizedResources
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type
import java.util.regex.Pattern

class GsonUtil(val appContext: Context)
{
  /**
   * Read by the StatusInfo and AccountPasswordStatus adapters to pick localized strings; reading
   * it before assignment throws UninitializedPropertyAccessException.
   */
  lateinit var userLanguage : String

  /**
   * A getter with a body, so every access builds and returns a new Gson rather than caching one.
   */
  val gson: Gson
    get()
    {
      val gsonBuilder = GsonBuilder()

      // Int::class.java is the primitive int class, so this adapter matches fields declared as
      // Kotlin Int.
      gsonBuilder.registerTypeAdapter(Int::class.java, IntegerTypeAdapter())
      gsonBuilder.registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
      gsonBuilder.registerTypeAdapter(StatusInfo::class.java, StatusInfoTypeAdapter())
      gsonBuilder.registerTypeAdapter(PersonalPassphraseInfo.Status::class.java, PersonalPassphraseInfoJsonDeserializer())
      gsonBuilder.registerTypeAdapter(AccountPasswordStatus::class.java, AccountPasswordStatusTypeAdapter())

      //Register Relevant Dynamic Model data class.
      gsonBuilder.registerTypeAdapter(PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList::class.java, PersonalCategoryCustomFieldsListTypeAdapter())
      gsonBuilder.registerTypeAdapter(PersonalCategoryAccountsResponse.AccountsList::class.java, PersonalCategoryAccountsListTypeAdapter())
      gsonBuilder.registerTypeAdapter(ResourceType::class.java, ResourceTypeAdapter())
      gsonBuilder.registerTypeAdapter(UserRole::class.java, UserRoleTypeAdapter())
      // Any model field without @Expose is neither written nor read.
      gsonBuilder.excludeFieldsWithoutExposeAnnotation()

      return gsonBuilder.create()
    }

  /**
   * A member extension, callable only where a GsonUtil instance is in scope; the receiver becomes
   * the operation inside a PAMRequest before serializing.
   */
  fun <T> T.toJson2(): String = gson.toJson(PAMRequest(PAMRequest.RequestOperation(this)))

  /**
   * Accepts JSON booleans, null and textual flags. For example, "SUCCESS" gives true, "failed"
   * gives false, "" gives null and "yes" falls through to parseBoolean, which gives false.
   */
  class BooleanTypeAdapter : TypeAdapter<Boolean>()
  {
    override

    @Throws(IOException::class)
    fun read(jIn: JsonReader): Boolean?
    {
      try
      {
        if (jIn.peek() == JsonToken.NULL)
        {
          jIn.nextNull()
          return null.also {
            it as? Boolean
          }
        }
        if (jIn.peek() == JsonToken.BOOLEAN)
        {
          return jIn.nextBoolean()
        }

        // Any token that is not a string, such as a number, goes to nextBoolean, which throws
        // IllegalStateException; the catch below does not convert that.
        if (jIn.peek() != JsonToken.STRING)
        {
          return jIn.nextBoolean()
        }
        val stringValue = jIn.nextString()
        return if ("" != stringValue) {
          when { // Textual flags such as "success" / "failure" are read as booleans.
            stringValue.equals("true", true)
                || stringValue.equals("success", true) -> true
            stringValue.equals("false", true)
                || stringValue.equals("failure", true)
                || stringValue.equals("failed", true) -> false
            else -> java.lang.Boolean.parseBoolean(stringValue)
          }
        } else {
          null.also {
            it as? Boolean
          }
        }
      }catch (e : NumberFormatException)
      {
        throw JsonSyntaxException(e)
      }
    }

    override

    @Throws(IOException::class)
    fun write(out: JsonWriter, value: Boolean?)
    {
      // A null value is written as JSON null.
      out.value(value)
    }
  }

  /**
   * nextString also accepts NUMBER tokens, so 42 and "42" both read as 42. "" and "null" give
   * null, while "4.5" or anything beyond int range makes parseInt throw, rethrown as
   * JsonSyntaxException.
   */
  class IntegerTypeAdapter : TypeAdapter<Number>()
  {
    override
    @Throws(IOException::class)
    fun read(jIn: JsonReader): Number?
    {
      if (jIn.peek() == JsonToken.NULL)
      {
        jIn.nextNull()
        return null.also {
          it as? Int
        }
      }
      try
      {
        val value = jIn.nextString()
        return if ("" != value && "null" != value) {
          Integer.parseInt(value)
        } else {
          null.also {
            it as? Int
          }
        }
      }catch (e : NumberFormatException)
      {
        throw JsonSyntaxException(e)
      }
    }

    override  @Throws(IOException::class)
    fun write(out: JsonWriter, value: Number)
    {
      out.value(value)
    }
  }

  class ResourceTypeAdapter : TypeAdapter<ResourceType>()
  {
    override  @Throws(IOException::class)
    /**
     * An empty code gives OTHER. An unknown code gives OTHER with resourceName set to that code,
     * and apply changes OTHER itself, not a copy.
     */
    fun read(jIn: JsonReader): ResourceType = jIn.nextString()?.toString()?.let {
      if (it.isEmpty())
      {
        ResourceType.OTHER
      }else
      {
        val type: ResourceType? = ResourceType.fromCode(it)
        type ?: ResourceType.OTHER.apply { resourceName = it }
      }
    }?: ResourceType.OTHER

    override  @Throws(IOException::class)
    fun write(out: JsonWriter, value: ResourceType)
    {
      // Writes the name property, not the code that fromCode is given on read.
      out.value(value.name)
    }
  }

  class UserRoleTypeAdapter : TypeAdapter<UserRole>()
  {
    override  @Throws(IOException::class)
    /**
     * Matching against mName is exact and case-sensitive. An unmatched name such as "Auditor"
     * yields CUSTOM with mName "Auditor", and an empty string yields CUSTOM with mName "". Because
     * UserRole is an enum, CUSTOM is a single shared constant that keeps the last name set.
     */
    fun read(jIn: JsonReader): UserRole = jIn.nextString()?.toString()?.let {
      if (it.isNotEmpty()) {
        UserRole.values().find { role -> role.mName == it} ?: UserRole.CUSTOM.apply { mName = it }
      }
      else UserRole.CUSTOM.apply { mName = it }
    }?: UserRole.CUSTOM.apply { mName = "" }

    override  @Throws(IOException::class)
    fun write(out: JsonWriter, value: UserRole)
    {
      out.value(value.mName)
    }
  }

  /**
   * Inner so it can read appContext and userLanguage when it parses.
   */
  inner class StatusInfoTypeAdapter : TypeAdapter<StatusInfo>()
  {
    /**
     * The greedy group spans from the first '-' to the last '['. For example, "Pending - approved
     * by admin [1/2]" captures " approved by admin ", with its spaces kept.
     */
    private val subStatusPattern = Pattern.compile("(?:-)(.+)(?:\\[)")
    override  @Throws(IOException::class)
    fun read(reader: JsonReader?): StatusInfo
    {
      val raw = reader?.nextString()?.toString() ?: ""
      val uLocaleLangResource = LocalizedResources.resourcesFor(appContext, userLanguage)
      // The branches are checked top to bottom and the first localized substring found wins. Text
      // in a language other than userLanguage matches none of them and yields UNKNOWN.
      val status = when
      {
        raw.isBlank() -> PasswordRequestStatus.PENDING_DUAL_APPROVAL_FIRST_APPROVER

        raw.contains(uLocaleLangResource.getString(R.string.password_request_status_checked_out)) -> PasswordRequestStatus.CHECKED_OUT

        raw.contains(uLocaleLangResource.getString(R.string.password_request_status_approved)) -> PasswordRequestStatus.APPROVED

        raw.contains(uLocaleLangResource.getString(R.string.password_request_status_pending_request)) -> PasswordRequestStatus.PENDING

        raw.contains(uLocaleLangResource.getString(R.string.password_request_status_pending_but_in_use)) -> PasswordRequestStatus.PENDING_RESOURCE_IN_USE

        // These approval texts also come from the userLanguage resources used
        // above.
        raw.contains(uLocaleLangResource.getString(R.string.password_request_status_pending_you_already_approved_this_multi_approval)) -> PasswordRequestStatus.PENDING_DUAL_APPROVAL_YOU_APPROVED

        raw.contains(uLocaleLangResource.getString(R.string.password_request_status_pending_you_already_approved_this_dual_approval)) -> PasswordRequestStatus.PENDING_DUAL_APPROVAL_YOU_APPROVED

        raw.contains(uLocaleLangResource.getString(R.string.password_request_status_pending_some_one_else_approved_multi_approval)) -> PasswordRequestStatus.PENDING_DUAL_APPROVAL_SOMEONE_APPROVED

        raw.contains(uLocaleLangResource.getString(R.string.password_request_status_pending_some_one_else_approved_dual_approval)) -> PasswordRequestStatus.PENDING_DUAL_APPROVAL_SOMEONE_APPROVED

        else -> PasswordRequestStatus.UNKNOWN
      }

      var subStatus : String? = null
      // A sub-status is extracted only when someone else has already approved; otherwise it stays
      // null.
      if (status == PasswordRequestStatus.PENDING_DUAL_APPROVAL_SOMEONE_APPROVED)
      {
        with (subStatusPattern.matcher(raw))
        {
          if (find())
            subStatus = group(1)
        }
      }

        return StatusInfo(raw, status, subStatus)
    }

    override  @Throws(IOException::class)
    fun write(out: JsonWriter?, value: StatusInfo?)
    {
      // Writes the raw server text back, so parsing and rewriting keeps the original string.
      out?.value(value?.raw ?: "")
    }
  }

  class PersonalPassphraseInfoJsonDeserializer : JsonDeserializer<PersonalPassphraseInfo.Status>
  {
    /**
     * A null element throws NullPointerException through !!, and a non-primitive element throws
     * from asString. The matched rawName sets the flag: NEED gives true, while NOT_NEED and any
     * other text give false, the latter with NOT_SET.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PersonalPassphraseInfo.Status =
      when (json!!.asString) {
        PersonalPassphraseInfo.Status.Info.NEED.rawName -> true to PersonalPassphraseInfo.Status.Info.NEED
        PersonalPassphraseInfo.Status.Info.NOT_NEED.rawName -> false to PersonalPassphraseInfo.Status.Info.NOT_NEED
        else -> false to PersonalPassphraseInfo.Status.Info.NOT_SET
      }.run { PersonalPassphraseInfo.statusFor(first, second) }
  }

  inner class AccountPasswordStatusTypeAdapter : TypeAdapter<AccountPasswordStatus>()
  {
    override
    @Throws(IOException::class)
    fun read(jIn: JsonReader): AccountPasswordStatus
    {
      // The raw string is kept alongside its parsed status, so write can output exactly what was
      // read.
      val oneOfFinalValues = jIn.nextString() ?: ""
      return AccountPasswordStatus(oneOfFinalValues, PasswordStatus.fromRawString(appContext, oneOfFinalValues, userLanguage))
    }

    override
    @Throws(IOException::class)
    fun write(out: JsonWriter, value: AccountPasswordStatus)
    {
      out.value(value.raw)
    }
  }

  /**
   * Inner so it can use the gson property. Each array element re-enters that getter, which builds
   * a configured Gson for every element.
   */
  inner class PersonalCategoryCustomFieldsListTypeAdapter : JsonDeserializer<PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList = json?.let { _json ->
      if (_json !is JsonArray) PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList(emptyList())
      else _json.asJsonArray.map { gson.fromJson(it, PersonalCategoryCustomField::class.java) }
        .run { PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList(this) }
    }?: PersonalCategoryFieldsResponse.PersonalCategoryCustomFieldList(emptyList())
  }

  /**
   * Each element is turned into an org.json JSONObject from its JSON text, which keeps whatever
   * keys the account carries. An element that is not a JSON object makes the JSONObject
   * constructor throw.
   */
  class PersonalCategoryAccountsListTypeAdapter : JsonDeserializer<PersonalCategoryAccountsResponse.AccountsList> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PersonalCategoryAccountsResponse.AccountsList = json?.let { _json ->
      if (_json !is JsonArray) PersonalCategoryAccountsResponse.AccountsList(emptyList())
      else _json.asJsonArray.map { JSONObject(it.toString()) }
        .run { PersonalCategoryAccountsResponse.AccountsList(this) }
    }?: PersonalCategoryAccountsResponse.AccountsList(emptyList())
  }
}
