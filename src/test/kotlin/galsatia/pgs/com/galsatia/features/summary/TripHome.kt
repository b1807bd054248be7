package galsatia.pgs.com.galsatia.features.summary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.inject.DaggerAppComponent
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.start.StartActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs in to the stand-in's demo-TRIP123, opens the home from StartActivity and taps its bottom-menu buttons. */
object TripHome {
    val component get() = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as DaggerAppComponent

    fun idle(until: () -> Boolean = { false }) {
        repeat(60) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    /** The next activity [from] starts, built and resumed. */
    fun <T : Activity> next(from: Activity): T {
        val shadow = shadowOf(from)
        idle { shadow.peekNextStartedActivity() != null }
        val intent: Intent = shadow.nextStartedActivity
        assertNotNull(intent)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun open(): Activity {
        component.loginManager.loginByReference("demo-TRIP123").subscribeOn(Schedulers.io()).blockingFirst()
        return next(Robolectric.buildActivity(StartActivity::class.java).setup().get())
    }

    fun all(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())

    fun find(root: View, text: String): View? = all(root).firstOrNull { it is TextView && it.text.toString().trim() == text }

    /** Waits until [screen] shows [text], scrolling the bottom menu meanwhile. */
    fun shows(screen: Activity, text: String): View? {
        idle {
            find(screen.window.decorView, text) != null ||
                run { all(screen.window.decorView).filterIsInstance<BottomMenu>().flatMap { all(it) }.filterIsInstance<RecyclerView>().forEach { it.scrollBy(200, 0) }; false }
        }
        return find(screen.window.decorView, text)
    }

    /** Taps the view that shows [text] (or its nearest clickable parent) and returns the screen it starts. */
    fun <T : Activity> tap(from: Activity, text: String): T {
        var view = shows(from, text)!!
        while (!view.hasOnClickListeners() && view.parent !is AdapterView<*>) view = view.parent as View
        (view.parent as? AdapterView<*>)?.run { performItemClick(view, getPositionForView(view), 0) } ?: view.performClick()
        return next(from)
    }
}
