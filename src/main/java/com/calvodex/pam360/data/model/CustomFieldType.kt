/*
 * Decodes the server's capitalised field-type strings such as "Numeric" into enum constants
 * through SerializedName.
 */
package com.calvodex.pam360.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CustomFieldType {
  @SerializedName("Character")
  CHARACTER,
  @SerializedName("Numeric")
  NUMERIC,
  @SerializedName("Password")
  PASSWORD,
  @SerializedName("Date")
  DATE,
  @SerializedName("File")
  FILE
}
