/*
 * Converts bitmaps to grayscale and saves images to the public DCIM folder. For a URL, Glide
 * decodes the image as a Bitmap, and SaveTarget passes it to saveBitmapToAlbum. That method names
 * a timestamped JPEG, chooses DCIM/Camera or DCIM, and lets writeBitmap write it, register it with
 * MediaStore, broadcast a media scan and show a success toast. Failed compression or I/O logs and
 * returns before the broadcast and the toast.
 */
package com.solvimex.mall.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.mall.R
import com.solvimex.mall.app.App
import java.io.File
import java.io.FileOutputStream

/**
 * 图片工具类
 */
object ImageUtils {

    /**
     * 去色
     *
     * @param bitmap 原图
     * @return 修改后的图片
     */
    fun toGrayscale(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        // Holds the whole image at once, one Int per pixel, in row-major order.
        val pixels = IntArray(width * height)
        //获取原图片的每一个像素值
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (i in 0 until height) {
            for (j in 0 until width) {
                val index = width * i + j
                val original = pixels[index]
                val r = ((original and 0x00FF0000) shr 16).toDouble()
                val g = ((original and 0x0000FF00) shr 8).toDouble()
                val b = (original and 0x000000FF).toDouble()

                // Weights add up to 1.0. Pure red, r=255, gives 76.5, truncated to 76.
                val gray = (r * 0.3 + g * 0.59 + b * 0.11).toInt()

                // Writes the gray level into red, green and blue with full alpha, so 76 becomes
                // 0xFF4C4C4C. Source alpha is discarded.
                pixels[index] = gray or ((gray shl 16) or 0xFF000000.toInt() or (gray shl 8))
            }
        }
        // RGB_565 stores no alpha and only 5–6 bits per channel, so the gray levels are quantized
        // when stored.
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    fun saveImageFromUrl(imageUrl: String) {
        Glide.with(App.getAppContext())
            .asBitmap()
            .load(imageUrl)//需要的url
            .into(SaveTarget())
    }

    /**
     * 保存一张图片到相册
     *
     * @param bitmap 待保存图片
     */
    fun saveBitmapToAlbum(bitmap: Bitmap) {
        // The current millisecond in the name keeps repeated saves from overwriting each other.
        val filename = "bx_share_image_" + System.currentTimeMillis() + ".jpg"//文件名

        var dir: String? = Environment.getExternalStorageDirectory().path + "/DCIM/Camera"
        // Falls back to DCIM when the Camera subfolder is missing; ensureFileOrDir later creates
        // DCIM itself if needed.
        if (!File(dir!!).exists()) {
            dir = Environment.getExternalStorageDirectory().path + "/DCIM"
        }

        writeBitmap(bitmap, "$dir/$filename")
    }

    private fun writeBitmap(bitmap: Bitmap, filePath: String) {
        val file = File(filePath)
        FileUtilsHolder.INSTANCE.ensureFileOrDir(file)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // Quality 100; a false return from compress ends the method with no gallery insert,
            // broadcast or toast.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush()
                // The stream is flushed and closed before MediaStore reads the file, so the file
                // is complete when inserted.
                CommonUtils.helper.closeQuietly(fos)
                //插入到系统图库
                MediaStore.Images.Media.insertImage(
                    App.getAppContext().contentResolver,
                    file.absolutePath,
                    filePath,
                    null
                )
            } else {
                return
            }
        } catch (t: Throwable) {
            Logger.logThrowable("ImageUtils", t);
            return
        } finally {
            CommonUtils.helper.closeQuietly(fos)
        }

        App.getAppContext().sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$filePath")
            )
        );
        ToastHelper.showToast(R.string.image_save_success)
    }

    /**
     * Glide target whose success callback saves the decoded bitmap; only the success callback is
     * overridden.
     */
    class SaveTarget : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            ImageUtilsHolder.INSTANCE.saveBitmapToAlbum(resource)
        }
    }


}
