/*
 * Shows string options from arguments in a bottom sheet list with a trailing cancel row, and
 * forwards a picked option to itemSelectListener. newInstance stores the array under key_list.
 * populateList reads it after the view exists, appends the cancel text and wires up
 * ExpressItemAdapter. Every row click dismisses the dialog first, then reports the row only if it
 * is not the cancel row.
 */
package com.solvimex.mall.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bx.mall.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvimex.mall.ViewIds
import com.solvimex.mall.callback.OnItemClickListener
import com.solvimex.mall.widget.recycler.FXLinearLayoutManager

// 底部弹出的选项列表对话框，列表末尾附加“取消”项
open class OptionPickerDialog : BottomSheetDialogFragment() {

    companion object ListDialogFactory {
        fun newInstance(list: Array<String>): OptionPickerDialog {
            return OptionPickerDialog().also {
                it.arguments = Bundle().apply {
                    putStringArray("key_list", list)
                }
            }
        }
    }

    var itemSelectListener: OnItemClickListener<String>? = null

    private val logTag = this@OptionPickerDialog::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstance: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_list, parent, false)
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        populateList()
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Applies the custom bottom sheet theme in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    private fun populateList() {
        val items = arguments?.getStringArray("key_list")
        // A missing or empty array dismisses the dialog instead of showing only the cancel row.
        if (items.isNullOrEmpty()) {
            dialog?.dismiss()
            return
        }

        // Capacity is one more than the option count to fit the cancel entry.
        val itemList = ArrayList<CharSequence>(items.size + 1)
        itemList.addAll(items)
        itemList.add("取 消")
        requireView().findViewById<RecyclerView>(ViewIds.rv_content).layoutManager = FXLinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(ViewIds.rv_content).adapter = ExpressItemAdapter(itemList, object : OnItemClickListener<CharSequence> {
                    override fun onItemClick(item: CharSequence, pos: Int) {
                        dialog?.dismiss()
                        // The cancel row sits right after the options: for options A and B the
                        // list is A, B, cancel, so pos 2 equals items.size and nothing is
                        // reported.
                        if (pos == items.size) {
                            // 点击取消
                            return
                        }
                        itemSelectListener?.onItemClick(item.toString(), pos)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
