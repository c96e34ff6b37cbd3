/*
 * Kotlin view extensions: Glide image loading with a placeholder fallback, and an EditText hint
 * whose size is set through a span.
 */
package com.solvimex.mall.app

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bx.mall.R
import com.solvimex.mall.util.CommandUtils

@SuppressLint("CheckResult")
fun ImageView.loadImage(
    url: String?,
    @DrawableRes placeholder: Int = R.mipmap.ic_default,
    circle: Boolean = false,
    requestListener: RequestListener<Drawable>? = null
) {
    // A null or empty url shows the placeholder without starting a Glide request, and leaves the
    // image_url tag unchanged.
    if (url.isNullOrEmpty()) {
        setImageResource(placeholder)
        return
    }
    val loadPath: String = CommandUtils.getImageUrl(url)
    val requestManager = Glide.with(context)
        .load(loadPath)
        .placeholder(placeholder)
        .error(placeholder)
    // circleCrop and addListener modify the same builder; CheckResult is suppressed because their
    // returned values are ignored.
    if (circle) {
        requestManager.circleCrop()
    }
    if (requestListener != null) {
        requestManager.addListener(requestListener)
    }
    requestManager.into(this)
    // The tag holds the url as passed in, not the converted loadPath.
    setTag(R.id.image_url_tag_id, url)
}

fun EditText.setHintWithSize(editText: EditText, hintText: String, size: Int) {
    val ss = SpannableString(hintText)
    // true makes size a dip value, and the span covers the whole hint, from 0 to its length.
    val ass = AbsoluteSizeSpan(size, true)
    ss.setSpan(ass, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    editText.hint=SpannedString(ss)
}
