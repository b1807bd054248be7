/*
 * Checks that AppGraph hands out single shared instances and gives its two HTTP clients different
 * read timeouts.
 */
package app.inject

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppGraphTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun systemServicesAndDataStoreAreTheAppsSingleInstances() {
        val graph = AppGraph(context)
        // The notification manager must be the one the platform returns, and repeated reads of the
        // other properties must yield the identical object.
        assertSame(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager, graph.notificationManager)
        assertSame(graph.preferencesDataStore, graph.preferencesDataStore)
        assertSame(graph.schedulersProvider, graph.schedulersProvider)
    }

    @Test
    fun okHttpClientsKeepTheirTimeouts() {
        val graph = AppGraph(context)
        assertSame(graph.okHttpClient, graph.okHttpClient)
        // 300,000 ms is five minutes, while the low-timeout client reads for 15 seconds.
        assertEquals(300_000, graph.okHttpClient.readTimeoutMillis)
        assertEquals(15_000, graph.okHttpClientLowTimeouts.readTimeoutMillis)
    }
}
