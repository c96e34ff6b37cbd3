/*
 * Builds a confirm dialog with a title, a message and up to two buttons, set up through chained
 * setters that each return the dialog. The views are inflated in the constructor, so the setters
 * work before show(); onCreate then attaches that view and sizes the window. Each button setter
 * hides its button when the text is empty and then updates the two divider views.
 */
package com.solvimex.mall.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.util.DisplayUtilsHolder

open class ConfirmDialog(context: Context): BaseDialog(context) {
    private val tvTitle: TextView
    private val tvMessage: TextView
    private val tvSure: TextView
    private val tvCancel: TextView
    private val vSplit: View
    private val vSplitH: View
    private val rootView: View

    init {
        rootView = View.inflate(context, R.layout.dialog_confirm, null)
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvMessage = rootView.findViewById(R.id.tv_message)
        tvSure = rootView.findViewById(R.id.tv_sure)
        tvCancel = rootView.findViewById(R.id.tv_cancel)
        // The default sure action only closes the dialog; setPositiveButton replaces this listener
        // unless its text is empty.
        tvSure.setOnClickListener {
            dismiss()
        }
        vSplit = rootView.findViewById(R.id.v_split)
        vSplitH = rootView.findViewById(R.id.v_split_h)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)
        val window = window!!
        val params = window.attributes
        // The width is 78% of the screen width, truncated: a 1080-pixel screen gives 842.
        params.width = (DisplayUtilsHolder.getScreenWidth() * 0.78).toInt()
        window.attributes = params
        window.setBackgroundDrawableResource(R.color.transparent)
        // Not cancelable, so the back key and taps outside the dialog do not close it.
        setCancelable(false)
    }

    fun setTitleText(title: CharSequence): ConfirmDialog {
        tvTitle.text = title
        tvTitle.visibility = if(TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        return this
    }

    fun setMessageText(message: CharSequence): ConfirmDialog {
        tvMessage.text = message
        tvMessage.visibility = if(TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        return this
    }

    /**
     * Empty text hides the button and returns early, leaving the earlier click listener in place;
     * otherwise the callback gets BUTTON_POSITIVE, and the dialog is dismissed after the callback
     * runs.
     */
    fun setPositiveButton(text: CharSequence, onClick: DialogInterface.OnClickListener): ConfirmDialog {
        tvSure.visibility = if(TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        if(TextUtils.isEmpty(text)) {
            updateButtonsVisibility()
            return this
        }
        tvSure.text = text
        tvSure.setOnClickListener {
            onClick.onClick(this, DialogInterface.BUTTON_POSITIVE)
            dismiss()
        }
        updateButtonsVisibility()
        return this
    }

    /**
     * Works like the listener overload, but the callback receives this dialog.
     */
    fun setPositiveButton(text: CharSequence, onClick: (dialog: ConfirmDialog)->Unit): ConfirmDialog {
        tvSure.visibility = if(TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        if(TextUtils.isEmpty(text)) {
            updateButtonsVisibility()
            return this
        }
        tvSure.text = text
        tvSure.setOnClickListener {
            onClick(this)
            dismiss()
        }
        updateButtonsVisibility()
        return this
    }

    /**
     * The default callback does nothing, so a click with it only dismisses the dialog.
     */
    fun setNegativeButton(text: CharSequence, onClick: (dialog: ConfirmDialog)->Unit = {}): ConfirmDialog {
        tvCancel.visibility = if(TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        if(TextUtils.isEmpty(text)) {
            updateButtonsVisibility()
            return this
        }
        tvCancel.text = text
        tvCancel.setOnClickListener {
            onClick(this)
            dismiss()
        }
        updateButtonsVisibility()
        return this
    }

    /**
     * vSplit shows only when both buttons are visible, and vSplitH when at least one is: with only
     * the sure button, vSplit is gone and vSplitH is visible; with neither button, both are gone.
     */
    private fun updateButtonsVisibility() {
        vSplit.visibility = if(tvCancel.visibility == View.VISIBLE && tvSure.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        vSplitH.visibility = if(tvCancel.visibility == View.VISIBLE || tvSure.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }
}
