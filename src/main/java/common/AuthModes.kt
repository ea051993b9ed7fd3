package common

import app.model.enums.SecondaryAuthMode

/** Whether the stored swift-login mode is the fingerprint one (which the screens migrate to biometrics). */
val SecondaryAuthMode.isFingerprint: Boolean
    get() = this == SecondaryAuthMode.FINGERPRINT
