/*
 * A list row that shows a rule's title and content, inflated without a parent by its factory.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.entity.bean.SchoolRuleBean

class SchoolRuleHolder private constructor(view: View) : BaseViewHolder<SchoolRuleBean>(view) {

    companion object SchoolRuleHolderFactory {

        fun createSchoolRuleHolder(context: Context): SchoolRuleHolder {
            val v = View.inflate(context, R.layout.item_school_rule, null)
            return SchoolRuleHolder(v)
        }
    }

    private val titleText = itemView.findViewById<TextView>(R.id.tv_title)
    private val contentText = itemView.findViewById<TextView>(R.id.tv_content)

    /**
     * Both fields are overwritten on every bind, so a reused holder keeps nothing from its earlier
     * item.
     */
    override fun bind(item: SchoolRuleBean) {
        titleText.text = item.title
        contentText.text = item.content
    }
}
