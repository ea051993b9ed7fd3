/*
 * Lists five resource filters, and each filterName equals its constant's name, so filterName and
 * name give the same string.
 */
package com.calvodex.pam360.core.model

import androidx.annotation.Keep

@Keep
enum class ResourceFilter(val filterName: String) {
    ALLMYPASSWORD("ALLMYPASSWORD"),
    FAVOURITEPASSWORD("FAVOURITEPASSWORD"),
    RECENTLYACCESSEDPASSWORD("RECENTLYACCESSEDPASSWORD"),
    WINDOWSRDPPASSWORD("WINDOWSRDPPASSWORD"),
    LINUXSSHPASSWORD("LINUXSSHPASSWORD")
}
