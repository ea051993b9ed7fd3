package com.calvodex.pam360.ui.login

import android.app.Activity
import android.os.Bundle

// Written for LoginActivity's consent result, which starts it with the origin extra; nothing in the
// tree says what it generates, so it only closes again.
class KeyGenerationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        const val INTENT_KEY_GENERATION_INTENT_ORIGIN = "key_generation_intent_origin"
        const val INTENT_KEY_GENERATION_ORIGIN_SETTINGS = "settings"
    }
}
