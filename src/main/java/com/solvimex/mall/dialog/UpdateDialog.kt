/*
 * Shows an app update prompt with HTML-formatted release notes, an update button and a cancel
 * button. Callers set the cancel and update actions, which are no-ops by default. Each button
 * dismisses the dialog first and then runs its action.
 */
package com.solvimex.mall.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ViewIds
import com.solvimex.mall.entity.bean.PrefixUrlBean

/**
 * @Description:app升级更新弹框
 *
 */
class UpdateDialog(private val prefixInfo: PrefixUrlBean, context: Context) : BaseDialog(context) {

    /**
     * An updateType of 1 marks an update that may wait: only then is the cancel button shown (2 is
     * the forced one, whose download UpdateState keeps in the foreground).
     */
    private val mayWait: Boolean = prefixInfo.updateType == 1
    private var onCancelAction: () -> Unit = {}
    private var onUpdateAction: () -> Unit = {}

    fun getOnCancelAction(): () -> Unit {
        return this.onCancelAction
    }

    fun setOnCancelAction(action: () -> Unit) {
        this.onCancelAction = action
    }

    fun getOnUpdateAction(): () -> Unit {
        return this.onUpdateAction
    }

    fun setOnUpdateAction(value: () -> Unit) {
        this.onUpdateAction = value
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not cancelable, so the back key and taps outside cannot close it; only its buttons close
        // it from the UI.
        setCancelable(false)
        setContentView(R.layout.dialog_update_confirm)
        findViewById<TextView>(ViewIds.tv_msg).text =
            Html.fromHtml(prefixInfo.updateDesc)
        // INVISIBLE, not GONE, keeps the cancel button's space in the layout while it is hidden.
        findViewById<TextView>(ViewIds.tv_cancel).visibility =
            if (!mayWait) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
            this.dismiss()
            this.onCancelAction.invoke()
        }
        // The action runs after dismiss() has been called, not before.
        findViewById<TextView>(ViewIds.tv_update).setOnClickListener {
            this.dismiss()
            this.onUpdateAction.invoke()
        }
    }
}
