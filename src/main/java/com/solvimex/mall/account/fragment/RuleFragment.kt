/*
 * Shows one rule image with a matching title, chosen by the type that newInstance stores under
 * KEY_TYPE. Types 1 and 2 each have their own image and title. Any other value, including a
 * missing argument read as 0, falls to the else branch.
 */
package com.solvimex.mall.account.fragment

import android.os.Bundle
import com.bx.mall.R
import com.solvimex.mall.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_rule.*

class RuleFragment : BaseFragment() {
    companion object {
        fun newInstance(type: Int) = RuleFragment().apply {
            arguments = Bundle().apply {
                putInt("KEY_TYPE", type)
            }
        }
    }

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        val type = arguments?.getInt("KEY_TYPE") ?: 0
        // Declared without values; Kotlin accepts this only because every when branch assigns both
        // before they are used.
        val titleId: Int
        val imageId: Int
        when (type) {
            1 -> {
                imageId = R.mipmap.ic_sign_rule
                titleId = R.string.sign_rule
            }

            2 -> {
                imageId = R.mipmap.ic_red_rule
                titleId = R.string.red_packet_rules3
            }

            else -> {
                imageId = R.mipmap.ic_my_proxy_tip
                titleId = R.string.proxy_privilege
            }
        }
        navigation_bar.setTitleRes(titleId)
        iv_content.setImageResource(imageId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rule
    }
}
