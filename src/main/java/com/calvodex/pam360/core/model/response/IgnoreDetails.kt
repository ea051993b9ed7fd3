package com.calvodex.pam360.core.model.response

import androidx.annotation.Keep

/**
 * Empty class with no properties, so instances compare by identity, not by value.
 */
@Keep
class IgnoreDetails
