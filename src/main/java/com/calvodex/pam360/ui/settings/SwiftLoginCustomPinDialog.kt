/*
 * Configures a PIN dialog for quick login. It supplies no custom view and fills the builder with
 * length, attempt and lock limits. It then picks the titles by whether isLogin() is true (entering
 * a PIN) or false (setting one).
 */
package com.calvodex.pam360.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import pinbuilder.PinParametersBuilder

import com.calvodex.pmp.R

import pindialog.PinDialog

@Keep
class SwiftLoginCustomPinDialog : PinDialog() {

    override fun getCustomPinView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return null
    }

    override fun getPinParametersBuilder(builder: PinParametersBuilder): PinParametersBuilder {
        // Together with the next lines, PINs of four to seven characters are accepted and three
        // attempts are allowed.
        builder.maxLength = 7
        builder.minLength = 4
        builder.inputType = 0
        builder.maxAttempts = 3
        builder.lockMode = 1
        if (isLogin()) {
            // Request code 7004 picks the personal wording, and any other code picks the standard
            // text; the subtitle is blank.
            builder.title = resources.getString(
                if (requestCode == 7004) R.string.swift_login_enter_your_pin_personal
                else R.string.swift_login_enter_your_pin
            )
            builder.subtitle = ""
        } else {
            // When a PIN is being set, 7012 picks the personal title, and only this branch adds a
            // confirm title.
            builder.title = resources.getString(
                if (requestCode == 7012) R.string.swift_login_set_your_pin_personal
                else R.string.swift_login_set_your_pin
            )
            builder.subtitle = ""
            builder.confirmTitle = resources.getString(R.string.swift_login_confirm_your_pin)
        }
        return builder
    }
}
