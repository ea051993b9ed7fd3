package com.calvodex.pam360.fileprovider

import t4.b_2

/**
 * Adds no members; all behaviour is inherited from the base class.
 */
class PamFileProvider : b_2()
