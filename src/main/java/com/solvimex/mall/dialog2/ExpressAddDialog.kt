/*
 * Collects an express number and company in two text fields and hands both, trimmed, to a callback
 * registered through setCallback. Cancel dismisses the dialog. OK only invokes the callback, so
 * closing the dialog after OK is left to whoever set the callback.
 */
package com.solvimex.mall.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.bx.mall.R

// 填写快递单号和快递公司对话框
class ExpressAddDialog : SafeDialogFragment() {

    private var cancelView: View? = null
    private var okView: View? = null
    private var expressNoInput: EditText? = null
    private var expressCompanyInput: EditText? = null
    private var callback: ((expressNo: String?, expressCompany: String?) -> Unit)? = null

    fun setCallback(callback: ((expressNo: String?, expressCompany: String?) -> Unit)?) {
        this@ExpressAddDialog.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstance: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_express_add, parent, false)
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        bindViews()
    }

    private fun bindViews() {
        cancelView = view?.findViewById(R.id.tv_cancel)
        okView = view?.findViewById(R.id.tv_ok)
        expressNoInput = view?.findViewById(R.id.et_express_no)
        expressCompanyInput = view?.findViewById(R.id.et_express_company)
        // Focuses the number field first so typing starts there.
        expressNoInput?.requestFocus()

        cancelView?.setOnClickListener {
            dismiss()
        }
        okView?.setOnClickListener {
            // Values are trimmed but not validated: an untouched field arrives as an empty string
            // and a field that was not found arrives as null. With no callback set, the click does
            // nothing.
            val expressNo = expressNoInput?.text?.toString()?.trim()
            val expressCompany = expressCompanyInput?.text?.toString()?.trim()
            callback?.invoke(expressNo, expressCompany)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
