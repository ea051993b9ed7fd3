/*
 * Configures the swift-login PIN dialog by filling the builder from the base PinDialogFragment
 * with fixed settings and a prompt text. The prompt depends on whether the dialog is for login or
 * for setting a PIN, and on the request code. No custom PIN view is supplied.
 */
package com.calvodex.pam360.feature.swiftlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import app.pin.PinDialogFragment

import com.calvodex.pmp.R

import auth.result.PinParametersBuilder

@Keep
class SwiftLoginCustomPinDialog : PinDialogFragment() {
    override fun getCustomPinView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null, so this subclass adds no custom view.
        return null
    }

    override fun getPinParametersBuilder(builder: PinParametersBuilder): PinParametersBuilder {
        builder.apply {
            // Fixed mode, type, animation and theme values are applied on every call before the
            // prompt texts.
            mode = 7
            setType(0)
            setAnimationType(3)
            setTheme(1)
            // For login, request code 7004 picks the personal prompt. For signup, 7012 does. Any
            // other code uses the generic string.
            with(builder) {
                //Information
                if (isLogin()) {
                    //Login
                    information = resources.getString(
                        if (getRequestCode() == 7004)
                            R.string.swift_login_enter_your_pin_personal
                        else
                            R.string.swift_login_enter_your_pin
                    )
                } else {
                    //Signup
                    information = if (getRequestCode() == 7012)
                        resources.getString(R.string.swift_login_set_your_pin_personal)
                    else
                        resources.getString(R.string.swift_login_set_your_pin)
                    // Only the signup path sets the confirmation prompt, since setting a PIN needs
                    // a second entry.
                    confirmInformation = resources.getString(R.string.swift_login_confirm_your_pin)
                }
            }
        }
        // Returns the same builder instance it was given, now changed.
        return builder
    }
}
