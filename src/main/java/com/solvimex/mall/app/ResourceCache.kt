package com.solvimex.mall.app

import android.content.res.ColorStateList
import android.graphics.Typeface
import androidx.collection.LruCache

/**
 * Process-wide holders filled lazily by ResourceUtils; each stays null until first used.
 */
object ResourceCache {
    @JvmStatic
    var typeface: Typeface? = null
    @JvmStatic
    var colorCache: LruCache<Int, Int>? = null
    @JvmStatic
    var colorStateListCache: LruCache<Int, ColorStateList>? = null
}
