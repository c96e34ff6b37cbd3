package com.solvimex.mall.app

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.collection.LruCache

/**
 * Process-wide holders filled lazily by ResourceUtils; each stays null until first used.
 * Callers reach ResourceUtils' getters through this name.
 */
object ResourceCache {
    /**
     * The price font; loaded from assets on first read, so readers of this field get it too.
     */
    @JvmStatic
    @get:JvmName("typefaceValue")
    var typeface: Typeface? = null
        get() {
            if (field == null) field = Typeface.createFromAsset(App.getApp().assets, "Oswald-Heavy.woff.ttf")
            return field
        }
    @JvmStatic
    var colorCache: LruCache<Int, Int>? = null
    @JvmStatic
    var colorStateListCache: LruCache<Int, ColorStateList>? = null

    val resourceUtils get() = com.solvimex.mall.app.ResourceUtils
    @get:JvmName("resourceUtilsObject")
    val ResourceUtils get() = com.solvimex.mall.app.ResourceUtils

    fun getTypeface(): Typeface = typeface!!
    fun getAppTypeface(): Typeface = typeface!!
    fun getString(res: Int, vararg args: Any): String =
        if (args.isEmpty()) ResourceUtils.getString(res) else ResourceUtils.getFormattedString(res, *args)
    fun getText(res: Int): CharSequence = ResourceUtils.getText(res)
    fun getColor(res: Int): Int = ResourceUtils.getColor(res)
    fun getDrawable(res: Int): Drawable = ResourceUtils.getDrawable(res)
    fun getBitmap(res: Int): Bitmap = ResourceUtils.getBitmap(res)
    fun formatString(res: Int, vararg args: Any): String = ResourceUtils.getFormattedString(res, *args)
    fun getFormattedString(res: Int, vararg args: Any): String = ResourceUtils.getFormattedString(res, *args)
    fun formatResource(res: Int, vararg args: Any): String = ResourceUtils.getFormattedString(res, *args)
}
