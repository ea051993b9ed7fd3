/*
 * Converts an ML Kit Barcode into the app's ScannedBarcode. It translates the numeric format code
 * to a BarcodeFormat and passes the raw value, display value and bounding box through unchanged.
 */
package app.support

import app.barcode.BarcodeFormat
import app.barcode.ScannedBarcode
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * getOrCreate creates this on its first call and reuses it afterwards.
 */
var cache: db.r_2? = null

fun Barcode.toScannedBarcode(): ScannedBarcode {
    val format = this.format
    val value = this
    // Each known code is a single power of two, with 0 for all formats. Any other value, including
    // a combined code such as 3, maps to FORMAT_UNKNOWN.
    val mapped = when (format) {
        0 -> BarcodeFormat.FORMAT_ALL_FORMATS
        1 -> BarcodeFormat.FORMAT_CODE_128
        2 -> BarcodeFormat.FORMAT_CODE_39
        4 -> BarcodeFormat.FORMAT_CODE_93
        8 -> BarcodeFormat.FORMAT_CODABAR
        16 -> BarcodeFormat.FORMAT_DATA_MATRIX
        32 -> BarcodeFormat.FORMAT_EAN_13
        64 -> BarcodeFormat.FORMAT_EAN_8
        128 -> BarcodeFormat.FORMAT_ITF
        256 -> BarcodeFormat.FORMAT_QR_CODE
        512 -> BarcodeFormat.FORMAT_UPC_A
        1024 -> BarcodeFormat.FORMAT_UPC_E
        2048 -> BarcodeFormat.FORMAT_PDF417
        4096 -> BarcodeFormat.FORMAT_AZTEC
        else -> BarcodeFormat.FORMAT_UNKNOWN
    }
    return ScannedBarcode(value.rawValue, value.displayValue, this.boundingBox, mapped)
}
