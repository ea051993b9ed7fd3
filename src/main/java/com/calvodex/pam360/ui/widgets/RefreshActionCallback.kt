package com.calvodex.pam360.ui.widgets

import i6.a_2

/**
 * Declares no members of its own.
 */
class RefreshActionCallback : a_2
