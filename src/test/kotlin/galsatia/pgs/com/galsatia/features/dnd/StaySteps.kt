package galsatia.pgs.com.galsatia.features.dnd

import android.view.View
import android.widget.TextView
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.robolectric.Robolectric

/** Logs in to a hotel stay (hotel-STAY1 by its passcode unless told), fills in the guest form and returns the home screen. */
object StaySteps {
    fun loginToStay(reference: String = "1234"): MainActivity {
        fillGuestForm(LoginSteps.enter("hotel", reference))
        return Robolectric.buildActivity(MainActivity::class.java, LoginSteps.nextStarted()).setup().get()
    }

    /** Fills in the guest form that [login] shows (a name, an email, the first dates offered) and confirms it. */
    fun fillGuestForm(login: LoginActivity) {
        LoginSteps.await { login.findViewById<TextView>(R.id.loginFormNameEditText) }!!.text = "Alex Doe"
        login.findViewById<TextView>(R.id.loginFormEmailEditText).text = "alex@example.com"
        login.findViewById<View>(R.id.loginFormNameSaveButton).performClick()
        LoginSteps.await { login.findViewById<View>(R.id.loginFormDatesStartText) }!!.performClick()
        val confirm = login.findViewById<View>(R.id.loginFormDatesConfirm)
        LoginSteps.await { confirm.isEnabled.takeIf { it } }
        confirm.performClick()
    }
}
