package app.support

import app.barcode.BarcodeFormat
import app.barcode.ScannedBarcode
import com.google.mlkit.vision.barcode.common.Barcode

/** ML Kit barcode to the scanner's result; format bit n (1 shl (n - 1)) is BarcodeFormat's ordinal n, 0 is all. */
object BarcodeMapper {
    fun toBarcodeResult(barcode: Barcode): ScannedBarcode {
        val format = barcode.format
        val bit = Integer.numberOfTrailingZeros(format) + 1
        val mapped = when {
            format == 0 -> BarcodeFormat.FORMAT_ALL_FORMATS
            Integer.bitCount(format) == 1 && bit < BarcodeFormat.FORMAT_UNKNOWN.ordinal -> BarcodeFormat.values()[bit]
            else -> BarcodeFormat.FORMAT_UNKNOWN
        }
        return ScannedBarcode(barcode.rawValue, barcode.displayValue, barcode.boundingBox, mapped)
    }
}
