// Stand-in for Gson's JsonReader under R8's member names (z0 = setStrictness by ordinal, w0 = peek as R8's
// unboxed ordinal + 1, so 10 is END_DOCUMENT); extends com.google.gson.stream.JsonReader.
package se

import com.google.gson.Strictness
import com.google.gson.stream.JsonReader
import java.io.Reader

class a_2(reader: Reader) : JsonReader(reader) {
    fun z0(strictness: Int) { setStrictness(Strictness.values()[strictness - 1]) }
    fun w0(): Int = peek().ordinal + 1
}
