package unnamed

import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * Only QR codes are tried. TRY_HARDER spends more time per image to find codes that are harder to
 * read.
 */
private val hints = mapOf(
    DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
    DecodeHintType.TRY_HARDER to true,
)

/**
 * A ReaderException, whether no code was found or the code did not read cleanly, gives null. Other
 * exceptions pass through.
 */
private fun decode(source: LuminanceSource): String? = try {
    MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
} catch (e: ReaderException) {
    null
}

/** The text of the QR code in [bitmap], or null when it holds none. */
fun decodeBarcode(bitmap: Bitmap): String? {
    // One ARGB int per pixel, so a 1080x1920 bitmap needs 2,073,600 ints.
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
}

/**
 * Looks for a QR code in each camera frame (its luminance plane) and hands each code found to
 * [onResult] with the frame and this analyzer. While stopped (from the start when [stop] is true,
 * or after setStop(true)) frames are dropped until resetScanning().
 */
class QRCodeAnalyzer(
    @Volatile private var stop: Boolean,
    private val onResult: (qr: String?, image: ImageProxy, analyzer: QRCodeAnalyzer) -> Unit,
) : ImageAnalysis.Analyzer {

    fun setStop(stop: Boolean) {
        this.stop = stop
    }

    fun resetScanning() {
        stop = false
    }

    override fun analyze(image: ImageProxy) {
        // use closes the frame even on the early return. onResult gets the frame before it closes,
        // so it must not keep the frame after returning.
        image.use {
            if (stop) return
            val plane = it.planes[0]
            val bytes = ByteArray(plane.buffer.remaining()).also { data -> plane.buffer.get(data) }
            // rowStride is passed as the data width because rows can be padded past the image
            // width. The crop then keeps width by height.
            val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, it.height, 0, 0, it.width, it.height, false)
            // onResult runs only for a decoded code, on the analysis thread. Nothing here stops
            // scanning, so the callback must call setStop to pause.
            decode(source)?.let { qr -> onResult(qr, it, this) }
        }
    }
}
