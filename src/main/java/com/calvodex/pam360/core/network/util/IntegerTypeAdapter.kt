/*
 * Reads Int values from JSON numbers or numeric strings and maps JSON null to null; writing emits
 * the number unchanged.
 */
package com.calvodex.pam360.core.network.util

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads integers from their string form; empty or "null" strings read as null.
 */

class IntegerTypeAdapter : TypeAdapter<Number>() {

    override fun write(out: JsonWriter, value: Number) {
        out.value(value)
    }

    override fun read(jIn: JsonReader): Number? {
        if (jIn.peek() === JsonToken.NULL) {
            jIn.nextNull()
            return null
        }
        try {
            // nextString also accepts a number token and returns its text, so both 7 and "7" read
            // as 7.
            val string = jIn.nextString()
            return if ("" == string || "null" == string) {
                null
            } else {
                string.toInt()
            }
        } catch (e: NumberFormatException) {
            // Text that is not a whole number, such as "4.5", surfaces as a Gson syntax error.
            throw JsonSyntaxException(e)
        }
    }
}
