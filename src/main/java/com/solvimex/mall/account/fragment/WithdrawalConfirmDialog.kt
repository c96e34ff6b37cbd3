/*
 * Confirms a withdrawal in a bottom sheet. The amount and type come from the fragment arguments
 * written by WithdrawalConfirmDialogFactory, and the account shown and sent is read from
 * UserManager. Confirm disables itself, shows the main activity's loading indicator and sends a
 * WithdrawalRequest; both outcomes hide the indicator, show a toast and dismiss. The
 * change-account link only posts ChangeAccountEvent. The dialog registers with EventBus in
 * onCreate, so UpdateAlipayEvent refreshes the shown account, and unregisters in onDestroy.
 */
package com.solvimex.mall.account.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.mall.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvimex.mall.ViewIds
import com.solvimex.mall.app.App
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.cache2.UserManager
import com.solvimex.mall.entity.event.ChangeAccountEvent
import com.solvimex.mall.entity.event.UpdateAlipayEvent
import com.solvimex.mall.entity.request.WithdrawalRequest
import com.solvimex.mall.entity.response.BaseResponse
import com.solvimex.mall.util.ToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawalConfirmDialog:BottomSheetDialogFragment() {
    val simpleName = javaClass.simpleName
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_withdrawal_confirm,
            container,
            false
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values are nullable because arguments may be absent; the keys must match the ones
        // WithdrawalConfirmDialogFactory writes.
        val type = arguments?.getInt("key_type")
        val money = arguments?.getString("key_money")

        requireView().findViewById<TextView>(ViewIds.tv_alipay_account).text = UserManager.getAlipayAccount()
        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener { v-> dialog!!.dismiss() }
        requireView().findViewById<TextView>(ViewIds.tv_change_account).setOnClickListener(
            ChangeAccountClickListener
        )
        requireView().findViewById<TextView>(ViewIds.tv_confirm).setOnClickListener {
            // Disabling the button stops a second tap from sending another request while this one
            // is pending; it is never re-enabled, since success and failure both dismiss the
            // dialog.
            it.isEnabled = false
            val mainActivity = App.getMainActivity()
            mainActivity?.showLoading()

            PrefixUrlStore.request(
                WithdrawalRequest(
                    1,
                    money!!,
                    type!!,
                    UserManager.getAlipayAccount()
                ),
                BaseResponse::class.java,
                {
                    val mainActivity = App.getMainActivity()
                    mainActivity?.hideLoading()
                    // Shows a fixed success message rather than one from the response.
                    ToastHelper.showToast("提现成功")
                    dialog?.dismiss()
                },
                {
                    val mainActivity = App.getMainActivity()
                    mainActivity?.hideLoading()
                    ToastHelper.showToast(it)
                    dialog?.dismiss()
                }
            )
        }
        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener { v-> dialog!!.dismiss() }
    }

    /**
     * A stateless singleton listener that only posts the event, so opening a binding screen
     * depends on a subscriber such as WithdrawalFragment.
     */
    object ChangeAccountClickListener:View.OnClickListener{
        override fun onClick(v: View) {
            ChangeAccountEvent.post()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onDestroy() {
        // The isRegistered check keeps unregister from being called on a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the TextView can be set directly; it re-reads UserManager
     * instead of the event, which the binding dialog posts after saving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAlipayEvent(event: UpdateAlipayEvent) {
        requireView().findViewById<TextView>(ViewIds.tv_alipay_account).text = UserManager.getAlipayAccount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Shared factory that callers use to build the dialog with its arguments already set.
         */
        val factory = WithdrawalConfirmDialogFactory()
    }
}
