/*
 * Checks where StartActivity hands over when the app starts. With no itinerary stored, it opens
 * the login. With a legacy hello.db at version 46, it opens the login after upgrading the file to
 * version 49, while a dialog shows the upgrading text. Only the FreshWork rule is used; no backend
 * is started here.
 */
package galsatia.pgs.com.galsatia.features.start

import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Rule
import android.os.Looper
import android.widget.TextView
import app.database.migrations.DatabaseProvider
import com.j256.ormlite.android.apptools.OpenHelperManager
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @get:Rule val work = FreshWork()

    @Test
    fun withNoItineraryTheStartOpensTheLogin() {
        val shadow = shadowOf(Robolectric.buildActivity(StartActivity::class.java).setup().get())
        // Polls for about 5 s at most: each of the 50 rounds sleeps 100 ms and idles the looper
        // only while nothing has been started yet.
        repeat(50) {
            if (shadow.peekNextStartedActivity() == null) {
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(LoginActivity::class.java.name, shadow.nextStartedActivity.component?.className)
    }

    /** S2: the legacy database of an older app version (46: its tables already moved to Room) is upgraded at the start. */
    @Test
    fun anOldDatabaseIsUpgradedAtTheStartWhileTheUserWaits() {
        val app = RuntimeEnvironment.getApplication()
        // Writes the old version into hello.db before the activity starts, so the start finds a
        // database to upgrade.
        app.openOrCreateDatabase("hello.db", 0, null).use { it.version = 46 }
        // The helper (and its provider) an earlier test's app opened stay in statics; this app opens its own.
        DatabaseProvider.setInstance(null)
        OpenHelperManager.setHelper(null)
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, LoginSteps.nextStarted().component?.className)
        val shown = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        // The upgrade text must be the first dialog message shown.
        assertEquals(app.getString(R.string.database_upgrading_bottom), shown.first())
        // Reopening the file reads the version that the upgrade left behind.
        assertEquals(49, app.openOrCreateDatabase("hello.db", 0, null).use { it.version })
    }
}
