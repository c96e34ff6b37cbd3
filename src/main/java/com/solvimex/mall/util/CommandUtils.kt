package com.solvimex.mall.util

import android.text.TextUtils
import com.solvimex.mall.account.fragment.LoginFragment
import com.solvimex.mall.account.fragment.MyOrderFragment
import com.solvimex.mall.account.fragment.MyStudentFragment
import com.solvimex.mall.account.fragment.RedPacketHomeFragment
import com.solvimex.mall.account.fragment.RedPacketListFragment
import com.solvimex.mall.account.fragment.SignFragment
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.agent.ProxyFragment
import com.solvimex.mall.agent.SchoolFragment
import com.solvimex.mall.ad.NetConstants
import com.solvimex.mall.app.App
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.cache2.AppSession
import com.solvimex.mall.collect.GoodsDetailFragment
import com.solvimex.mall.extend.ExtendDetailFragment
import com.solvimex.mall.home.fragment.HomeFragmentFactory
import com.solvimex.mall.search.GoodsSearchFragment
import com.solvimex.mall.search.OrderSearchFragment
import com.solvimex.mall.ui.order.OrderDetailFragmentFactory
import com.solvimex.mall.web.WebFragment

class CommandUtils {


    companion object {

        /**
         * Asks the running MainActivity when one exists and is not finishing; otherwise uses the
         * stored AppSession login state.
         */
        private fun isLoggedIn(): Boolean {
            val mainActivity = App.getMainActivity()

            return mainActivity.let {
                if (it == null || it.isFinishing())
                    AppSession.isLogin()
                else
                    it.checkLogin()
            }
        }


        /**
         * Prefixes match in any letter case; null or empty input is not a link.
         */
        fun isAppLink(url: String?): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }



            return url!!.startsWith("bxm://", true)
                    || url.startsWith("bxmweb://", true)
                    || url.startsWith("http://", true)
                    || url.startsWith("https://", true)
        }

        fun decodeBxmWebUrl(url: String?): String? {
            return if (url != null && url.startsWith("bxmweb://", true)) {
                NetConstants.encoder.decode(url.replace("bxmweb://", "", true))
            } else {
                url
            }
        }


        fun parseCommand(_command: String): BaseFragment? {
            if (TextUtils.isEmpty(_command)) {
                return null
            }

            val decodedCmd = decodeBxmWebUrl(_command)!!
            if (decodedCmd.startsWith("http://", true) || decodedCmd.startsWith("https://", true)) {
                //直接跳转至web界面
                return WebFragment.newInstance(decodedCmd)
            } else if (decodedCmd.startsWith("bxmweb://", true)) {
                val url = NetConstants.encoder.decode(decodedCmd.replace("bxmweb://", "", true))
                return WebFragment.newInstance(url)
            }

            if (!decodedCmd.startsWith("bxm://", true)) return null

            //执行命令
            try {

                val cmd = decodedCmd.substring(6)

                val args = cmd.split("/")
                when (args[0]) {

                    "home" -> {
                        // home and mine switch MainActivity to tabs 0 and 3 and then reach the
                        // final return null, so they produce no fragment.
                        App.getMainActivity()?.navigateToTab(0);
                    }

                    "trolley" -> {
                        return HomeFragmentFactory().newInstance(true);
                    }
                    "mine" -> {
                        App.getMainActivity()?.navigateToTab(3);
                    }

                    "school" -> {
                        return SchoolFragment()
                    }

                    "proxy" -> {
                        return ProxyFragment.newInstance(true)
                    }

                    "extend" -> {
                        // Login-gated commands return null after a toast asking the user to log in
                        // first.
                        return if (isLoggedIn())
                            ExtendDetailFragment()
                        else {
                            ToastHelper.showToast("请先登录！")
                            return null
                        }

                    }

                    "search" -> {
                        // search/1 opens order search, any other second segment opens goods
                        // search, and a bare search gives null.
                        return if (args.size > 1)
                            if (args[1] == "1") OrderSearchFragment() else GoodsSearchFragment()
                        else
                            return null
                    }

                    "goods" -> {
                        return if (args.size > 1) {
                            // The third segment is optional and passed as null when absent.
                            GoodsDetailFragment.newInstance(args[1], if (args.size > 2) args[2] else null)
                        } else
                            null
                    }

                    "sign" -> {
                        return if (isLoggedIn()) SignFragment() else {
                            ToastHelper.showToast("请先登录！")
                            return null
                        }
                    }

                    "extend_info" -> {
                        return if (isLoggedIn()) {
                            if (args.size > 1) ExtendDetailFragment.newInstance(args[1]) else null
                        } else {
                            ToastHelper.showToast("请先登录！")
                            return null
                        }
                    }

                    "send_red" -> {
                        return if (isLoggedIn()) RedPacketHomeFragment() else {
                            ToastHelper.showToast("请先登录！")
                            return null
                        }
                    }

                    "my_red" -> {
                        return if (isLoggedIn()) RedPacketListFragment() else {
                            ToastHelper.showToast("请先登录！")
                            return null
                        }
                    }

                    "order" -> {
                        return if (isLoggedIn()) {
                            // The argument must parse as an Int: order/2 passes 2, while order/x
                            // or a bare order gives null.
                            if (args.size > 1) MyOrderFragment.newInstance(args[1].toIntOrNull() ?: return null) else null

                        } else {
                            ToastHelper.showToast("请先登录！")
                            return null
                        }

                    }

                    "order_info" -> {
                        return if (isLoggedIn())
                            if (args.size > 1) OrderDetailFragmentFactory().newInstance(args[1]) else null
                        else {
                            ToastHelper.showToast("请先登录！")
                            return null
                        }


                    }

                    "student" -> {
                        return if (isLoggedIn())
                            // Any value except "0" passes true, so student/0 gives false and
                            // student/1 or student/abc gives true.
                            if (args.size > 1) MyStudentFragment.newInstance(args[1] != "0") else null
                        else {
                            ToastHelper.showToast("请先登录！")
                            return null
                        }
                    }

                    "login" -> {
                        return LoginFragment()
                    }

                }

                // Unknown command names end here with null; an exception while parsing is logged
                // and also gives null.
                return null;
            } catch (e: Throwable) {
                Logger.logThrowable("CommandUtils", e)
            }

            return null
        }

        fun open(command: String?) = executeCommand(command)
        fun handleUrl(command: String?) = executeCommand(command)
        fun handleJumpUrl(command: String?) = executeCommand(command)
        fun openLink(command: String?) = executeCommand(command)

        /**
         * Image paths without a scheme are taken relative to the API base URL; a file on the
         * device (a picked or cropped photo) is loaded as it is.
         */
        fun getImageUrl(url: String): String =
            if (java.io.File(url).isFile) url else NetConstants.encoder.resolveUrl(url)

        /**
         * Does nothing for empty or non-link input, or when MainActivity is missing or finishing;
         * otherwise passes parseCommand's result, which may be null, to showFragment. Exceptions
         * are logged, not thrown.
         */
        fun executeCommand(command: String?) {
            try {
                if (TextUtils.isEmpty(command)) {
                    return;
                }

                if (!isAppLink(command)) {
                    return;
                }
                val activity = App.getMainActivity()
                if ((activity == null) || activity.isFinishing()) {
                    return;
                }
                activity.showFragment(parseCommand(command!!));


            } catch (e: Throwable) {
                Logger.logThrowable("CommandUtils", e)
            }


        }
    }
}
