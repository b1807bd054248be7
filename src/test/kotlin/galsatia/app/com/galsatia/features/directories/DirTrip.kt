package galsatia.app.com.galsatia.features.directories

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.inject.DaggerAppComponent
import dagger.hilt.internal.GeneratedComponentManager
import io.reactivex.schedulers.Schedulers
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.start.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs in to demo-TRIP123 from StartActivity and opens screens from the home bottom menu. */
object DirTrip {
    fun <T> waitFor(what: () -> T?): T? {
        repeat(100) {
            what()?.let { return it }
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return what()
    }

    fun <T : Activity> next(type: Class<T>): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = waitFor { app.nextStartedActivity?.takeIf { it.component?.className == type.name } }
        assertNotNull("${type.simpleName} not started", intent)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun home(): MainActivity {
        val app = RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>
        (app.generatedComponent() as DaggerAppComponent).loginManager.loginByReference("demo-TRIP123").subscribeOn(Schedulers.io()).blockingFirst()
        Robolectric.buildActivity(StartActivity::class.java).setup()
        return next(MainActivity::class.java)
    }

    fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    fun click(activity: Activity, text: String) {
        val root = activity.window.decorView
        var view = waitFor {
            (root as ViewGroup).let { all -> all.allViews().filterIsInstance<RecyclerView>() }.forEach { list ->
                list.layout(0, 0, 10000, list.height.coerceAtLeast(200))
            }
            find(root, text)
        }
        assertNotNull("no '$text' on ${activity.javaClass.simpleName}", view)
        while (!view!!.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun open(text: String): Activity {
        val home = home()
        click(home, text)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = waitFor { app.nextStartedActivity }
        assertNotNull(intent)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun ViewGroup.allViews(): List<View> =
        (0 until childCount).map { getChildAt(it) }.flatMap { if (it is ViewGroup) listOf(it) + it.allViews() else listOf(it) }
}
