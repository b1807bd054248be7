/*
 * Checks small view-layer pieces on their own under Robolectric. These are a menu position
 * controller whose LiveData reports each step as a from/to pair, a menu action's default badge,
 * the day indicator's arrow mode for a day count and index, a countdown timer view driven by the
 * paused main looper, and a note view's photo-mode callback. Only the timer and note tests build
 * an empty Activity, just to have a Context. None of the tests log in or reach a backend.
 */
package galsatia.com.galsatia.features.home.view

import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Rule
import android.app.Activity
import android.os.Looper
import galsatia.pgs.com.galsatia.components.widget.UniversalTimerView
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView
import menu.MenuAction
import menu.MenuBadge
import menu.MenuType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeViewsTest {
    /**
     * FreshWork is a JUnit rule, so it wraps each test in this class.
     */
    @get:Rule val work = FreshWork()


    @Test
    fun menuPositionMovesOneStepAndReportsFromAndTo() {
        val controller = MenuPositionController()
        val seen = mutableListOf<Pair<MenuPositionController.Position, MenuPositionController.Position>>()
        // observeForever needs no lifecycle owner, so every value posted to positions reaches seen
        // while the test runs.
        controller.positions.observeForever { seen += it }
        controller.collapse()
        controller.expand()
        assertTrue(controller.isExpanded)
        // The expected list has only three pairs, so fling(0) must leave the position as it is and
        // report nothing, and so must the second UP move, made when the controller is already at
        // UP.
        controller.fling(0)
        controller.move(MenuPositionController.Direction.UP)
        controller.move(MenuPositionController.Direction.UP)
        // Reaching UP leaves the controller not expanded, even though expand() had made it
        // expanded.
        assertFalse(controller.isExpanded)
        assertEquals(
            listOf(
                MenuPositionController.Position.MIDDLE to MenuPositionController.Position.DOWN,
                MenuPositionController.Position.DOWN to MenuPositionController.Position.MIDDLE,
                MenuPositionController.Position.MIDDLE to MenuPositionController.Position.UP
            ),
            seen
        )
    }

    @Test
    fun menuActionDefaultsToNoBadge() {
        var clicked = false
        // Only the type and the action are passed, so badge takes its default value.
        val action = MenuAction(MenuType.MAP, action = { clicked = true })
        action.action()
        assertEquals(MenuBadge.None, action.badge)
        assertTrue(clicked)
    }

    @Test
    fun dayIndicatorDisablesTheArrowsAtTheEnds() {
        // arrowModeFor takes the day count, then the current index. With one day both arrows are
        // off; with three days, index 0 disables the left arrow, 1 enables both, and 2, the last,
        // disables the right.
        assertEquals(DayIndicatorView.ArrowMode.MODE_BOTH_DISABLED, DayIndicatorView.arrowModeFor(1, 0))
        assertEquals(DayIndicatorView.ArrowMode.MODE_LEFT_DISABLED, DayIndicatorView.arrowModeFor(3, 0))
        assertEquals(DayIndicatorView.ArrowMode.MODE_BOTH_ENABLED, DayIndicatorView.arrowModeFor(3, 1))
        assertEquals(DayIndicatorView.ArrowMode.MODE_RIGHT_DISABLED, DayIndicatorView.arrowModeFor(3, 2))
    }

    @Test
    fun universalTimerCountsDownAndCallsBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val timer = UniversalTimerView(activity)
        var finished = false
        timer.setCallback(object : UniversalTimerView.Callback {
            override fun onFinished() {
                finished = true
            }
        })
        // 3661 seconds is 1 h 1 min 1 s, shown as hours, then minutes and seconds padded to two
        // digits.
        timer.setTimer(3661)
        assertEquals("1 : 01 : 01", timer.text.toString())
        timer.startTimer()
        // idleFor moves the paused main looper's clock on by one second and runs the tick posted
        // for it, so 3661 becomes 3660, shown as "1 : 01 : 00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("1 : 01 : 00", timer.text.toString())
        // Restarting with 2 seconds and idling for 2 lets the count reach zero, which is when the
        // callback must fire.
        timer.setTimer(2)
        timer.startTimer()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(finished)
    }

    @Test
    fun addNoteViewReportsItsPhotoModeAndText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = AddNoteView(activity)
        val modes = mutableListOf<AddNoteView.PhotoButtonMode>()
        view.setListener(object : AddNoteView.Listener {
            override fun onPhotoButtonModeChanged(photoBtnMode: AddNoteView.PhotoButtonMode) {
                modes += photoBtnMode
            }
        })
        view.setNoteText("note")
        // Setting the mode and then clicking the first child of the view's fourth child must
        // together report exactly one change, MODE_PHOTO_REMOVE.
        view.setPhotoBtnMode(AddNoteView.PhotoBtnMode.MODE_PHOTO_REMOVE)
        (view.getChildAt(3) as android.view.ViewGroup).getChildAt(0).performClick()
        assertEquals("note", view.noteText)
        assertEquals(listOf(AddNoteView.PhotoButtonMode.MODE_PHOTO_REMOVE), modes)
    }
}
