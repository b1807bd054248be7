/*
 * Hands out the LocalBroadcastManager for a context and the Logger object to callers that want
 * them through one provider object.
 */
package app.di

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import logging.Logger

object AnalyticsProviders {
    fun getLocalBroadcastManager(context: Context): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    fun getGalsatiaLogger() = Logger
}
