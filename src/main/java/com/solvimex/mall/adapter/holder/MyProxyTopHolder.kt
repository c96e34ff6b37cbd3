/*
 * Builds the header of an agent page: the current user's portrait and name, commission figures,
 * student counts, and tiles that each open a fragment through App.showFragment. Click listeners,
 * typefaces and the two tile sizes are set once in init, while the figures arrive later through
 * bindProxy rather than the generic bind. The listeners are stateless singleton objects shared by
 * every instance, and the tile size is computed once in the companion from the screen width.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.MyProxyBean
import com.solvimex.mall.account.fragment.MyStudentFragment
import com.solvimex.mall.account.fragment.WithdrawalFragment
import com.solvimex.mall.agent.CommissionRecordFragment
import com.solvimex.mall.agent.OrderProxyListFragment
import com.solvimex.mall.agent.SchoolFragment
import com.solvimex.mall.agent.WithdrawRecordFragment
import com.solvimex.mall.extend.ExtendDetailFragment
import com.solvimex.mall.util.DisplayUtilsHolder
import kotlin.math.roundToInt

class MyProxyTopHolder private constructor(view: View) : BaseViewHolder<GoodsBean>(view) {

    private val ivPortrait: ImageView = view.findViewById(R.id.iv_portrait)
    private val tvName: TextView = view.findViewById(R.id.tv_name)
    private val tvMoneyAvailable: TextView = view.findViewById(R.id.tv_money_available)
    private val tvMoneyWithdraw: View = view.findViewById(R.id.tv_money_withdraw)
    private val tvMoneyUnavailable: TextView = view.findViewById(R.id.tv_money_unavailable)
    private val tvMoneyTotal: TextView = view.findViewById(R.id.tv_money_total)
    private val tvOrderList: View = view.findViewById(R.id.tv_order_list)
    private val tvCommissionRecord: View = view.findViewById(R.id.tv_commission_record)
    private val tvWithdrawRecord: View = view.findViewById(R.id.tv_withdraw_record)
    private val tvStudentTitle: TextView = view.findViewById(R.id.tv_student_title)
    private val tvStudentCount: TextView = view.findViewById(R.id.tv_student_count)
    private val tvStudentWeek: TextView = view.findViewById(R.id.tv_student_week)
    private val tvStudentToday: TextView = view.findViewById(R.id.tv_student_today)
    private val tvStudentAsleepCount: TextView = view.findViewById(R.id.tv_student_asleep_count)
    private val tvStudentAsleepToWake: TextView = view.findViewById(R.id.tv_student_asleep_to_wake)
    private val tvGuide: View = view.findViewById(R.id.tv_guide)
    private val tvMaterial: View = view.findViewById(R.id.tv_material)

    init {
        tvOrderList.setOnClickListener(ProxyDetailClick)
        tvCommissionRecord.setOnClickListener(ProxyRuleClick)
        tvWithdrawRecord.setOnClickListener(ProxyWithdrawClick)
        tvMoneyWithdraw.setOnClickListener(ProxyCommissionClick)
        tvStudentTitle.setOnClickListener(ProxyStudentClick)
        tvStudentAsleepToWake.setOnClickListener(ProxyAsleepClick)
        tvGuide.setOnClickListener(ProxyGuideClick)
        tvMaterial.setOnClickListener(ProxyMaterialClick)

        // Filled from the session as soon as the holder is created, so the header shows the user
        // before any proxy data arrives; with no current user the name falls back to the
        // not-logged-in string.
        ivPortrait.loadImage(AppSession.getCurrentUser()?.faceUrl, R.mipmap.ic_default_portrait, true)
        tvName.text = AppSession.getCurrentUser()?.username ?: ResourceCache.getString(R.string.name_unlogin)
        tvMoneyAvailable.typeface = ResourceCache.getTypeface()
        tvMoneyUnavailable.typeface = ResourceCache.getTypeface()
        tvMoneyTotal.typeface = ResourceCache.getTypeface()
        tvStudentCount.typeface = ResourceCache.getTypeface()
        tvStudentWeek.typeface = ResourceCache.getTypeface()
        tvStudentToday.typeface = ResourceCache.getTypeface()

        // Both tiles get the same fixed size from the companion, replacing the size the layout
        // gave them; assigning layoutParams back makes the view lay out again with the new values.
        tvGuide.layoutParams = tvGuide.layoutParams.apply {
            height = itemHeight
            width = itemWidth
        }
        tvMaterial.layoutParams = tvMaterial.layoutParams.apply {
            height = itemHeight
            width = itemWidth
        }
    }

    override fun bind(item: GoodsBean) {
    }

    fun bindProxy(item: MyProxyBean?) {
        // A null item skips the whole block, so every view keeps whatever it showed before.
        item?.run {
            ivPortrait.loadImage(AppSession.getCurrentUser()?.faceUrl, R.mipmap.ic_default_portrait, true)
            // Unlike init, a missing user here sets a null name, which leaves the name text empty.
            tvName.text = AppSession.getCurrentUser()?.username
            tvMoneyAvailable.text = commission
            tvMoneyUnavailable.text = freezeCommission
            tvMoneyTotal.text = totalCommission
            tvStudentCount.text = subNum
            tvStudentWeek.text = subWeekAdd
            tvStudentToday.text = subDayAdd
            // The asleep count is not shown raw but substituted as the argument of a string
            // resource, e.g. subInvalidNum 3 is formatted into that text.
            tvStudentAsleepCount.text = ResourceCache.getString(R.string._asleep_student_count_with_text, subInvalidNum)
        }
    }

    /**
     * Each listener ignores the clicked view and only pushes a new fragment, so one shared object
     * can serve every holder.
     */
    object ProxyDetailClick : View.OnClickListener {
        override fun onClick(view: View) = App.showFragment(OrderProxyListFragment())
    }

    object ProxyRuleClick : View.OnClickListener {
        override fun onClick(view: View) = App.showFragment(CommissionRecordFragment())
    }

    object ProxyWithdrawClick : View.OnClickListener {
        override fun onClick(view: View) = App.showFragment(WithdrawRecordFragment.newInstance(1))
    }

    object ProxyCommissionClick : View.OnClickListener {
        override fun onClick(view: View) {
            App.showFragment(WithdrawalFragment.factory.newInstance(1))
        }
    }

    object ProxyStudentClick : View.OnClickListener {
        /**
         * The student title opens MyStudentFragment with true, while the asleep-to-wake link
         * further down opens it with false.
         */
        override fun onClick(view: View) = App.showFragment(MyStudentFragment.newInstance(true))
    }

    object ProxyAsleepClick : View.OnClickListener {
        override fun onClick(view: View) = App.showFragment(MyStudentFragment.newInstance(false))
    }

    object ProxyGuideClick : View.OnClickListener {
        override fun onClick(view: View) = App.showFragment(SchoolFragment())
    }

    object ProxyMaterialClick : View.OnClickListener {
        override fun onClick(view: View) = App.showFragment(ExtendDetailFragment())
    }

    companion object MyProxyTopHolderFactory {
        // two guide/material tiles side by side, 36dp of margins in total
        private val itemWidth = (DisplayUtilsHolder.getScreenWidth() - DisplayUtilsHolder.dp(36)) / 2
        /**
         * Computed once when the companion is initialised, so later screen-width changes do not
         * resize the tiles; e.g. a 1080 px screen with dp(36) returning 108 gives (1080 - 108) / 2
         * = 486 wide and round(486 × 0.36809817) = 179 high.
         */
        private val itemHeight = (itemWidth * 0.36809817f).roundToInt()

        fun create(context: Context): MyProxyTopHolder {
            // Unlike the other holders' factories, no list layout params are set on the root here.
            val view = View.inflate(context, R.layout.item_my_proxy_top, null)
            return MyProxyTopHolder(view)
        }
    }
}
