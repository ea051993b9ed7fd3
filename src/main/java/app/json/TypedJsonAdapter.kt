/*
 * Gson adapter whose behaviour is fixed by kind. Kind 0 turns one JSON number into an AtomicLong
 * and back, and kind 1 does the same for a JSON array of numbers and an AtomicLongArray. Any other
 * kind turns a JSON string into an AccountPasswordStatus. Numbers are read and written through the
 * wrapped adapter, while status parsing takes its context and language from the wrapped provider.
 */
package app.json

import com.calvodex.pam360.core.model.PasswordStatus
import com.calvodex.pam360.core.model.response.AccountPasswordStatus
import com.calvodex.pam360.core.network.util.GsonProvider
import app.paging2.parsePasswordStatus
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray

/**
 * The meaning of wrapped depends on kind. Kinds 0 and 1 cast it to TypeAdapter<Number>, and any other
 * kind casts it to GsonProvider.
 */
class TypedJsonAdapter(
    private val wrapped: Any,
    private val kind: Int
) : TypeAdapter<Any>() {

    override fun read(`in`: JsonReader): Any {
        val reader = `in`
        when (kind) {
            0 -> {
                // Whatever Number the delegate returns is narrowed with toLong before it is
                // wrapped.
                val long = (wrapped as TypeAdapter<Number>).read(reader).toLong()

                return AtomicLong(long)
            }

            1 -> {
                // Values are buffered first because AtomicLongArray has a fixed length and the
                // element count is known only at the end of the array; an empty JSON array gives a
                // zero-length result.
                val values = mutableListOf<Long>()
                reader.beginArray()
                while (reader.hasNext()) {
                    val number = (wrapped as TypeAdapter<Number>).read(reader).toLong()
                    values.add(number)
                }
                reader.endArray()
                val array = AtomicLongArray(values.size)
                for (i in values.indices) {
                    array[i] = values[i]
                }
                return array
            }

            else -> {
                val raw = reader.nextString() ?: ""
                val context = (wrapped as GsonProvider).appContext
                val language = wrapped.userLanguage
                val status = PasswordStatus.parsePasswordStatus(context, raw, language)
                // The raw text is kept next to the parsed status so that write can emit exactly
                // the string that was read.
                return AccountPasswordStatus(
                    raw = raw,
                    status = status
                )
            }
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        val writer = out
        val delegate = wrapped
        when (kind) {
            0 -> {
                (delegate as TypeAdapter<Number>).write(writer, (value as AtomicLong).get())
            }

            1 -> {
                // Mirrors the kind 1 read: each element goes through the delegate inside one pair
                // of array brackets.
                val items = value as AtomicLongArray
                writer.beginArray()
                for (i in 0 until items.length()) {
                    (delegate as TypeAdapter<Number>).write(writer, items[i])
                }
                writer.endArray()
            }

            else -> {
                // The status is written as its raw string, not through the wrapped adapter
                writer.value((value as AccountPasswordStatus).raw)
            }
        }
    }
}
