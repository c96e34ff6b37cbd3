/*
 * Shows a full-screen dialog in which the user taps one of three cards to claim a red packet, for
 * signing in or for sharing. create stores the bean and a share flag in the arguments, and
 * onViewCreated calls initViews to read them back, bind the views and set the title and button
 * text from the flag. A card tap calls requestReward, which sends the claim through
 * PrefixUrlStore. On success, playFlipAnimation turns the chosen card over to show a snapshot of
 * the reward layout, then moves and scales it while the other two cards fade out. All these steps
 * share the flipped field, which blocks any further card taps.
 */
package com.solvimex.mall.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.app.ResourceUtils
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.entity.bean.RedPacketBean
import com.solvimex.mall.entity.event.ShareRefreshEvent
import com.solvimex.mall.entity.request.GetRedPacketRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.share.ShareDialogFragment.ShareHelper
import com.solvimex.mall.util.DisplayUtilsHolder
import com.solvimex.mall.util.ToastHelper

class SignDialog : SafeDialogFragment() {
    companion object {
        /**
         * is4Share picks the request type, the title and the role of the bottom button.
         */
        fun create(bean: RedPacketBean, is4Share: Boolean): SignDialog {
            val args = Bundle()
            args.putSerializable("key_bean", bean)
            args.putBoolean("key_is_4_share", is4Share)
            val d = SignDialog()
            d.arguments = args
            return d
        }
    }

    private var rewardLayout: View? = null
    private var moneyView: TextView? = null
    private var nameView: TextView? = null
    private var typeView: TextView? = null
    private var card1View: View? = null
    private var card1BackView: View? = null
    private var card2View: View? = null
    private var card2BackView: View? = null
    private var card3View: View? = null
    private var card3BackView: View? = null
    private var tipView: View? = null
    private var titleView: TextView? = null
    private var shareView: TextView? = null

    // 是否已经翻转
    private var flipped = false
    // 是否为分享
    private var isShare = false

    // 红包
    private var redPacket: RedPacketBean? = null

