// Stand-in for the vendor feedback SDK's attachment (obfuscated name): the image file the feedback screen lists.
package uk

import java.io.File

class a_2(@JvmField val file: File)
