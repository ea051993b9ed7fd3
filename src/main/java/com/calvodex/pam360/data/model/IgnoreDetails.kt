/*
 * Declares no fields, so Gson writes it as an empty JSON object.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep

@Keep
class IgnoreDetails
