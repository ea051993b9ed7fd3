/*
 * Builds every preference store from one shared Context, CryptoUtil and JsonConverter, so all
 * stores get the same encryption and JSON helpers. Each provide method constructs a new instance
 * on every call and keeps no reference to it. Any sharing of a single instance therefore has to be
 * arranged by the caller.
 */
package com.calvodex.pam360.preferences

import android.content.Context
import com.calvodex.pam360.core.database.AppDatabase
import crypto.CryptoUtil
import json.JsonConverter

/**
 * Holds no state, so any two instances of the module produce equivalent stores.
 */
class PreferenceModule internal constructor() {

    internal fun providePersonalPreference(
        context: Context,
        cryptoUtil: CryptoUtil,
        gson: JsonConverter
    ): PersonalPreferences {
        return PersonalPreferences(context, cryptoUtil, gson)
    }

    internal fun providePassphrasePreference(
        context: Context,
        cryptoUtil: CryptoUtil,
        gson: JsonConverter
    ): PassphrasePreferences {
        return PassphrasePreferences(context, cryptoUtil, gson)
    }

    internal fun provideSettingsPreference(
        context: Context,
        cryptoUtil: CryptoUtil,
        gson: JsonConverter
    ): SettingsPreferences {
        return SettingsPreferences(context, cryptoUtil, gson)
    }

    internal fun provideServerPreference(
        context: Context,
        cryptoUtil: CryptoUtil,
        gson: JsonConverter
    ): ServerPreferences {
        return ServerPreferences(context, cryptoUtil, gson)
    }

    internal fun provideUserRolePreference(
        context: Context,
        cryptoUtil: CryptoUtil,
        gson: JsonConverter
    ): UserRolePreferences {
        return UserRolePreferences(context, cryptoUtil, gson)
    }

    internal fun provideLoginPreference(
        context: Context,
        cryptoUtil: CryptoUtil,
        gson: JsonConverter
    ): LoginPreferences {
        return LoginPreferences(context, cryptoUtil, gson)
    }

    /**
     * This is the only provider that needs a fourth dependency.
     */
    internal fun provideOrganizationPreference(
        context: Context,
        cryptoUtil: CryptoUtil,
        gson: JsonConverter,
        appDatabase: AppDatabase
    ): OrganizationPreferences {
        // appDatabase is passed straight through as the last constructor argument.
        return OrganizationPreferences(context, cryptoUtil, gson, appDatabase)
    }
}
