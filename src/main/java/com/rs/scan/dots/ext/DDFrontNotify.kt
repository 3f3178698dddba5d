/*
 * Prepares a shared notification builder. showNotification stores the system NotificationManager.
 * On Android O and newer it registers a low-importance channel whose id is ConstansDD.appNotifa
 * and whose name is the app name, then binds the builder to that channel. Callers must invoke
 * showNotification before reading builder, because reading the lateinit field earlier throws.
 */
package com.rs.scan.dots.ext

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import com.qw.soul2.R

import androidx.core.app.NotificationCompat

object DDFrontNotify {
    lateinit var builder: NotificationCompat.Builder

    @JvmField
    var notificationManager: NotificationManager? = null

    @JvmStatic
    fun showNotification(application: Application) {
        //创建 Manager
        notificationManager =
            application.getSystemService(Application.NOTIFICATION_SERVICE) as NotificationManager

        //如果当前Android版本不低于Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //构建通知渠道
            val channel = NotificationChannel(
                ConstansDD.appNotifa,
                application.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            // Registering an id that already exists does not add a second channel, so calling
            // showNotification repeatedly keeps a single channel.
            notificationManager!!.createNotificationChannel(channel)

            //设置构造器ID
            builder = NotificationCompat.Builder(application, ConstansDD.appNotifa)
        } else {
            //构造
            builder = NotificationCompat.Builder(application)
        }
    }
}
