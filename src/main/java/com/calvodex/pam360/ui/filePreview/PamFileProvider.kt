/*
 * Declares the app's file provider, which adds nothing to BaseFileProvider.
 */
package com.calvodex.pam360.ui.filePreview

import content.BaseFileProvider

class PamFileProvider : BaseFileProvider()
