package app.network.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import app.barcode.BarcodeFormat
import app.barcode.ScannedBarcode
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import scanner2.ScannerFragment

/**
 * The scanner's decoding service: reads a QR code (ZXing) from camera frames or from a picked image,
 * outlines it on the overlay and hands the first one found to the scanner's host.
 */
class CallExchange(val context: Context, val fragment: ScannerFragment) {

    private val reader = QRCodeReader()

    @Volatile
    private var cancelled = false

    // Size of the last image read, for mapping the code's box onto the overlay.
    var imageWidth = 0
    var imageHeight = 0

    // Reads the luminance (Y) plane of a camera frame; the frame is always closed.
    fun startService(imageProxy: ImageProxy) {
        try {
            if (cancelled) return
            val plane = imageProxy.planes[0]
            val data = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
            imageWidth = imageProxy.width
            imageHeight = imageProxy.height
            decode(PlanarYUVLuminanceSource(data, plane.rowStride, imageProxy.height, 0, 0, imageProxy.width, imageProxy.height, false))
        } finally {
            imageProxy.close()
        }
    }

    fun startService(uri: Uri) {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        imageWidth = bitmap.width
        imageHeight = bitmap.height
        decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
    }

    fun cancel() {
        cancelled = true
    }

    private fun decode(source: LuminanceSource) {
        val result = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        }
        val corners = result?.resultPoints?.filterNotNull()?.map { Point(it.x.toInt(), it.y.toInt()) }
        val box = if (corners.isNullOrEmpty()) null else
            Rect(corners.minOf { it.x }, corners.minOf { it.y }, corners.maxOf { it.x }, corners.maxOf { it.y })
        ContextCompat.getMainExecutor(context).execute {
            if (cancelled) return@execute
            fragment.scanLauncherCallback.onDraw(box, corners?.toTypedArray())
            if (result != null) {
                // One code per scanner: later frames are dropped.
                cancel()
                fragment.scannerInteraction?.onQrCodeScanned(ScannedBarcode(result.text, result.text, box, BarcodeFormat.FORMAT_QR_CODE))
            }
        }
    }
}
