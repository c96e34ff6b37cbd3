/*
 * Drives the sign-in header of a list by binding a SignBean to a reward total, a seven-slot streak
 * row and a button whose label and enabled state come from the sign and share flags. Tapping the
 * button sends a sign request if the user has not signed yet. Once signed, a tap shows a reward
 * red packet dialog or the share dialog instead. The bound bean is kept in a field and changed in
 * place after a successful sign request, so the streak row updates without a new bean. bindSign
 * must run before any tap does something, because the click handler returns while no bean is
 * stored. requestSignShare is a separate public entry that reports a share and shows the share
 * reward.
 */
package com.solvimex.mall.adapter.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.adapter.base.BaseViewHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.ApiClient
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.GoodsBean
import com.solvimex.mall.entity.bean.SignBean
import com.solvimex.mall.entity.event.ShareRefreshEvent
import com.solvimex.mall.entity.request.SignRequest
import com.solvimex.mall.entity.request.SignShareRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.entity.response.SignShareResponse
import com.solvimex.mall.account.fragment.RedPacketListFragment
import com.solvimex.mall.account.fragment.RuleFragment
import com.solvimex.mall.dialog2.SignDialog
import com.solvimex.mall.share.ShareDialogFragment
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.StatusBarCache
import com.solvimex.mall.util.ToastHelper
import com.solvimex.mall.view.SignRewardItemView
import java.text.NumberFormat

class SignHolder private constructor(view: View) : BaseViewHolder<GoodsBean>(view) {
    companion object {
        /**
         * The layout is inflated with no parent, so the root view's layout params are not taken
         * from a parent here.
         */
        fun create(context: Context): SignHolder {
            val itemView = View.inflate(context, R.layout.item_sign_top, null)
            return SignHolder(itemView)
        }
    }

    private val topText: TextView = itemView.findViewById(R.id.tv_top_text)
    private val daysContinueText: TextView = itemView.findViewById(R.id.tv_days_continue)
    /**
     * Seven reward slots in streak order, where slot i is shown as reached when i < signDay; for
     * example, signDay 3 selects slots 0, 1 and 2.
     */
    private val rewardItemViews: Array<SignRewardItemView> = arrayOf(
            itemView.findViewById(R.id.sriv_1),
            itemView.findViewById(R.id.sriv_2),
            itemView.findViewById(R.id.sriv_3),
            itemView.findViewById(R.id.sriv_4),
            itemView.findViewById(R.id.sriv_5),
            itemView.findViewById(R.id.sriv_6),
            itemView.findViewById(R.id.sriv_7)
    )
    private val signButton: TextView = itemView.findViewById(R.id.tv_sign)
    private val myRewardView: View = itemView.findViewById(R.id.tv_my_reward)
    private val signRuleView: View = itemView.findViewById(R.id.tv_sign_rule)

    /**
     * Stays null until bindSign receives a non-null bean, and requestSign's success callback reads
     * it with !!.
     */
    private var sign: SignBean? = null

    init {
        // Each slot gets its index once, starting unselected, and later binds only change
        // selection through applySelected.
        rewardItemViews.forEachIndexed { index, view ->
            view.bind(index, false)
        }
        signButton.setOnClickListener {
            handleSignAction()
        }
        myRewardView.setOnClickListener {
            App.showFragment(RedPacketListFragment())
        }
        signRuleView.setOnClickListener {
            App.showFragment(RuleFragment.newInstance(1))
        }
        topText.typeface = ResourceCache.typeface

        StatusBarCache.fitStatusBar(itemView.findViewById<View>(R.id.v_bg_content), true)
    }

