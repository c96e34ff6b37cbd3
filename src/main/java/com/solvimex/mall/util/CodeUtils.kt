/*
 * Renders text as a QR code bitmap with ZXing, optionally stamping a logo in the centre.
 * createQrCode first shrinks or enlarges the logo through scaleLogo so it fits within a fifth of
 * each side. It then encodes the text with high error correction and no margin, and paints each
 * pixel black or white from the bit matrix, using the logo's own pixels inside the centred logo
 * rectangle.
 */
package com.solvimex.mall.util

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

class CodeUtils {

    companion object {

        /**
         * 创建二维码
         *
         * @param text       二维码包含的信息
         * @param width      二维码的宽度
         * @param height     二维码的高度
         * @param logoBitmap logo图片，如果为null，则生成的二维码不带logo
         * @return 返回二维码bitmap
         */
        fun createQrCode(text: String, width: Int, height: Int, logoBitmap: Bitmap?): Bitmap? {
            // Empty text gives null before any encoding; any later throwable is logged and also
            // gives null.
            if (TextUtils.isEmpty(text)) {
                return null
            }

            try {
                var logoBitmap = logoBitmap
                var logoWidth = 0
                var logoHeight = 0

                logoBitmap = scaleLogo(logoBitmap, width, height)

                // Without a logo, logoWidth and logoHeight stay 0, so the rectangle test below
                // never holds and every pixel comes from the matrix. With a 500x500 code and a
                // logo scaled to 100x50, left = 200 and top = 225.
                var left = width / 2
                var top = height / 2
                if (logoBitmap != null) {
                    logoWidth = logoBitmap.getWidth()
                    logoHeight = logoBitmap.getHeight()
                    left = (width - logoWidth) / 2
                    top = (height - logoHeight) / 2
                }

                val hst = Hashtable<EncodeHintType, Any>()
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8")
                // Level H is the highest QR error correction, leaving room for the modules the
                // logo covers; MARGIN 0 drops the quiet zone so the code fills the bitmap.
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
                hst.put(EncodeHintType.MARGIN, 0)
                val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hst)
                val pixels = IntArray(width * height)
                /**
                 * 下面这里按照二维码的算法，逐个生成二维码的图片
                 * 两个for循环是图片横列扫描的结果
                 */
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        // Inside the logo rectangle the logo pixel is read at logo coordinates;
                        // pixels equal to Color.TRANSPARENT fall back to the QR module so the code
                        // shows through.
                        if (x >= left && x < left + logoWidth && y >= top && y < top + logoHeight) {
                            //该位置用于存放图片信息
                            // 记录图片每个像素信息
                            var color: Int
                            // 获取图片对应位置像素颜色值
                            color = logoBitmap!!.getPixel(x - left, y - top)
                            if (color == Color.TRANSPARENT) {
                                color = if (matrix.get(x, y)) {
                                    Color.BLACK
                                } else {
                                    Color.WHITE
                                }
                            }
                            // Pixels are stored row by row at y * width + x, matching the stride
                            // of width passed to setPixels.
                            pixels[y * width + x] = color
                        } else {
                            if (matrix.get(x, y)) {
                                pixels[y * width + x] = 0xff000000.toInt()
                            } else {
                                pixels[y * width + x] = 0xffffffff.toInt()
                            }
                        }
                    }
                }

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

                return bitmap
            } catch (ignored: Throwable) {
                Logger.logThrowable("CodeUtils", ignored)
            }

            return null
        }

        fun encode(text: String, width: Int, height: Int, logoBitmap: Bitmap?): Bitmap? =
            createQrCode(text, width, height, logoBitmap)

        /**
         * 把要插入二维码的logo图标进行缩放
         *
         * @param logoBitmap logo图标
         * @param sizeWidth  二维码宽度
         * @param sizeHeight 二维码高度
         */
        private fun scaleLogo(logoBitmap: Bitmap?, sizeWidth: Int, sizeHeight: Int): Bitmap? {
            if (logoBitmap == null)
                return null

            // Example: a 500x500 code and a 200x100 logo give limits of 100 and 100, ratio =
            // min(0.5, 1.0) = 0.5 and a 100x50 logo. The smaller ratio keeps the aspect and both
            // sides within a fifth; a small logo is enlarged the same way.
            val ratioLogoMaxWidth = 1.0f * sizeWidth / 5f   //定义logo最大宽度为二维码的1/5
            val ratioLogoMaxHeight = 1.0f * sizeHeight / 5f  //定义logo最大高度为二维码的1/5

            val matrix = Matrix()
            //取最小值，即宽和高哪个最先达到最大就取哪个值
            val ratio = Math.min(ratioLogoMaxWidth / logoBitmap.width, ratioLogoMaxHeight / logoBitmap.height)

            //对原图片宽高进行缩放，得到合适的图片
            matrix.postScale(ratio, ratio)
            return Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.width, logoBitmap.height, matrix, true)
        }

    }
}
