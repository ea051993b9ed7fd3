package com.zoho.apptics.core

/**
 * Base of the SDK's modules (each a Kotlin object). A module may hand over an activity
 * lifecycle listener (z), an app lifecycle listener (y) and a screen tracker (A); the registrar
 * collects them into the lists below and D runs once the SDK has started.
 */
abstract class AppticsModule {

    open fun z(): Any? = null

    open fun y(): Any? = null

    open fun A(): Any? = null

    open fun D() {}

    companion object {
        @JvmField
        val h = ArrayList<AppticsModule>()

        @JvmField
        val j = ArrayList<Any>()

        @JvmField
        val k = ArrayList<Any>()

        @JvmField
        val l_2 = ArrayList<Any>()

        /** When the modules were last started (D). */
        @JvmField
        var m = 0L
    }
}
