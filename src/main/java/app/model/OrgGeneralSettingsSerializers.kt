/*
 * Hand-written kotlinx serializers for the stored organization settings.
 * OrgGeneralSettingsSerializer handles one entry: an orgName and a nullable settings object, which
 * it passes to GeneralSettingsResponseSerializer.instance. GeneralSettingsListSerializer wraps a
 * list of those entries in a single "list" element and reuses the entry serializer through
 * ListSerializer. Decoding reads elements in any order until DECODE_DONE and fills in defaults for
 * the ones that are absent. Encoding always writes every element.
 */
package app.model

import com.calvodex.pam360.core.model.GeneralSettingsResponse
import com.calvodex.pam360.core.model.response.GeneralSettings
import com.calvodex.pam360.core.model.response.OrgGeneralSettings
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** The stored settings of one organization: orgName and settings, both optional. */
object OrgGeneralSettingsSerializer : KSerializer<OrgGeneralSettings> {
    /**
     * The serial name is the model class's full name. Both elements are optional, so a format
     * accepts input that lacks either one.
     */
    override val descriptor = buildClassSerialDescriptor("com.calvodex.pam360.core.model.response.OrgGeneralSettings") {
        element<String>("orgName", isOptional = true)
        element("settings", GeneralSettingsResponseSerializer.instance.nullable.descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): OrgGeneralSettings = decoder.decodeStructure(descriptor) {
        // Defaults for absent keys: {"orgName":"A"} decodes to OrgGeneralSettings("A", null), and
        // input holding only settings gives an empty orgName.
        var orgName = ""
        var settings: GeneralSettingsResponse? = null
        while (true) {
            // The loop lets keys arrive in any order. A repeated key reassigns the variable, so
            // its last occurrence is kept. Any index other than 0, 1 or DECODE_DONE throws
            // SerializationException.
            when (val index = decodeElementIndex(descriptor)) {
                0 -> orgName = decodeStringElement(descriptor, 0)
                1 -> settings = decodeNullableSerializableElement(descriptor, 1, GeneralSettingsResponseSerializer.instance, settings)
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        OrgGeneralSettings(orgName, settings)
    }

    /**
     * Both elements are written even when orgName is empty or settings is null, so decoding the
     * output gives back the same values.
     */
    override fun serialize(encoder: Encoder, value: OrgGeneralSettings) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.orgName)
        encodeNullableSerializableElement(descriptor, 1, GeneralSettingsResponseSerializer.instance, value.settings)
    }
}

/** The settings of every organization, as one list. */
object GeneralSettingsListSerializer : KSerializer<GeneralSettings> {
    private val listSerializer = ListSerializer(OrgGeneralSettingsSerializer)

    override val descriptor = buildClassSerialDescriptor("com.calvodex.pam360.core.model.response.GeneralSettings") {
        element("list", listSerializer.descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): GeneralSettings = decoder.decodeStructure(descriptor) {
        // An absent list decodes to GeneralSettings with an empty list, so {} gives zero entries.
        var list = emptyList<OrgGeneralSettings>()
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> list = decodeSerializableElement(descriptor, 0, listSerializer, list)
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        GeneralSettings(list)
    }

    override fun serialize(encoder: Encoder, value: GeneralSettings) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, listSerializer, value.list)
    }
}