    private fun initViews() {
        // getBoolean returns false when the key is absent, so the elvis fallback to the current
        // field applies only when there are no arguments at all.
        isShare = arguments?.getBoolean("key_is_4_share") ?: isShare
        redPacket = arguments?.getSerializable("key_bean") as? RedPacketBean

        // 卡片
        rewardLayout = view?.findViewById(R.id.fl_reward)
        moneyView = view?.findViewById(R.id.tv_money)
        nameView = view?.findViewById(R.id.tv_name)
        typeView = view?.findViewById(R.id.tv_type)
        card1View = view?.findViewById(R.id.v_iv_01)
        card1BackView = view?.findViewById(R.id.v_iv_01_s)
        card2View = view?.findViewById(R.id.v_iv_02)
        card2BackView = view?.findViewById(R.id.v_iv_02_s)
        card3View = view?.findViewById(R.id.v_iv_03)
        card3BackView = view?.findViewById(R.id.v_iv_03_s)
        tipView = view?.findViewById(R.id.tv_tip)

        titleView = view?.findViewById(R.id.tv_title)
        shareView = view?.findViewById(R.id.tv_share)

        titleView?.setText(if (isShare) R.string.sign_share_success else R.string.sign_success)
        moneyView?.text = redPacket?.money?.toString()
        nameView?.text = redPacket?.getTitle4Sign()
        typeView?.text = redPacket?.getTypeName4Sign()

        // The dialog closes first in both modes, and only in sign mode does it go on to share; in
        // share mode the button is labelled as a close button.
        shareView?.setOnClickListener {
            dismiss()
            if (!isShare) {
                val url = WebUrlHolder.getShareUrl()
                val title = ResourceUtils.getString(R.string.share_title_sign)
                // A user who is not logged in is named with the name_unlogin string in the share
                // text.
                val name: String = AppSession.getUser()?.username ?: ResourceUtils.getString(R.string.name_unlogin)
                val content = ResourceUtils.getFormattedString(R.string.share_content_sign, name)
                ShareHelper.share(url, title, content)
            }
        }
        shareView?.setText(if (isShare) R.string.sign_dialog_to_close else R.string.sign_dialog_to_share)

        // 屏蔽背后触摸
        view?.setOnClickListener {
        }

        // 关闭按钮
        view?.findViewById<View>(R.id.v_close)?.setOnClickListener {
            dismiss()
        }

        // 点击卡片
        card1View?.setOnClickListener {
            // flipped is set when the reward request goes out and reset if it fails. While it is
            // set, taps on every card are ignored.
            if (flipped) {
                return@setOnClickListener
            }
            // Each card passes its own front and back views plus the other two cards, which fade
            // out; if its own views are null, the tap does nothing.
            requestReward(card1View ?: return@setOnClickListener, card1BackView ?: return@setOnClickListener, card2View!!, card3View!!)
        }
        card2View?.setOnClickListener {
            if (flipped) {
                return@setOnClickListener
            }
            requestReward(card2View ?: return@setOnClickListener, card2BackView ?: return@setOnClickListener, card1View!!, card3View!!)
        }
        card3View?.setOnClickListener {
            if (flipped) {
                return@setOnClickListener
            }
            requestReward(card3View ?: return@setOnClickListener, card3BackView ?: return@setOnClickListener, card2View!!, card1View!!)
        }

        // 设置字体
        moneyView?.typeface = ResourceUtils.typeface

        // 旋转
        moneyView?.rotation = -15f
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; the view must already be
     * laid out, because createBitmap throws on a zero width or height.
     */
    private fun View.drawToBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    private fun playFlipAnimation(frontCard: View, backCard: View, otherCard: View, thirdCard: View) {
        // flipped is already true from requestReward, and nothing ever resets it after success, so
        // only one card can be revealed per dialog.
        flipped = true

        // The back card shows a snapshot of the reward layout, taken at this moment, rather than
        // the live views.
        backCard.background = BitmapDrawable(resources, rewardLayout?.drawToBitmap())

        val animator = ObjectAnimator.ofFloat(frontCard, "rotationY", 0f, 90f)
        // The back card starts edge-on at -90 degrees, so it comes into view as the front card
        // reaches 90 degrees.
        val animator4Back = ObjectAnimator.ofFloat(backCard, "rotationY", -90f, 0f)

        val animator4BackMoveY = ObjectAnimator.ofFloat(backCard, "translationY", 0f, -1f * DisplayUtilsHolder.dp2px(50))
        // Slides the back card so that its left edge lines up with the middle card; with a front
        // card at left 40 and card2View at left 200, it moves 0 to 160 px, and tapping the middle
        // card moves it 0.
        val animator4BackMoveX = ObjectAnimator.ofFloat(backCard, "translationX", 0f, card2View!!.left * 1f - frontCard.left * 1f)
        // Scales the card up to the reward layout's size; a 600 px wide layout over a 200 px card
        // gives scaleX 1 to 3.
        val animator4BackScaleX = ObjectAnimator.ofFloat(backCard, "scaleX", 1f, rewardLayout!!.width * 1f / (frontCard.width * 1f))
        val animator4BackScaleY = ObjectAnimator.ofFloat(backCard, "scaleY", 1f, rewardLayout!!.height * 1f / (frontCard.height * 1f))

        val animator4 = ObjectAnimator.ofFloat(otherCard, "alpha", 1f, 0f)
        val animator6 = ObjectAnimator.ofFloat(thirdCard, "alpha", 1f, 0f)

        val shareAlphaAnimator = ObjectAnimator.ofFloat(shareView!!, "alpha", 0f, 1f)

        val duration = 500L
        // Each flip half takes 250 ms and the move, scale and fade steps take 500 ms, so the whole
        // sequence lasts about one second.
        animator.duration = duration / 2
        animator4Back.duration = duration / 2

        animator4BackMoveY.duration = duration
        animator4BackMoveX.duration = duration
        animator4BackScaleX.duration = duration
        animator4BackScaleY.duration = duration

        animator4.duration = duration
        animator6.duration = duration

        shareAlphaAnimator.duration = duration

        // The two flip halves are chained through end listeners, and the front card is hidden
        // before the back half starts.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                frontCard.visibility = View.INVISIBLE
                animator4Back.start()
                tipView?.visibility = View.GONE
                backCard.visibility = View.VISIBLE
                titleView?.text = getString(R.string.get_reward_contion)
            }
        })

        // Once the back card faces the user, the move, scale, fade and share-button fade-in all
        // start together.
        animator4Back.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animator4BackMoveY.start()
                animator4BackMoveX.start()
                animator4BackScaleX.start()
                animator4BackScaleY.start()

                animator4.start()
                animator6.start()
                shareAlphaAnimator.start()
                shareView?.visibility = View.VISIBLE
            }
        })

        animator.start()
    }

    private fun requestReward(frontCard : View, backCard :View, otherCard: View,  thirdCard:View) {
        // type  1签到  3分享
        val type = if (isShare) 3 else 1
        // On failure a toast is shown and flipped is reset, so any card can be tapped again
        // to retry.
        flipped = true
        // Calls redPacket!!, so the dialog depends on create having stored a bean; type is 3 for
        // share and 1 for sign.
        PrefixUrlStore.request(GetRedPacketRequest(redPacket!!.redId, AppSession.getUserId(), type), BaseResponse::class.java,
            {
                // The event is posted whether or not the dialog is still attached.
                ShareRefreshEvent.post()
                // playFlipAnimation uses resources and getString, which need an attached fragment;
                // if it was detached, the animation is skipped and flipped stays true.
                if (isAdded) {
                    playFlipAnimation(frontCard, backCard,otherCard,thirdCard)
                }
            },
            {
                flipped = false
                ToastHelper.showToast(it)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.dialog_sign, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * Both dimension hooks return MATCH_PARENT, so the dialog fills the window.
     */
    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogHeight() = ViewGroup.LayoutParams.MATCH_PARENT
}
