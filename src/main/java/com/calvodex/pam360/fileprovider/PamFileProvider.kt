/*
 * Subclasses FileProvider with no added behaviour, so all of its file sharing logic is inherited.
 */
package com.calvodex.pam360.fileprovider

import androidx.core.content.FileProvider

class PamFileProvider : FileProvider()
