package galsatia.com.galsatia.features.hotelinfo

import android.widget.TextView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.weather.LoggedInHome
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
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theHotelCardShowsTheStaysHotelAndDialsItsPhone() {
        val home = LoggedInHome.openStay()
        LoggedInHome.tap(home, "Hotel")
        val hotel = LoggedInHome.follow(home, HotelInfoActivity::class.java)
        LoggedInHome.until { hotel.findViewById<TextView>(R.id.hotelInfoIntro).text.isNotEmpty() }
        assertEquals("A small hotel in the Baixa.", hotel.findViewById<TextView>(R.id.hotelInfoIntro).text.toString())
        assertEquals("Rua Augusta 10, Lisbon", hotel.findViewById<TextView>(R.id.hotelInfoAddress).text.toString())
        hotel.findViewById<TextView>(R.id.hotelInfoPhone).performClick()
        assertEquals("tel:+351 21 000 0000", shadowOf(hotel).nextStartedActivity.data.toString())
    }
}
