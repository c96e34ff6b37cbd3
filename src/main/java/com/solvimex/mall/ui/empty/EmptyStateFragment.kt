/*
 * Shows an empty-state page with an image and message taken from its arguments, and runs the
 * optional action when the page is tapped. Instances must come from EmptyStateFactory or the
 * companion helpers, because initView needs the arguments Bundle.
 */
package com.solvimex.mall.ui.empty

import android.widget.ImageView
import androidx.annotation.DrawableRes
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.base.BaseFragment

/**
 * 空白状态
 */
class EmptyStateFragment : BaseFragment() {

    /** 点击空白页时的回调 */
    var action: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_empty
    }

    override fun initView() {
        // If the image key is missing, Bundle.getInt returns 0.
        val img = arguments!!.getInt(KEY_IMG_RES)
        val msg = arguments!!.getString(KEY_MESSAGE)
        requireView().findViewById<ImageView>(ViewIds.iv_icon).setImageResource(img)
        requireView().findViewById<TextView>(ViewIds.tv_message).text = msg
        requireView().findViewById<LinearLayoutCompat>(ViewIds.container).setOnClickListener(EmptyClickListener(this))
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val KEY_IMG_RES = "key_img_res"
        const val KEY_MESSAGE = "key_msg"

        /** 工厂 */
        val Factory: EmptyStateFactory = EmptyStateFactory()

        /**
         * create and newInstance do the same thing: both pass explicit values to Factory, so its
         * defaults never apply here.
         */
        fun create(@DrawableRes img: Int, msg: String) = Factory.create(img, msg)

        fun newInstance(@DrawableRes img: Int, msg: String) = Factory.create(img, msg)
    }
}
