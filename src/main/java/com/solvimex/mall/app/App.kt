/*
 * Process-wide access points. onCreate stores the Application in instance, installs CrashHandler,
 * and hands Logger setup to CommonUtils.helper.runOnUI with 1000. The current MainActivity is kept
 * in a nullable companion field, and showFragment forwards to it and does nothing while it is
 * null.
 */
package com.solvimex.mall.app

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.solvimex.mall.activity.MainActivity
import com.solvimex.mall.cache.BuildFlags
import com.solvimex.mall.base.BaseFragment
import com.solvimex.mall.util.CommonUtils
import com.lib.log.Logger

class App : MultiDexApplication() {

    companion object AppCompanion {
        /**
         * JvmName renames these accessors because the default getMainActivity/setMainActivity
         * names would clash with the explicit functions below.
         */
        @get:JvmName("mainActivityValue") @set:JvmName("mainActivityAssign")
        var mainActivity:MainActivity? = null

        @get:JvmName("instanceValue")
        lateinit var instance: App
            private set
        fun getApp(): App {
            return instance
        }

        fun getInstance(): App = instance

        fun getAppContext(): Context = instance

        fun getMainActivity(): MainActivity? = mainActivity

        fun setMainActivity(activity: MainActivity?) { mainActivity = activity }

        fun showFragment(fragment: BaseFragment,isBackStack:Boolean = true) {
            mainActivity?.showFragment(fragment,isBackStack)
        }

    }

    override fun onCreate() {
        super.onCreate()
        //异常捕获
        instance = this
        // instance has to be set first, because crash logs are written under App.getApp()'s cache
        // path and reading the lateinit before it is set throws.
        CrashHandler.instance.init(this)
        CommonUtils.helper.runOnUI(1000) {
            Logger.showTag = BuildFlags.flags.isDebug()
            Logger.init(applicationContext)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        mainActivity = null
    }
}
