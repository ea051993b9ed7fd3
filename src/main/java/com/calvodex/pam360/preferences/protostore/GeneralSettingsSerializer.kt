/*
 * Converts GeneralSettings to and from UTF-8 JSON for DataStore, using the default Json
 * configuration of kotlinx.serialization. Decoding and encoding failures are rethrown as
 * CorruptionException, which DataStore treats as a damaged file. defaultValue supplies a new
 * GeneralSettings when no file exists yet.
 */
package com.calvodex.pam360.preferences.protostore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.calvodex.pam360.data.model.GeneralSettings
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

class GeneralSettingsSerializer : Serializer<GeneralSettings> {

    override val defaultValue: GeneralSettings
        get() = GeneralSettings()

    override suspend fun readFrom(input: InputStream): GeneralSettings {
        try {
            // Reads the whole stream into memory first. IllegalArgumentException is also caught,
            // so argument failures raised while decoding are reported as corruption too.
            return Json.decodeFromString(GeneralSettings.serializer(), input.readBytes().decodeToString())
        } catch (serializationException: SerializationException) {
            throw CorruptionException("Cannot read AllGeneralSettings - $input.", serializationException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            throw CorruptionException("Cannot read AllGeneralSettings - $input.", illegalArgumentException)
        }
    }

    override suspend fun writeTo(t: GeneralSettings, output: OutputStream) {
        try {
            // The default Json leaves out properties that equal their defaults, and reading fills
            // them back in from those defaults.
            val encodedString = Json.encodeToString(GeneralSettings.serializer(), t)
            output.write(encodedString.encodeToByteArray())
        } catch (serializationException: SerializationException) {
            throw CorruptionException("Cannot write AllGeneralSettings - $t.", serializationException)
        }
    }
}
