/*
 * Converts a JSON token to a nullable Boolean, accepting real booleans, JSON null and
 * case-insensitive words inside strings; writing passes the value straight through.
 */
package com.calvodex.pam360.core.network.util

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads booleans leniently: besides JSON booleans it accepts strings such as "success" or "failure".
 */

class BooleanTypeAdapter : TypeAdapter<Boolean>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        out.value(value)
    }

    override fun read(jIn: JsonReader): Boolean? {
        if (jIn.peek() === JsonToken.NULL) {
            jIn.nextNull()
            return null
        } else if (jIn.peek() === JsonToken.BOOLEAN) {
            return jIn.nextBoolean()
        } else if (jIn.peek() === JsonToken.STRING) {
            try {
                val string: String = jIn.nextString()
                // An empty string reads as null, the same as a JSON null.
                return if ("" == string) {
                    null
                } else when {
                    string.equals("true", true) || string.equals("success", true) -> true
                    // Any other string falls to toBoolean, which is true only for "true" in any
                    // case, already matched above, so it yields false; for example "yes" reads as
                    // false.
                    string.equals("false", true) || string.equals("failure", true) || string.equals("failed", true) -> false
                    else -> string.toBoolean()
                }
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }
        // Other tokens, such as numbers, reach nextBoolean, which throws for a non-boolean token.
        return jIn.nextBoolean()
    }
}
