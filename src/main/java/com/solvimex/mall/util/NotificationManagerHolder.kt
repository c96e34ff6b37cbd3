package com.solvimex.mall.util

import android.app.NotificationManager

/**
 * 通知管理器容器
 */
class NotificationManagerHolder {
    companion object {
        /**
         * Cache for the system NotificationManager; NotificationUtils fills it on first use.
         */
        private var notificationManager: NotificationManager? = null

        fun getNotificationManager(): NotificationManager? {
            return notificationManager
        }

        fun setNotificationManager(manager: NotificationManager?) {
            notificationManager = manager
        }

        @JvmField
        val INSTANCE = NotificationUtils()
    }
}
