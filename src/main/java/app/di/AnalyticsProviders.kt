package app.di

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object AnalyticsProviders {
    fun getLocalBroadcastManager(context: Context): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
}
