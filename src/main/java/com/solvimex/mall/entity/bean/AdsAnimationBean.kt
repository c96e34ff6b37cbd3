/*
 * Immutable pairing of an index label, a drawable and an integer duration.
 */
package com.solvimex.mall.entity.bean

import android.graphics.drawable.Drawable

data class AdsAnimationBean(
    val index : String,
    val drawable: Drawable,
    val duration : Int
)
