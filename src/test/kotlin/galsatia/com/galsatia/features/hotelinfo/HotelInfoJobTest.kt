/*
 * Logs in to a stay through the stub backend and opens the hotel card from the menu. It then
 * checks the texts the card shows, the dial intent its phone row starts, and that the social row
 * with no link stays hidden.
 */
package galsatia.com.galsatia.features.hotelinfo

import galsatia.pgs.com.galsatia.components.services.FreshWork
import org.junit.Rule
import android.view.View
import android.widget.TextView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.dnd.StaySteps
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class HotelInfoJobTest {
    @get:Rule val work = FreshWork()

    companion object {
        // The stub backend runs once for the whole class: it starts before the first test and
        // stops after the last.
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theHotelCardShowsTheStaysHotelDialsItsPhoneAndHidesTheSocialLinkItLacks() {
        LoginSteps.menu(StaySteps.loginToStay(), "Hotel")
        val hotel = LoginSteps.open(HotelInfoActivity::class.java)
        fun text(id: Int) = hotel.findViewById<TextView>(id).text.toString()
        // ifEmpty turns a blank intro into null, so await keeps idling until the hotel's data has
        // been bound to the views.
        LoginSteps.await { text(R.id.hotelInfoIntro).ifEmpty { null } }
        assertEquals("A small hotel in the Baixa.", text(R.id.hotelInfoIntro))
        assertEquals("Rua Augusta 10, Lisbon", text(R.id.hotelInfoAddress))
        assertEquals("hotel-demo.example", text(R.id.hotelInfoWebsite))
        hotel.findViewById<View>(R.id.hotelInfoPhone).performClick()
        // The click must start an activity whose data is a tel: URI built from the hotel's phone
        // number.
        assertEquals("tel:+351 21 000 0000", shadowOf(hotel).nextStartedActivity.data.toString())
        assertEquals(View.GONE, hotel.findViewById<View>(R.id.hotelInfoFacebook).visibility)
    }
}
