/*
 * A menu entry with an icon above its title, centred horizontally. bind copies a HomeMenuBean's
 * title and drawable resource into the inflated views and makes the whole entry open the bean's
 * jumpLink through CommandUtils when tapped.
 */
package com.solvimex.mall.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bx.mall.R
import com.solvimex.mall.entity.bean.HomeMenuBean
import com.solvimex.mall.util.CommandUtils

class HomeMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : LinearLayoutCompat(context, attrs, style) {
    private val iconView : ImageView
    private val titleView : TextView

    init {
        val root = View.inflate(context, R.layout.view_home_menu, this)

        iconView = root.findViewById(R.id.iv_icon)
        titleView = root.findViewById(R.id.tv_text)

        orientation = LinearLayoutCompat.VERTICAL
        gravity = android.view.Gravity.CENTER_HORIZONTAL
    }

    fun bind(menu : HomeMenuBean){
        titleView.text = menu.title
        iconView.setImageResource(menu.imgRes)

        // Each bind replaces the earlier listener, so a reused view opens the link of the last
        // bound menu.
        setOnClickListener {
            CommandUtils.openLink(menu.jumpLink)
        }
    }
}
