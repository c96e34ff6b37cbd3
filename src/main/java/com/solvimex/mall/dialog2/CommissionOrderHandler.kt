/*
 * Shows a two-step dialog for an ExtendBean passed through arguments. In the first step both
 * option views start selected, and each click toggles one. The download button then runs
 * shareSelected, which copies the title, description and share link to the clipboard, saves every
 * image, or both. It then hides both options, shows a result tip and relabels the button. Because
 * the options are now INVISIBLE, the next press of the same button takes the other branch: it
 * launches the activity named in the ComponentName as a new task and dismisses.
 */
package com.solvimex.mall.dialog2

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.entity.bean.ExtendBean
import com.solvimex.mall.util.CommonUtils
import com.solvimex.mall.util.ImageUtilsHolder
import com.solvimex.mall.util.ToastUtils

class CommissionOrderHandler : SafeDialogFragment() {

    companion object CommissionOrderHandlerFactory {
        /**
         * Stores the bean as a Serializable under key_bean, the same key bindViews reads back.
         */
        fun newInstance(bean: ExtendBean): CommissionOrderHandler {
            return CommissionOrderHandler().also {
                it.arguments = Bundle().apply {
                    putSerializable("key_bean", bean)
                }
            }
        }
    }

    private var textAndLinkView: View? = null
    private var imageOnlyView: View? = null
    private var downloadButton: TextView? = null
    private var cancelView: View? = null
    private var tipView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstance: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_material_download, parent, false)
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)
        bindViews()
    }

    private fun bindViews() {
        // A missing bean, or one of another type, ends in a toast and immediate dismissal before
        // any view is bound.
        val bean = arguments?.getSerializable("key_bean") as? ExtendBean
        if (bean == null) {
            ToastUtils.showToast("arguments error !")
            dismiss()
            return
        }
        textAndLinkView = view?.findViewById(R.id.tv_text_and_link)
        imageOnlyView = view?.findViewById(R.id.tv_image_only)
        downloadButton = view?.findViewById(R.id.tv_download)
        cancelView = view?.findViewById(R.id.tv_cancel)
        tipView = view?.findViewById(R.id.tv_tip)

        textAndLinkView?.setOnClickListener {
            it.isSelected = !it.isSelected
        }
        imageOnlyView?.setOnClickListener {
            it.isSelected = !it.isSelected
        }
        textAndLinkView?.isSelected = true
        imageOnlyView?.isSelected = true

        cancelView?.setOnClickListener {
            dismiss()
        }
        downloadButton?.setOnClickListener {
            // Option visibility is the only step marker: VISIBLE means the selection is still
            // pending, and once shareSelected hides the options this branch is skipped. If the
            // view was not found, null never equals VISIBLE, so the click goes straight to the
            // launch branch.
            if (textAndLinkView?.visibility == View.VISIBLE) {
                shareSelected(bean)
            } else {
                val wechatComponent = ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI")
                val intent = Intent()
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = wechatComponent
                CommonUtils.startActivitySafely(context, intent)
                dismiss()
            }
        }
    }

    private fun shareSelected(bean: ExtendBean) {
        // With nothing selected, the dialog stays in its first step so the user can pick again.
        if (textAndLinkView?.isSelected == false && imageOnlyView?.isSelected == false) {
            ToastUtils.showToast(R.string.selected_none_download)
            return
        }
        var tip = ""
        if (textAndLinkView?.isSelected == true) {
            val link = WebUrlHolder.getShareLink(bean.extendId)
            val text = "${bean.title}" + "\n" + "${bean.descInfo}" + "\n" + link
            CommonUtils.copyToClipboard(context!!, text)
            tip += ResourceCache.getString(R.string.share_text_and_goods_link_copy_success) + "\n"
        }
        if (imageOnlyView?.isSelected == true) {
            val imgList = bean.imgList
            imgList?.forEach {
                ImageUtilsHolder.saveImage(it.imgUrl)
            }
            // Separates the two messages with a blank line. With both options selected, the tip
            // reads copy message, newline, newline, image message, newline. With only images
            // selected, it is just the image message and one newline.
            if (!TextUtils.isEmpty(tip)) {
                tip += "\n"
            }
            tip += ResourceCache.getString(R.string.goods_image_save_success) + "\n"
        }
        // Hiding rather than removing the options is what switches the download click to its
        // second branch.
        textAndLinkView?.visibility = View.INVISIBLE
        imageOnlyView?.visibility = View.INVISIBLE
        tipView?.text = tip
        downloadButton?.setText(R.string.to_wechat_share)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
