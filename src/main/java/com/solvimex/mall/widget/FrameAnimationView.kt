/*
 * A plain ImageView subclass that adds only the two-argument constructor used by XML inflation.
 */
package com.solvimex.mall.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class FrameAnimationView(context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0): ImageView(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
