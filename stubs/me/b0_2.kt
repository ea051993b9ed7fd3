// Stand-in for Gson's TypeAdapter under R8's member name (b = read); hands on to the real adapter it wraps.
package me

import com.google.gson.TypeAdapter

class b0_2(private val adapter: TypeAdapter<*>) {
    fun b(reader: se.a_2): Any? = adapter.read(reader)
}
