package galsatia.features.maps.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import galsatia.com.galsatia.features.home.view.MainActivity
import app.inject.DaggerAppComponent
import app.inject.InjectableApp
import galsatia.pgs.com.galsatia.features.start.StartActivity
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs in (through the login screen's LoginManager) to the stand-in's demo-TRIP123 from StartActivity and walks the screens the way a user does. */
object TripSession {
    fun <T : Any> await(tries: Int = 100, value: () -> T?): T {
        repeat(tries) {
            value()?.let { return it }
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return value() ?: throw AssertionError("timed out")
    }

    fun <A : Activity> next(from: Activity, type: Class<A>): A {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = await { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name } }
        return Robolectric.buildActivity(type, Intent(intent)).setup().get()
    }

    fun home(): MainActivity {
        val app = RuntimeEnvironment.getApplication() as InjectableApp
        (app.generatedComponent() as DaggerAppComponent).loginManager.loginByReference("demo-TRIP123").subscribeOn(Schedulers.io()).blockingFirst()
        return next(Robolectric.buildActivity(StartActivity::class.java).setup().get(), MainActivity::class.java)
    }

    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Presses the home bottom-menu button labelled [label]. */
    fun menu(home: MainActivity, label: String) {
        await { home.viewModel.getItineraryDataLive().value?.bottomMenu?.firstOrNull { it.label == label } }.onClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
