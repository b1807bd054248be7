package galsatia.pgs.com.galsatia.features.dnd

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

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

    /** Gives the device a validated internet connection. */
    fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }
}
