/*
 * Opens the hotel screen from the demo trip's menu, waits for its feature tiles, lays out the
 * RecyclerView by hand so its children exist, and taps the last tile to reach the features page.
 * It then checks that the page's texts show the section titles and their items in order.
 */
package galsatia.pgs.com.galsatia.features.itineraryfeatures

import galsatia.pgs.com.galsatia.components.services.FreshWork
import androidx.recyclerview.widget.RecyclerView
import galsatia.com.galsatia.features.hotelinfo.HotelInfoActivity
import galsatia.features.maps.view.MapSteps
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

/** Job 22: the features page, opened from the "See all" tile of the hotel card, lists the trip's features by section. */
@RunWith(RobolectricTestRunner::class)
class FeaturesJobTest {
    companion object {
        @JvmStatic @BeforeClass fun up() = StubBackend.start()
        @JvmStatic @AfterClass fun down() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    @Test
    fun seeAllOpensTheFeaturesBySection() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Hotel")
        val hotel = LoginSteps.open(HotelInfoActivity::class.java)
        val tiles = hotel.findViewById<RecyclerView>(R.id.hotelInfoFeatures)
        // Polls until the adapter reports at least one item; a null adapter also keeps the wait
        // going.
        LoginSteps.await { tiles.adapter?.itemCount?.takeIf { it > 0 } }
        // A RecyclerView has no child views until it is measured and laid out, so without this
        // pass getChildAt would find nothing to click.
        tiles.measure(0, 0); tiles.layout(0, 0, 1000, 200)
        assertEquals(3, tiles.adapter!!.itemCount)
        // The last laid-out child is the tile that is tapped.
        tiles.getChildAt(tiles.childCount - 1).performClick()
        val features = LoginSteps.open(FeaturesActivity::class.java)
        val texts = LoginSteps.await { MapSteps.texts(features.window.decorView).takeIf { "Douro boat trip" in it } }
        // The filter keeps only the expected strings in the order they are shown, so other texts
        // on the page are ignored while the order of sections and items is still checked.
        assertEquals(listOf("Included", "Breakfast", "Airport transfer", "Excursions", "Douro boat trip"), texts!!.filter { it in listOf("Included", "Breakfast", "Airport transfer", "Excursions", "Douro boat trip") })
    }
}
