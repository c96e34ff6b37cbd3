/*
 * Resolves resources through the Application from App.getApp(), so every call needs App.onCreate
 * to have run first. Colors and color state lists are cached in LRU maps stored on ResourceCache
 * and created on first use. The price font is shared through ResourceCache.typeface, and the
 * remaining getters read resources directly on each call.
 */
package com.solvimex.mall.app

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.collection.LruCache
import androidx.core.content.ContextCompat

object ResourceUtils {
    @get:JvmName("appTypefaceValue")
    val appTypeface: Typeface
        get() {
            // The font is loaded from the asset once and stored on ResourceCache, so this getter
            // and ResourceCache's accessors return the same Typeface.
            if (ResourceCache.typeface == null) ResourceCache.typeface = Typeface.createFromAsset(App.getApp().assets, "Oswald-Heavy.woff.ttf")
            return ResourceCache.typeface!!
        }
    /**
     * 缓存获取颜色
     *
     * @param color 颜色资源id
     *
     * @return 缓存颜色值
     */
    @ColorInt
    fun getColor(@ColorRes color: Int ): Int {
        // Id 0 returns 0 without touching the cache.
        if (color == 0) {
            return 0
        }
        if (ResourceCache.colorCache == null) {
            // Holds up to 20 entries; the least recently used ids are evicted first.
            ResourceCache.colorCache = LruCache<Int, Int>(20)
        }
        val value = ResourceCache.colorCache!!.get(color)
        // A cached 0 counts as a miss, and a resolved 0 is never stored, so a color whose value is
        // 0 is looked up again on every call.
        if (value != null) {
            if (value != 0) {
                return value
            }
        }

        val result: Int
        // From M on, the Context lookup applies the app theme; before M, the Resources call is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = App.getApp().getColor(color)
        } else {
            result = App.getApp().getResources().getColor(color)
        }
        if (result != 0) {
            ResourceCache.colorCache!!.put(color, result)
        }
        return result
    }
    /**
     * 缓存获取颜色
     *
     * @param i 颜色资源id
     *
     * @return 缓存颜色值
     */
    fun getColorStateList(@ColorRes i: Int): ColorStateList? {
        if (i == 0)  return null
        // Holds up to 10 lists, and a null result is not cached.
        if (ResourceCache.colorStateListCache == null) { ResourceCache.colorStateListCache = LruCache(10) }
        val value = ResourceCache.colorStateListCache!!.get(i)
        if (value != null) return value

        val v: ColorStateList?
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            v = App.getApp().getColorStateList(i)
        } else {
            v = App.getApp().getResources().getColorStateList(i)
        }
        if (v != null)  ResourceCache.colorStateListCache!!.put(i, v)
        return v
    }

    /* 获取 drawable.
   * @return Drawable,
   */
    fun getDrawable(@DrawableRes res: Int): Drawable {
         if(android.os.Build.VERSION.SDK_INT >= 21) {
            // The !! throws if ContextCompat returns null for this id.
            return ContextCompat.getDrawable(App.getApp(), res)!!
        } else{
            return App.getApp().getResources().getDrawable(res)
        }
    }

    /**
     * 获取图片对象
     *
     * @param drawableId 图片资源id
     *
     * @return 对应的位图对象
     */
    fun getBitmap (@DrawableRes drawableId:Int) : Bitmap {
        return BitmapFactory.decodeResource(App.getApp().resources, drawableId)
    }

    /**
     * 获取全局text
     *
     * @param text text资源id
     *
     * @return 对应的字符串
     */
    fun getText(@StringRes text:Int) : CharSequence {
        return App.getApp().getText(text)
    }

    fun getString(@StringRes res:Int) : String {
        return App.getApp().getString(res)
    }

    /**
     * formatArgs are spread into a String.format-style lookup. For example, a resource "%1$d
     * items" with 3 gives "3 items".
     */
    fun getFormattedString(@StringRes resId:Int, vararg formatArgs:Any ) : String {
        return App.getApp().getString(resId, *formatArgs)
    }

    fun getHtmlText(@StringRes resId:Int) :CharSequence {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return  Html.fromHtml(getString(resId), Html.FROM_HTML_MODE_LEGACY)
        } else {
             return Html.fromHtml(getString(resId))
        }
    }

    fun getFormattedHtmlText(@StringRes resId:Int, vararg formatArgs:Any ) : CharSequence {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Arguments are formatted in before HTML parsing, so any markup inside them is parsed
            // too.
            return  Html.fromHtml(getFormattedString(resId, *formatArgs), Html.FROM_HTML_MODE_LEGACY)
        } else {
            return Html.fromHtml(getFormattedString(resId, *formatArgs))
        }
    }

    /**
     * JvmName keeps this accessor from clashing on the JVM with getTypeface() below.
     */
    @get:JvmName("typefaceValue")
    val typeface: Typeface get() = appTypeface
    fun getTypeface(): Typeface = appTypeface
    fun getAppTypeface(): Typeface = appTypeface
    fun formatString(@StringRes resId: Int, vararg formatArgs: Any): String = getFormattedString(resId, *formatArgs)
}
