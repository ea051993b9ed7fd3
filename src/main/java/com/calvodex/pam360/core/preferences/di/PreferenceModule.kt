/*
 * Factory methods that build each preference store from the same Context, AeadCryptoManager and
 * Gson. Every method constructs a new object on each call and keeps no reference, so sharing one
 * instance is left to the caller. Each store takes these three dependencies in the same order, so
 * a change to one store's constructor must be mirrored in its method here.
 */
package com.calvodex.pam360.core.preferences.di

import android.content.Context
import app.crypto.AeadCryptoManager
import com.google.gson.Gson
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.core.preferences.UserRolePreferences

class PreferenceModule {

    fun providePassphrasePreference(
        context: Context,
        cryptoUtil: AeadCryptoManager,
        gson: Gson
    ): PassphrasePreferences {
        return PassphrasePreferences(context, cryptoUtil, gson)
    }

    fun providePersonalPreference(
        context: Context,
        cryptoUtil: AeadCryptoManager,
        gson: Gson
    ): PersonalPreferences =
        PersonalPreferences(context, cryptoUtil, gson)

    fun provideServerPreference(
        context: Context,
        cryptoUtil: AeadCryptoManager,
        gson: Gson
    ): ServerPreferences =
        ServerPreferences(context, cryptoUtil, gson)

    fun provideSettingsPreference(
        context: Context,
        cryptoUtil: AeadCryptoManager,
        gson: Gson
    ): SettingsPreferences =
        SettingsPreferences(context, cryptoUtil, gson)

    fun provideUserRolePreference(
        context: Context,
        cryptoUtil: AeadCryptoManager,
        gson: Gson
    ): UserRolePreferences =
        UserRolePreferences(context, cryptoUtil, gson)

    fun provideLoginPreference(
        context: Context,
        cryptoUtil: AeadCryptoManager,
        gson: Gson
    ): LoginPreferences =
        LoginPreferences(context, cryptoUtil, gson)

    fun provideOrganizationPreference(
        context: Context,
        cryptoUtil: AeadCryptoManager,
        gson: Gson
    ): OrganizationPreferences =
        OrganizationPreferences(context, cryptoUtil, gson)
}
