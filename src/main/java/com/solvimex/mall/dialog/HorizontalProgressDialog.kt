/*
 * Shows a determinate progress bar from 0 to 100 with an optional button. The setters store their
 * values in fields and also push them to the views once those exist. Calls made before onCreate
 * are therefore applied when onCreate reads the fields.
 */
package com.solvimex.mall.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.widget.HorizontalProgressBarWithNumber

class HorizontalProgressDialog(context: Context) : BaseDialog(context) {
    private var commitListener: View.OnClickListener? = null
    private var sureTextView: TextView? = null
    private var progress = 0
    private var buttonVisibility = View.VISIBLE
    private var progressBar: HorizontalProgressBarWithNumber? = null
    private var message: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_drogress)
        sureTextView = findViewById(R.id.sure_dialog_sure_tv)
        progressBar = findViewById(R.id.splash_progress)
        progressBar!!.isIndeterminate = false
        // A max of 100 matches the range that setProgress clamps to.
        progressBar!!.max = 100
        progressBar!!.progress = progress
        // commitListener may still be null here if no listener was set before the dialog was
        // shown.
        sureTextView!!.setOnClickListener(commitListener)
        sureTextView!!.text = message
        sureTextView!!.visibility = buttonVisibility
        // Not cancelable, so the back key and taps outside the dialog leave it showing.
        setCancelable(false)
    }

    fun setOnCommitClickListener(onClickCommit: View.OnClickListener): HorizontalProgressDialog {
        commitListener = onClickCommit
        sureTextView?.setOnClickListener(onClickCommit)
        return this
    }

    fun setButtonVisibility(visibility: Int): HorizontalProgressDialog {
        buttonVisibility = visibility
        sureTextView?.visibility = visibility
        return this
    }

    fun setButtonText(message: String): HorizontalProgressDialog {
        this.message = message
        sureTextView?.text = message
        return this
    }

    /**
     * Clamps the value to 0..100 before comparing: 150 becomes 100 and -5 becomes 0. A value equal
     * to the stored one returns without touching the bar.
     */
    fun setProgress(progress: Int): HorizontalProgressDialog {
        var progress = progress

        if (progress < 0) {
            progress = 0
        }

        if (progress > 100) {
            progress = 100
        }

        if (progress == this.progress) {
            // 进度值没变，不做任何处理
            return this
        }
        this.progress = progress
        progressBar?.progress = progress

        return this
    }
}
