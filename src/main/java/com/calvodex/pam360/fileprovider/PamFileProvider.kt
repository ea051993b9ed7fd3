package com.calvodex.pam360.fileprovider

import androidx.core.content.FileProvider as b_2

/**
 * Adds no members; all behaviour is inherited from the base class.
 */
class PamFileProvider : b_2()
