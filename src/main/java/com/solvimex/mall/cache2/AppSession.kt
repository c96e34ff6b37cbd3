package com.solvimex.mall.cache2

import com.solvimex.mall.entity.bean.UserBean
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AppSession private constructor() {
    companion object {
        /**
         * Created on first read, so reading through this getter never yields null.
         */
        var instance: AppSession? = null
            get() {
                if (null == field) {
                    field = AppSession()
                }
                return field
            }

        /**
         * Creates one cached thread pool on first read and reuses it afterwards.
         */
        var executor: ExecutorService? = null
            get() {
                if (null == field) {
                    field = Executors.newCachedThreadPool()
                }
                return field
            }

        fun setUser(user: UserBean?) {
            instance?.user = user
        }

        fun getUser(): UserBean? = instance?.user
    }

    private var user: UserBean? = null
}
