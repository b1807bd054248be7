package galsatia.pgs.com.galsatia.features.start

import android.os.Looper
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @Test
    fun withNoItineraryTheStartOpensTheLogin() {
        val shadow = shadowOf(Robolectric.buildActivity(StartActivity::class.java).setup().get())
        repeat(50) {
            if (shadow.peekNextStartedActivity() == null) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(LoginActivity::class.java.name, shadow.nextStartedActivity.component?.className)
    }
}
