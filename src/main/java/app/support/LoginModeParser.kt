package app.support

import app.model.enums.SecondaryAuthMode

// Also accepts the misspelled codes that older versions stored
fun fromStringCode(stringCode: String): SecondaryAuthMode = when(stringCode) {
    "NO_SECONDARY_AURTH_MODE_SELECTED" -> SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED
    "NO_SECONDARY_AUTH_MODE_SELECTED" -> SecondaryAuthMode.NO_SECONDARY_AUTH_MODE_SELECTED
    "FINGERPRINT" -> SecondaryAuthMode.FINGERPRINT
    "PIN_CODE" -> SecondaryAuthMode.PIN_CODE
    "CONFIRM_CREDENCIALS" -> SecondaryAuthMode.CONFIRM_CREDENTIALS
    "CONFIRM_CREDENTIALS" -> SecondaryAuthMode.CONFIRM_CREDENTIALS
    "BIOMETRICS" -> SecondaryAuthMode.BIOMETRICS
    else -> throw IllegalArgumentException("unknown stringCode: $stringCode")
}
