/*
 * One slot of an image-upload list that shows either a placeholder or an image with a close
 * button. The owner sets what is shown through setImagePath or setImageUri and listens through
 * setCallback. The slot never stores a picked image itself. It reports the picker's result as
 * (uri, true) and a close tap as (uri, false), and the owner must call setImageUri to change what
 * is displayed.
 */
package com.solvimex.mall.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bx.mall.R
import com.solvimex.mall.app.App
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.clip.fragment.PhotoPickerDialog
import com.solvimex.mall.util.IntentHelper
import java.io.File

class ImageUploadItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : FrameLayout(context, attrs, style) {
    private val iconView: ImageView
    private val closeView: ImageView

    private var imageUri : Uri? = null
    private var callback : ((Uri, Boolean) -> Unit)? = null

    init {
        val root = inflate(context, R.layout.view_image_upload_item, this)

        iconView = root.findViewById(R.id.iv_icon)
        closeView = root.findViewById(R.id.iv_close)

        iconView.setOnClickListener {
            // Taps open the picker only while the slot is empty; a filled slot ignores them.
            if (imageUri == null){
                showImagePicker()
            }
        }
        closeView.setOnClickListener {
            callback?.let {
                if(imageUri != null)
                    it(imageUri!!, false)
            }
        }
    }

    /**
     * A null or empty path resets the slot to the placeholder; any other path is wrapped as a
     * local file Uri.
     */
    fun setImagePath(path : String?){
        if (TextUtils.isEmpty(path)){
            setImageUri(null)
        }else{
            setImageUri(Uri.fromFile(File(path)))
        }
    }

    fun setImageUri(uri : Uri?){
        this.imageUri = uri

        if(uri == null){
            iconView.setImageResource(R.mipmap.bg_upload)
            closeView.visibility = View.INVISIBLE
        }else{
            iconView.loadImage(IntentHelper.resolveUri(uri))
            closeView.visibility = View.VISIBLE
        }
    }

    fun setCallback(callback : ((Uri, Boolean) -> Unit)?) : ImageUploadItemView{
        this.callback = callback
        return this
    }

    private fun showImagePicker(){
        // Nothing opens while App.mainActivity is null.
        val activity = App.mainActivity
        if (activity != null){
            val picker = PhotoPickerDialog()
            picker.setCrop(false)
            picker.setResultListener {
                callback?.invoke(it, true)
            }

            // The dialog gets activity and permission results only through these listeners on the
            // main activity, and they are set again each time the picker opens.
            activity.setActivityResultListener { requestCode, resultCode, data ->
                picker.onActivityResult(requestCode, resultCode, data)
            }
            activity.setPermissionResultListener { requestCode, permissions, grantResults ->
                picker.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }

            picker.show(activity.supportFragmentManager, "image_picker")
        }
    }
}
