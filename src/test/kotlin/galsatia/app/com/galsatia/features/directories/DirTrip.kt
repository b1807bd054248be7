package galsatia.app.com.galsatia.features.directories

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import galsatia.pgs.com.galsatia.features.login.LoginSteps

/** What LoginSteps lacks for the directory screens: the texts a screen shows, a tap on one. */
object DirTrip {
    /** Lays the screen out and returns the texts it shows. */
    fun texts(screen: Activity): List<String> {
        val root = screen.window.decorView
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        return LoginSteps.views(root).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }
    }

    /** Taps the row that shows [text], once it shows. */
    fun tap(screen: Activity, text: String) {
        LoginSteps.await { texts(screen).takeIf { text in it } } ?: error("no '$text' on ${screen.javaClass.simpleName}: ${texts(screen)}")
        var view: View = LoginSteps.views(screen.window.decorView).first { it is TextView && it.text.toString() == text }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }
}
