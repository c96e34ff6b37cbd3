/*
 * Checks whether the app may post notifications, opens the matching system settings screen, and
 * shows, updates or cancels a single download-progress notification. On Android 8.0 and later,
 * both the check and the settings call create the app channel if it is missing. That channel's id
 * is the package name, which is also the channel the progress builder posts to. All calls reach
 * the system NotificationManager through getManager, which caches it in NotificationManagerHolder.
 */
package com.solvimex.mall.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bx.mall.R
import com.solvimex.mall.app.App
import com.solvimex.mall.app.ResourceCache

/**
 * 通知栏工具类
 *
 */
class NotificationUtils {

    /**
     * 打开通知设置页，Android 8.0 及以上仅在通知渠道被关闭时打开
     *
     * @param context 用于启动设置页的上下文
     */
    fun openNotificationSettings(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Looks up the app channel, whose id is the package name.
            var channel =
                getManager().getNotificationChannel(App.getAppContext().packageName)
            if (channel == null) {
                //Create the app channel
                val name = ResourceCache.getString(R.string.app_name)
                channel =
                    NotificationChannel(App.getAppContext().packageName, name, NotificationManager.IMPORTANCE_HIGH)
                // A new channel gets IMPORTANCE_HIGH and the app name as its label.
                getManager().createNotificationChannel(channel)
            }

            // The channel settings page opens only when this channel is blocked; if notifications
            // are off app-wide but the channel is not blocked, nothing opens.
            if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                intent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    App.getAppContext().packageName
                )
                intent.putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    channel.id
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                CommonUtils.helper.startActivitySafely(context, intent)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else if (Build.VERSION.SDK_INT == 19) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    /**
     * Has the same channel-creating side effect as openNotificationSettings.
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var channel =
                getManager().getNotificationChannel(App.getAppContext().packageName)
            if (channel == null) {
                //Create the app channel
                val name = ResourceCache.getString(R.string.app_name)
                channel =
                    NotificationChannel(App.getAppContext().packageName, name, NotificationManager.IMPORTANCE_HIGH)
                getManager().createNotificationChannel(channel)
            }

            // A blocked channel counts as disabled even when app-level notifications are on.
            if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                return false
            }
        }
        // Otherwise the answer is the app-wide switch from NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * A fixed id, so each post replaces the previous progress notification and cancel removes it.
     */
    private val PROGRESS_NOTIFICATION_ID = 10204
    /**
     * 显示进度条通知。
     *
     * @param progress 下载进度，0 到 100。
     */
    fun showProgressNotification(progress: Int) {
        val content = "正在下载更新：" + progress + "%"
        // Posts to the channel whose id is the package name, the same channel the methods above
        // create.
        val builder = NotificationCompat.Builder(
            App.getAppContext(),
            App.getAppContext().packageName
        )
            .setContentTitle(ResourceCache.getString(R.string.app_name))//标题
            .setContentText(content)//内容
            .setProgress(100, progress, false)//进度条
            .setSmallIcon(R.mipmap.ic_notification_small)//小图标（必须设置图标，否则通知不能正常显示）
            .setColor(ResourceCache.getColor(R.color.color_notification))//小图标背景颜色
            .setLargeIcon(ResourceCache.getBitmap(R.mipmap.ic_launcher))//大图标
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)//默认闪灯
            .setAutoCancel(false)//是否自动消失
            .setWhen(System.currentTimeMillis())

        val notification = builder.build()
        if (notification != null) {
            // FLAG_NO_CLEAR keeps the notification from being swiped away or cleared, and
            // FLAG_ONLY_ALERT_ONCE stops repeated updates from alerting again.
            notification.flags = notification.flags or NotificationCompat.FLAG_NO_CLEAR or NotificationCompat.FLAG_ONLY_ALERT_ONCE
        }
        getManager().notify(PROGRESS_NOTIFICATION_ID, notification)
    }

    /**
     * 同 [showProgressNotification]。
     */
    fun updateProgress(progress: Int) {
        // Rebuilds and reposts the whole notification under the same id.
        showProgressNotification(progress)
    }

    fun cancelProgressNotification() {
        getManager().cancel(PROGRESS_NOTIFICATION_ID)
    }

    private fun getManager(): NotificationManager {
        // The first call stores the system service in the holder, and later calls reuse that
        // stored instance.
        if (NotificationManagerHolder.getNotificationManager() == null) {
            val notificationManager : NotificationManager =
                App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            NotificationManagerHolder.setNotificationManager(notificationManager)
        }
        return NotificationManagerHolder.getNotificationManager()!!
    }
}
