/*
 * Builds a reward-invite poster from a DiscipleInviteBean passed as a serialized argument. It
 * shows the user's portrait, a name line, the invite money and a 100 dp QR code. createView parses
 * the bean into invite before the base class asks getShareUrl for the bean's shareUrl on the IO
 * thread. A missing bean or URL falls back to a fixed literal string. Unlike the other two posters
 * here, it keeps the base class's launcher-logo default from createCodeLogo.
 */
package com.solvimex.mall.share.image

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.mall.R
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.app.loadImage
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.entity.bean.DiscipleInviteBean

class ShareWakeImageFragment : ShareImageFragment() {
    private var invite: DiscipleInviteBean? = null
    private lateinit var rootView4: View
    private lateinit var codeImage: ImageView

    companion object ShareWakeImageFactory {
        fun create(bean: DiscipleInviteBean) = ShareWakeImageFragment().apply {
            val args = Bundle().apply {
                putSerializable("key_bean", bean)
            }
            arguments = args
        }
    }

    override fun getCodeSizeDp() = 100

    override fun createView(): View {
        // A missing or mismatched argument leaves invite null, so the money text and the share URL
        // use their fallbacks.
        invite = arguments?.getSerializable("key_bean") as? DiscipleInviteBean
        rootView4 = View.inflate(activity, R.layout.fragment_share_wake_image, null)
        rootView4?.findViewById<ImageView>(R.id.iv_portrait)?.loadImage(AppSession.currentUser?.faceUrl, R.mipmap.ic_default_portrait, true)
        // Fills the reward string with the username, or with the not-logged-in name when no user
        // is cached.
        rootView4?.findViewById<TextView>(R.id.tv_name)?.text = ResourceCache.getFormattedString(R.string.i_give_you_a_reward, AppSession.currentUser?.username
                ?: ResourceCache.getString(R.string.name_unlogin))
        codeImage = rootView4.findViewById(R.id.iv_code)
        rootView4?.findViewById<TextView>(R.id.tv_unit)?.run {
            typeface = ResourceCache.typeface
        }
        // Shows the money as given, in the same ResourceCache typeface as tv_unit; a null invite
        // leaves the text empty.
        rootView4?.findViewById<TextView>(R.id.tv_money)?.run {
            typeface = ResourceCache.typeface
            text = invite?.money
        }
        return rootView4
    }

    override fun getCodeImage(): ImageView = codeImage

    override fun getShareUrl(): String {
        return invite?.shareUrl ?: "啥也没有啊~"
    }
}
