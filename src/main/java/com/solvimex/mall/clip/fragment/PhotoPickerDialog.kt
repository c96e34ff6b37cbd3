/*
 * Offers an album-or-camera choice through the inherited option picker and passes the chosen
 * image's Uri to a listener, cropping it first when crop is set. Item 0 starts the album picker
 * with request 1032. Item 1 checks the camera permission (request 102) and then starts a capture
 * into sourcePath with request 1262. onActivityResult sends the result either straight to
 * handleUri or through clipImage, whose crop fragment calls handleUri when it finishes. setCrop
 * and setResultListener return the dialog for chaining and must be called before a result arrives.
 */
package com.solvimex.mall.clip.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import com.solvimex.mall.app.App
import com.solvimex.mall.cache.CachePaths
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.dialog2.OptionPickerDialog
import com.solvimex.mall.dialog.ConfirmDialog
import com.solvimex.mall.entity.bean.ClipParamsBean
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.IntentHelper
import com.solvimex.mall.util.PermissionUtils
import com.solvimex.mall.util.ToastUtils
import java.io.File

/**
 * 选取照片时的Dialog(相册，相机)
 */
class PhotoPickerDialog : OptionPickerDialog() {

    /**
     * When true, both album and camera results go through the crop fragment before they reach the
     * listener. When false, the Uri is delivered unchanged.
     */
    private var crop = true

    /**
     * 相机拍照后图片保存到这里
     */
    private val sourcePath = CachePaths.portraitDir + ".source_" + System.currentTimeMillis() + ".jpg"

    /**
     * 选取结束回调
     */
    private var resultListener: ((Uri) -> Unit) = {}

    /**
     * MainActivity hands a result to its fragments (this dialog among them) and to its result
     * listener (set to this dialog by the callers), so it arrives twice; only the first counts.
     */
    private var resultHandled = false

    /**
     * Permission results arrive twice the same way; only the first answer to this dialog's own
     * request counts (else the camera would start twice).
     */
    private var permissionAsked = false

    /**
     * The option list and item listener are set at construction, so even a freshly constructed
     * dialog already has its two options.
     */
    init {
        initArguments()
    }

    fun setCrop(crop: Boolean): PhotoPickerDialog {
        this.crop = crop
        return this
    }

    fun setResultListener(listener: ((Uri) -> Unit)): PhotoPickerDialog {
        this.resultListener = listener
        return this
    }

    /**
     * 检查相机权限
     *
     * @return true 有权限
     */
    private fun checkCameraPermission(): Boolean {
        val granted = PermissionUtils.requestIfNeeded(
            App.mainActivity!!, PermissionUtils.CAMERA_PERMISSIONS,
            102, "请授权相机使用权限，才可以拍照。"
        )
        // The flag is set only when a request was actually issued. When permission is already
        // granted, it stays false and the caller starts the camera directly.
        permissionAsked = !granted
        return granted
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (!permissionAsked) return
        // The flag is cleared before handling, so a second delivery stops at the guard. The retry
        // button calls checkCameraPermission again, which sets the flag again if it issues a new
        // request.
        permissionAsked = false
        when (requestCode) {
            // 相机权限请求
            102 -> if (PermissionUtils.verifyPermissions(grantResults)) {
                startCameraIntent()
            } else {
                CommonUtils.runOnUI(100) {
                    ConfirmDialog(App.mainActivity!!)
                        .setMessageText("没有摄像头权限，无法进行拍照，是否重新授予？")
                        .setPositiveButton("确定") { checkCameraPermission() }
                        .setNegativeButton("取消") { dismiss() }
                        .show()
                }
            }
        }
    }

    private fun initArguments() {
        val bundle = Bundle()
        // The order of this array fixes the positions matched in onItemClick: 0 is the album, 1 is
        // the camera.
        bundle.putStringArray("key_list", arrayOf("相册", "拍照"))
        arguments = bundle
        //监听器
        itemSelectListener = object : OnItemClickListener<String> {
            override fun onItemClick(item: String, position: Int) {
                when (position) {
                    0 //从相册选择
                    -> startAlbumIntent()
                    1 //相机拍照
                    -> if (checkCameraPermission()) {
                        startCameraIntent()
                    }
                }
            }
        }
    }

    @Suppress("NestedBlockDepth")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultHandled) return
        // The flag is set before any branch, so a cancelled or unrecognised result also uses up
        // this instance's single handling.
        resultHandled = true
        if (resultCode == Activity.RESULT_OK) {//保存成功
            when (requestCode) {
                // 相机拍照返回
                1262 -> {
                    // The camera result is read from sourcePath, the file given to the capture
                    // intent; the returned data is not used.
                    if (crop) {
                        clipImage(sourcePath)
                    } else {
                        val uri = Uri.fromFile(File(sourcePath))
                        handleUri(uri)
                    }
                }
                // 相册选择返回
                1032 -> if (data != null) {
                    val uri = data.data
                    if (!crop) {
                        handleUri(uri)
                    } else {
                        // clipImage takes a file path, so the album Uri is converted to one here.
                        // Without crop, a null data.data reaches handleUri, which then only
                        // dismisses.
                        val path = IntentHelper.getPathFromUri(uri)
                        clipImage(path)
                    }
                } else {
                    dismiss()
                }
                else -> dismiss()
            }
        } else {
            dismiss()
        }
    }

    /**
     * 从相册选择
     */
    private fun startAlbumIntent() {
        try {
            val intent = IntentHelper.createPickIntent()
            // If mainActivity is null, nothing starts and the dialog stays open.
            App.mainActivity?.startActivityForResult(intent, 1032)
        } catch (e: Exception) {
            ToastUtils.showToast("你手机的相册不可用")
            dismiss()
        }
    }

    /**
     * 相机拍照
     */
    private fun startCameraIntent() {
        //判断SD卡状态
        val state = Environment.getExternalStorageState()
        // Capture is refused before any intent is built when external storage is not mounted.
        if (state != Environment.MEDIA_MOUNTED) {
            ToastUtils.showToast("还没有安装SD卡")
            dismiss()
            return
        }
        // 创建启动相机意图
        val intent = IntentHelper.createCaptureIntent(App.mainActivity!!, sourcePath)
        try {
            App.mainActivity?.startActivityForResult(intent, 1262)
        } catch (e: Exception) {
            ToastUtils.showToast("没有检测到相机，请在检查是否允许使用相机的权限。")
            dismiss()
        }
    }

    /**
     * 裁剪图片
     */
    private fun clipImage(path: String) {
        // The timestamped name gives each crop its own output file in the portrait directory.
        val outputPath = CachePaths.portraitDir + ".clip_" + System.currentTimeMillis() + ".jpg"
        val params = ClipParamsBean(512, 512, path, outputPath)
        val fragment = ClipPictureFragment.newInstance(params)
        // The dialog is not dismissed here; it waits until the crop fragment reports back through
        // handleUri.
        fragment.setOnFinishListener { result ->
            handleUri(result)
        }
        App.mainActivity?.showFragment(fragment)
    }

    /**
     * 处理图片
     *
     * @param uri 选取结果
     */
    private fun handleUri(uri: Uri?) {
        if (uri != null) {
            // The listener call is posted through runOnUI, while dismiss runs straight away
            // without waiting for it.
            CommonUtils.runOnUI { resultListener.invoke(uri) }
        }
        dismiss()
    }

    companion object
}
