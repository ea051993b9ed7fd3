// Stand-in for Tink's AndroidKeysetManager.Builder under R8's name and members (g = key template / master key URI,
// h = shared preferences, a = build); hands on to com.google.crypto.tink.integration.android.AndroidKeysetManager.
package com.google.android.material.datepicker

import android.content.Context
import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.integration.android.AndroidKeysetManager

class d_2 {
    private val builder = AndroidKeysetManager.Builder()

    var g: KeyTemplate? = null
        set(value) { field = value; builder.withKeyTemplate(value) }

    fun h(context: Context, keysetName: String, prefFileName: String) { builder.withSharedPref(context, keysetName, prefFileName) }

    fun g(masterKeyUri: String) { builder.withMasterKeyUri(masterKeyUri) }

    fun a(): Manager = Manager(builder.build())

    class Manager(private val manager: AndroidKeysetManager) {
        fun handle(): Handle = Handle(manager.keysetHandle)
    }

    class Handle(private val handle: KeysetHandle) {
        @Suppress("DEPRECATION")
        fun <P> primitive(type: Class<P>): P = handle.getPrimitive(type)
    }
}
