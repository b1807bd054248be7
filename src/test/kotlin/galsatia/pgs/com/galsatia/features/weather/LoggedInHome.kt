package galsatia.pgs.com.galsatia.features.weather

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import app.inject.DaggerAppComponent
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.start.StartActivity
import model.StayFormData
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs in with the app's login code, starts at StartActivity and follows the screens it opens. */
object LoggedInHome {
    val component get() = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as DaggerAppComponent

    fun open(reference: String): MainActivity {
        onIo(component.loginManager.loginByReference(reference).firstOrError())
        return follow(Robolectric.buildActivity(StartActivity::class.java).setup().get(), MainActivity::class.java)
    }

    /** The stay hotel-STAY1 after its guest form was sent, logged in with its passcode 1234. */
    fun openStay(): MainActivity {
        component.loginManager.updatePersonalDetails("hotel-STAY1", StayFormData("Ana Guest", "ana@example.com", null, null, "")).toSingleDefault(0).let(::onIo)
        return open("hotel-1234")
    }

    fun <T : Any> onIo(work: Single<T>): T = work.subscribeOn(Schedulers.io()).toFuture().also { until { it.isDone } }.get()

    fun until(done: () -> Boolean) = repeat(200) {
        if (!done()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Opens the activity that [from] started last. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val shadow = shadowOf(from)
        until { shadow.peekNextStartedActivity() != null }
        val intent: Intent = shadow.nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun text(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { text(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the view (or its clickable parent) that shows [label]. */
    fun tap(activity: Activity, label: String) {
        until { text(activity.window.decorView, label) != null }
        var view: View = text(activity.window.decorView, label) ?: error("no $label")
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }
}
