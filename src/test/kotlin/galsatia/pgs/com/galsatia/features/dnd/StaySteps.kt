package galsatia.pgs.com.galsatia.features.dnd

import android.view.View
import android.widget.TextView
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.robolectric.Robolectric

/** Logs in to the stay hotel-STAY1 with its passcode, fills in the guest form and returns the home screen. */
object StaySteps {
    fun loginToStay(): MainActivity {
        val login = LoginSteps.enter("hotel", "1234")
        LoginSteps.await { login.findViewById<TextView>(R.id.loginFormNameEditText) }!!.text = "Alex Doe"
        login.findViewById<TextView>(R.id.loginFormEmailEditText).text = "alex@example.com"
        login.findViewById<View>(R.id.loginFormNameSaveButton).performClick()
        LoginSteps.await { login.findViewById<View>(R.id.loginFormDatesStartText) }!!.performClick()
        val confirm = login.findViewById<View>(R.id.loginFormDatesConfirm)
        LoginSteps.await { confirm.isEnabled.takeIf { it } }
        confirm.performClick()
        return Robolectric.buildActivity(MainActivity::class.java, LoginSteps.nextStarted()).setup().get()
    }
}
