/*
 * Caches the system NotificationManager that NotificationUtils looks up lazily, and holds one
 * shared NotificationUtils whose calls it re-exposes under shorter names. canNotify matches
 * areNotificationsEnabled, and startNotification and updateNotification both post the same
 * progress notification.
 */
package com.solvimex.mall.util

import android.app.NotificationManager
import android.content.Context

/**
 * 通知管理器容器
 */
class NotificationManagerHolder {
    companion object {
        /**
         * Null until NotificationUtils.getManager first stores the system service; setting it to
         * null makes the next getManager look it up again.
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

        fun areNotificationsEnabled(context: Context) = INSTANCE.areNotificationsEnabled(context)
        fun canNotify(context: Context) = INSTANCE.areNotificationsEnabled(context)
        fun openNotificationSettings(context: Context) = INSTANCE.openNotificationSettings(context)
        fun startNotification(progress: Int) = INSTANCE.showProgressNotification(progress)
        fun updateNotification(progress: Int) = INSTANCE.updateProgress(progress)
        fun cancelNotification() = INSTANCE.cancelProgressNotification()
    }
}
