package com.calvodex.pam360.core.preferences;

public final class R {
    private R() {}
}
