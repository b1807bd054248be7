/*
 * Looks up the alarm and notification system services from a context; the non-null casts throw if
 * a lookup returns null.
 */
package app.di

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context

object SystemServiceProviders {
    fun getAlarmManager(context: Context): AlarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun getNotificationManager(context: Context): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
