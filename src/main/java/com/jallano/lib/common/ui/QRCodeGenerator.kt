/*
 * Renders text as a QR code image. The composable remembers a bitmap built by generateQRCode,
 * which encodes the text with ZXing using UTF-8, error correction level H and no built-in margin.
 * It then hands the matrix to generateQrCodeWithPadding, which copies it pixel by pixel into a
 * bitmap framed by a white border. If anything throws, the bitmap is null and nothing is drawn.
 */
package com.jallano.lib.common.ui

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

@Composable
fun QRCodeGenerator(
    text: String,
    modifier: Modifier = Modifier,
    width: Int = 300,
    padding: Int = 5,
) {
    // Keyed only on text, so changing width or padding alone reuses the earlier bitmap.
    val bitmap = remember(text) { generateQRCode(text, width, width, padding) }
    // Compose QR Code Image
    bitmap?.let {
        // The bitmap is width plus twice the padding pixels per side, 310 for the defaults, and
        // FillBounds stretches it into a square of width dp.
        Image(
            bitmap = it.asImageBitmap(),
            // QR code is not decorative image, so we describe it shortly
            contentDescription = "QR Code",
            modifier = modifier.size(width.dp),
            contentScale = ContentScale.FillBounds
        )
    }
}

fun generateQRCode(
    text: String,
    width: Int,
    height: Int,
    padding: Int
): Bitmap? {
    // Any exception from encoding or bitmap creation is printed and turned into null, which the
    // composable treats as nothing to show.
    return try {
        val hashMap = Hashtable<EncodeHintType, Any>()
        hashMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
        hashMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        // With MARGIN 0 the quiet zone comes from the padding step rather than from ZXing.
        hashMap[EncodeHintType.MARGIN] = 0
        val qrCodeWriter = QRCodeWriter()
        val codeWriter = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height, hashMap)
        generateQrCodeWithPadding(codeWriter, padding)
    } catch (iae: Exception) {
        iae.printStackTrace()
        null
    }
}

fun generateQrCodeWithPadding(bitMatrix: BitMatrix, padding: Int): Bitmap {
    val widthWithPadding = bitMatrix.width + padding * 2
    val heightWithPadding = bitMatrix.height + padding * 2
    val qrCodeBitmap = Bitmap.createBitmap(
        widthWithPadding, heightWithPadding, Bitmap.Config.RGB_565
    )
    for (x in 0 until widthWithPadding) {
        for (y in 0 until heightWithPadding) {
            // With padding 5 and a 300-wide matrix the bitmap is 310 wide; columns 0-4 and 305-309
            // are border, and column 5 reads matrix column 0. Padding 0 copies the matrix
            // unchanged.
            val color = if (x < padding || y < padding || x >= widthWithPadding - padding || y >= heightWithPadding - padding) {
                Color.WHITE // Paint padding area as white
            } else {
                // Shift x and y coordinates to consider padding
                if (bitMatrix[x - padding, y - padding]) Color.BLACK else Color.WHITE
            }
            qrCodeBitmap.setPixel(x, y, color)
        }
    }
    return qrCodeBitmap
}


@Preview
@Composable
fun PreviewQRCodeGenerator() {
    QRCodeGenerator("13500000000")
}
