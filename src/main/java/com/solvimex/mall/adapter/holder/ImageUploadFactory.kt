/*
 * Builds an ImageUploadHolder around a new ImageUploadItemView, typed to whatever bean the calling
 * adapter uses.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import com.solvimex.mall.view.ImageUploadItemView

object ImageUploadFactory {

    fun<Bean> create(context: Context): ImageUploadHolder<Bean> {
        return ImageUploadHolder<Bean>(ImageUploadItemView(context))
    }

}