    fun bindSign(sign: SignBean?) {
        // A null bean leaves both the views and the stored sign as they were.
        if (sign == null) {
            return
        }
        this.sign = sign

        // The full-streak reward is formatted with the default locale's number format, so 1234
        // shows as "1,234" in English locales.
        topText.text = NumberFormat.getInstance().format(sign.signfullReward)

        bindSignDays(sign)

        // The button text follows the sign and share state
        val signButtonTextId: Int = when {
            // Branch order matters. Shared with no share red packet reads as done. Shared with a
            // share red packet, or signed but not yet shared, reads as done-but-share. Anything
            // else reads as sign.
            sign.shared && sign.shareRed == null -> {
                R.string.sign_already
            }
            sign.shared && sign.shareRed != null || sign.signend -> {
                R.string.sign_already_but_share
            }
            else -> {
                R.string.sign
            }
        }
        signButton.setText(signButtonTextId)
        // The button is disabled only for the done label, when shared with no share red packet;
        // shared with a packet stays tappable to reopen it.
        signButton.isEnabled = !sign.shared || sign.shareRed != null
    }

    private fun bindSignDays(bean: SignBean) {
        daysContinueText.text = ResourceCache.getFormattedString(R.string.sign_days_count, bean.signDay)

        rewardItemViews.forEachIndexed { index, view ->
            view.applySelected(index < bean.signDay)
        }
    }

    /**
     * The base bind is left empty because the data arrives through bindSign.
     */
    override fun bind(item: GoodsBean) {

    }

    // Signs in, or once signed shows the reward red packet or the share dialog
    private fun handleSignAction() {
        val sign = this.sign ?: return
        // Not yet signed today, so the tap goes to the sign request.
        if (sign.signend) {
            // Until the day's share is done, a reward red packet, when present, is shown instead
            // of the share dialog. The return exits handleSignAction.
            if (!sign.shared) sign.rewardRed?.let {
                SignDialog.create(it, false).showSafely(signButton.context)
                return
            }

            // Once shared, a tap only reopens the share red packet, and it does nothing when none
            // is set.
            if (sign.shared) {
                sign.shareRed?.let {
                    SignDialog.create(it, true).showSafely(signButton.context)
                }
            } else {
                val uri = WebUrlHolder.getShareUrl()
                val title = ResourceCache.getString(R.string.share_title_sign)
                // Falls back to the not-logged-in name string when no user is in the session.
                val name = AppSession.getUser()?.username
                        ?: ResourceCache.getString(R.string.name_unlogin)
                val description = ResourceCache.getFormattedString(R.string.share_content_sign, name)
                ShareDialogFragment.share(uri, title, description)
            }
        } else {
            requestSign()
        }
    }

    private fun requestSign() {
        // On success the stored bean is updated locally instead of being fetched again. signend
        // becomes true and signDay goes up by one (2 becomes 3 and lights the third slot). The
        // label matches what bindSign picks for signed but not shared. Then any reward red packet
        // is shown. Errors only show a toast.
        val signRequest = SignRequest()
        ApiClient.request(
                signRequest,
                BaseResponse::class.java,
                onSuccess = {
                    sign!!.signend = true
                    sign!!.signDay += 1
                    signButton.setText(R.string.sign_already_but_share)
                    bindSignDays(sign!!)

                    sign!!.rewardRed?.let {
                        SignDialog.create(it, false)
                                .showSafely(signButton.context)
                    }
                },
                onError = {
                    ToastHelper.showToast(it)
                }
        )
    }

    /**
     * Shows the main activity's loading state and sends the share report. On success it waits 1000
     * ms, then hides loading, posts ShareRefreshEvent and shows the share reward dialog if the
     * response has data. On error it hides loading at once and shows a toast. The stored bean is
     * not touched here.
     */
    fun requestSignShare() {
        val mainActivity = App.getMainActivity()
        mainActivity?.showLoading()

        val request = SignShareRequest()
        ApiClient.request(request, SignShareResponse::class.java, { response ->
            CommonUtils.postDelayed(1000) {
                App.getMainActivity()?.hideLoading()

                ShareRefreshEvent.post()

                response.data?.let {
                    SignDialog.create(it, true).showSafely(signButton.context)
                }
            }
        }, {
            App.getMainActivity()?.hideLoading()
            ToastHelper.showToast(it)
        })
    }
}
