/*
 * Tests the two Gson adapters on their own: status words are read as nullable Booleans, and role
 * names are read as UserRole values.
 */
package com.calvodex.pam360.core.network.util

import com.calvodex.pam360.core.model.UserRole
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The lenient adapters that read the server's replies (registered by GsonProvider). */
class ReplyAdaptersTest {

    /**
     * The adapter is registered on the boxed Boolean type, so each fromJson below asks for
     * java.lang.Boolean in order to reach it.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
        .registerTypeAdapter(UserRole::class.java, UserRoleTypeAdapter())
        .create()

    @Test
    fun statusWordsReadAsBooleans() {
        // "Success" reads true, while "failed" and even "yes" read false, and an empty string
        // reads null rather than false.
        assertEquals(true, gson.fromJson("\"Success\"", Boolean::class.javaObjectType))
        assertEquals(false, gson.fromJson("\"failed\"", Boolean::class.javaObjectType))
        assertEquals(false, gson.fromJson("\"yes\"", Boolean::class.javaObjectType))
        assertNull(gson.fromJson("\"\"", Boolean::class.javaObjectType))
    }

    @Test
    fun unknownRoleReadsAsCustomWithItsName() {
        assertEquals(UserRole.ADMIN, gson.fromJson("\"Administrator\"", UserRole::class.java))
        // A name that matches no role gives CUSTOM, and the name itself is kept in mName.
        val custom = gson.fromJson("\"Vault Reviewer\"", UserRole::class.java)
        assertEquals(UserRole.CUSTOM, custom)
        assertEquals("Vault Reviewer", custom.mName)
    }
}
