/*
 * Converts GeneralSettings to and from JSON text stored as UTF-8 bytes, which is the DataStore's
 * on-disk format. Serialization failures in either direction become CorruptionException. The
 * factory passes no corruption handler, so a read error reaches the DataStore's readers instead of
 * resetting the file.
 */
package com.calvodex.pam360.core.preferences.protostore

import kotlinx.serialization.SerializationException
import androidx.datastore.core.Serializer
import androidx.datastore.core.CorruptionException
import com.calvodex.pam360.core.model.response.GeneralSettings
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

class GeneralSettingsSerializer : Serializer<GeneralSettings> {

    /**
     * A new object is built on each access, and DataStore returns it when no file exists yet.
     */
    override val defaultValue: GeneralSettings
        get() = GeneralSettings()

    override suspend fun writeTo(t: GeneralSettings, output: OutputStream) {
        try {
            val jsonString = Json.encodeToString(GeneralSettings.serializer(), t)
            output.write(jsonString.encodeToByteArray())
        } catch (c: SerializationException) {
            throw CorruptionException("Cannot write AllGeneralSettings - $t.", c)
        }
    }

    /**
     * Codec failures and IllegalArgumentException, which kotlinx decoding errors extend, are both
     * rethrown as CorruptionException with the cause kept.
     */
    override suspend fun readFrom(input: InputStream): GeneralSettings = try {
        // Reads the whole stream, and with the default Json settings, unknown keys or malformed
        // text fail decoding here.
        val jsonString = input.readBytes().decodeToString()
        Json.decodeFromString(GeneralSettings.serializer(), jsonString)
    } catch (c: SerializationException) {
        throw CorruptionException("Cannot read AllGeneralSettings - $input.", c)
    } catch (e: IllegalArgumentException) {
        throw CorruptionException("Cannot read AllGeneralSettings - $input.", e)
    }
}
