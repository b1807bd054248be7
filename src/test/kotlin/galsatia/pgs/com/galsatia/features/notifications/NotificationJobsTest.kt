package galsatia.pgs.com.galsatia.features.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.work.WorkInfo.State.FAILED
import androidx.work.WorkInfo.State.SUCCEEDED
import com.google.firebase.messaging.FirebaseMessaging
import galsatia.pgs.com.galsatia.components.services.BackgroundWork.app
import galsatia.pgs.com.galsatia.components.services.BackgroundWork.await
import galsatia.pgs.com.galsatia.components.services.BackgroundWork.graph
import galsatia.pgs.com.galsatia.components.services.BackgroundWork.login
import galsatia.pgs.com.galsatia.components.services.RemoveTokensWorker
import galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.BootWorker
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationBroadcastReceiver
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationWorker
import io.reactivex.schedulers.Schedulers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/** Jobs 37 and 38 (R1, R2, B10, B11): scheduled trip notifications and the push registration of an itinerary. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun anAlarmForANotificationThatIsGoneShowsNothing() {
        login()
        app.sendBroadcast(NotificationBroadcastReceiver.createNotificationIntent(app, 999_999L))
        assertEquals(listOf(FAILED), await(NotificationWorker::class.java))
        assertTrue(notifications.isEmpty())
    }
}
