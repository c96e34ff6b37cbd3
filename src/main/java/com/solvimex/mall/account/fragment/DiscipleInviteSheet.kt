/*
 * Bottom sheet for sharing an invite, offering a copy-link action, a save-image action and cancel.
 * The invite bean comes from the arguments; if there is none, it is fetched through
 * PrefixUrlStore. In both cases generateShareUrl fills in shareUrl before the root layout is made
 * visible. The click listeners read invite only when clicked, so they do nothing while it is still
 * null.
 */
package com.solvimex.mall.account.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.mall.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solvimex.mall.ViewIds
import com.solvimex.mall.ad.WebUrlHolder
import com.solvimex.mall.app.App
import com.solvimex.mall.cache2.PrefixUrlStore
import com.solvimex.mall.entity.bean.DiscipleInviteBean
import com.solvimex.mall.entity.request.DiscipleInviteRequest
import com.solvimex.mall.entity.response.DiscipleInviteResponse
import com.solvimex.mall.share.ShareDialogFragment.ShareHelper
import com.solvimex.mall.share.image.ShareWakeImageFragment
import com.solvimex.mall.util.ToastHelper

class DiscipleInviteSheet : BottomSheetDialogFragment() {

    private val tag = DiscipleInviteSheet::class.java.simpleName
    /**
     * Null until it is read from the arguments or the request succeeds; generateShareUrl writes
     * shareUrl into this same object.
     */
    private var invite: DiscipleInviteBean? = null

    companion object {
        const val KEY_BEAN = "key_bean"
        val factory = DiscipleInviteFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_disciple_invite, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as? cast gives null both for a missing key and for a value of another type, and
        // either case takes the request branch below.
        invite = arguments?.getSerializable(KEY_BEAN) as? DiscipleInviteBean
        requireView().findViewById<TextView>(ViewIds.tv_copy_link).setOnClickListener(InviteCopyLinkClickListener(this))
        requireView().findViewById<TextView>(ViewIds.tv_save_image).setOnClickListener(InviteSaveImageClickListener(this))
        requireView().findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener(InviteCancelClickListener(this))

        if (invite == null) {
            // On success, getView()? is used because the view may already be gone when the
            // response arrives. On failure, the sheet shows the error and closes.
            PrefixUrlStore.request(DiscipleInviteRequest(), DiscipleInviteResponse::class.java, {
                invite = it.data
                generateShareUrl()
                getView()?.findViewById<ConstraintLayout>(ViewIds.cl_root)?.visibility = View.VISIBLE
            }, {
                ToastHelper.showToast(it)
                dismiss()
            })
        } else {
            generateShareUrl()
            requireView().findViewById<ConstraintLayout>(ViewIds.cl_root).visibility = View.VISIBLE
        }
    }

    private fun generateShareUrl() {
        invite?.let {
            // A null redId is replaced by an empty string before the URL is built.
            val redId = it.redId ?: ""
            it.shareUrl = WebUrlHolder.sendRedUrl(redId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    private class InviteCopyLinkClickListener(private val owner: DiscipleInviteSheet): View.OnClickListener {
        override fun onClick(view: View?) {
            // shareUrl!! holds here because every path that assigns invite also calls
            // generateShareUrl.
            if (owner.invite != null) {
                ShareHelper.shareResources(owner.invite?.shareUrl!!, R.string.share_title_send_rp, R.string.share_content_send_rp)
                owner.dismiss()
            }
        }
    }

    private class InviteSaveImageClickListener(private val owner: DiscipleInviteSheet): View.OnClickListener {
        override fun onClick(view: View?) {
            // The image fragment gets the full bean; the sheet closes only when an invite exists.
            owner.invite?.let {
                App.showFragment(ShareWakeImageFragment.create(it))
                owner.dismiss()
            }
        }
    }

    private class InviteCancelClickListener(private val owner: DiscipleInviteSheet): View.OnClickListener {
        override fun onClick(view: View?) {
            owner.dismiss()
        }
    }
}
