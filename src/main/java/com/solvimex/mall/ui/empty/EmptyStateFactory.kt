/*
 * Builds an EmptyStateFragment and puts its image and message in the arguments Bundle under the
 * fragment's keys, so that initView can read them back. If arguments are left out, a generic order
 * image and message are used.
 */
package com.solvimex.mall.ui.empty

import android.os.Bundle
import androidx.annotation.DrawableRes
import com.bx.mall.R

/**
 * 空白状态工厂
 */
class EmptyStateFactory {

    /**
     * 创建实例，可指定需要显示的图片、文本
     * @param img 图片资源
     * @param msg 空白提示
     */
    fun create(@DrawableRes img: Int = R.mipmap.ic_error_empty_order,
               msg: String = "抱歉没有查到您想要的信息"): EmptyStateFragment {
        val b = Bundle()

        b.putInt(EmptyStateFragment.KEY_IMG_RES, img)
        b.putString(EmptyStateFragment.KEY_MESSAGE, msg)

        val fragment = EmptyStateFragment()

        fragment.arguments = b

        return fragment
    }
}
