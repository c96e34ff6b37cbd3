/*
 * Settings screen that links to the about page, clears caches, offers an app update and logs out.
 * initView refreshes the session user, wires the click handlers, then starts an update check. The
 * check's success callback stores its result in updateInfo and restyles the update row. The update
 * button reads that field, so it does nothing until a check has succeeded.
 */
package com.solvimex.mall.account.fragment

import android.annotation.SuppressLint
import com.bx.mall.R
import com.solvimex.mall.ad.UpdateState
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.cache2.CacheCleaner
import com.solvimex.mall.dialog.UpdateDialog
import com.solvimex.mall.entity.bean.PrefixUrlBean
import com.solvimex.mall.entity.event.LogoutEvent
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.ToastHelper
import kotlinx.android.synthetic.main.fragment_setting.*

/**
 *  设置中心
 */
class SettingFragment : BaseFragment() {

    // Null until checkUpdate's onSuccess runs, and a tv_update click returns early while it is
    // null.
    private var updateInfo: PrefixUrlBean? = null

    override fun initData() {
        setupNavigationBar(navigation_bar)
    }

    override fun initView() {
        AppSession.refreshUser()
        navigation_bar.setTitle("设置")
        tv_about_us.setOnClickListener {
            addFragment(AboutUsFragment())
        }
        tv_clear_cache.setOnClickListener {
            clearCache()
        }
        tv_update.setOnClickListener {
            val info = updateInfo ?: return@setOnClickListener
            UpdateDialog(
                info,
                App.mainActivity!!
            ).run {
                setOnUpdateAction { UpdateState.showBackgroundDownload(updateInfo) { } }
                setOnCancelAction {  }
                show()
            }
        }
        tv_logout.setOnClickListener {
            logout()
        }
        checkUpdate()
    }

    private fun clearCache() {
        CacheCleaner.clearCache()
        ToastHelper.showToast("清理完毕")
    }

    @SuppressLint("SetTextI18n")
    private fun checkUpdate() {
        UpdateState.checkUpdate(
            onSuccess = {
                updateInfo = it
                if (it!!.updateType == 0) {
                    tv_update.isEnabled = false
                    tv_update.text = "版本更新"
                    tv_version_name.setTextColor(ResourceCache.getColor(R.color.text_color_gray))
                    tv_version_name.text = "当前已是最新版本"
                } else {
                    tv_update.isEnabled = true
                    tv_update.text = "更新"
                    tv_update.setTextColor(ResourceCache.getColor(R.color.text_color_ff6474))
                    tv_version_name.text = "可升级版本${it.newV}"
                }
            },
            onError = {

            },
            onNoUpdate = {

            },
            onBackgroundDownload = {

            }
        )
    }

    private fun logout() {
        // Acts only when logged in: it clears the stored user, posts LogoutEvent for listeners,
        // then leaves this screen.
        if (AppSession.isLogin()) {
            AppSession.setUser(null)
            ToastHelper.showToast("退出成功")
            LogoutEvent.post()
            handleBackPress()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

}
