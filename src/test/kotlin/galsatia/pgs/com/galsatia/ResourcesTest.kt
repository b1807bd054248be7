/*
 * Resolves app resources under Robolectric's application. It checks the login progress text, and
 * the colours and 8 dp padding that the window-insets helper puts on a root view and its
 * background view. It also checks two plural strings and a resource id held at a fixed value.
 */
package galsatia.pgs.com.galsatia

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import app.resources2.ResourceIdsExtra
import app.resources2.ResourceIdsPrimary2
import app.ui.window.WindowInsetsHelper
import galsatia.pgs.com.galsatia.features.login.ProgressState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun loginProgressShowsTheLoadingText() {
        // The `!!` fails the test if the show-progress state carries no text resource.
        val text = ProgressState.ShowProgress().text!!
        assertEquals("Loading…", context.getString(text))
    }

    @Test
    fun windowInsetsHelperAppliesTheRootBackgroundAndPadding() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val background = View(activity)
        WindowInsetsHelper.applyBackgroundAndPadding(root, background, activity.window)
        assertEquals(context.getColor(R.color.rootBackground), (root.background as ColorDrawable).color)
        assertEquals(context.getColor(R.color.backgroundViewBackground), (background.background as ColorDrawable).color)
        // The padding is 8 dp in pixels: 8 at density 1.0, 16 at density 2.0, and toInt drops any
        // fraction.
        val px = (8 * activity.resources.displayMetrics.density).toInt()
        assertEquals(listOf(px, px, px, px), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
    }

    @Test
    fun lastUpdatePluralsAndPinnedHolderIdsResolve() {
        assertEquals("2 days", context.resources.getQuantityString(ResourceIdsExtra.days, 2, 2))
        assertEquals("1 hour", context.resources.getQuantityString(ResourceIdsExtra.hours, 1, 1))
        // The id is compared with a fixed value before its entry name is read, so any change to
        // how this id is assigned fails here.
        assertEquals(0x7f130067, ResourceIdsPrimary2.resA)
        assertEquals("resA", context.resources.getResourceEntryName(ResourceIdsPrimary2.resA))
    }
}
