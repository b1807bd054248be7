/*
 * Tests the places list opened from the home menu. A toolbar action opens a settings dialog whose
 * rows pick the reference point and the distance unit. The list is read from the activity's
 * ItineraryMapViewModel LiveData and checked title by title, with distances formatted in the
 * chosen unit. One test also checks that a unit change reaches the preferences DataStore under a
 * key for each itinerary; another checks that denying location for the current-location option
 * shows a toast.
 */
package galsatia.features.poilist

import galsatia.pgs.com.galsatia.components.services.FreshWork
import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.itinerary2.ItineraryMapViewModel
import androidx.datastore.preferences.core.stringPreferencesKey
import app.inject.DaggerAppComponent
import app.inject.InjectableApp
import app.util.DistanceUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.junit.AfterClass
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.StubBackend

/** Job 21: the POI list from the home menu, sorted by the distance from a chosen place. */
@RunWith(RobolectricTestRunner::class)
class PoiListJobTest {
    companion object {
        @JvmStatic @BeforeClass fun up() = StubBackend.start()
        @JvmStatic @AfterClass fun down() = StubBackend.stop()
    }

    @get:Rule val work = FreshWork()

    /** Once the places have loaded (as a user sees them), opens the settings dialog from the toolbar and presses the row or button showing [label]. */
    private fun choose(list: PoiListActivity, label: String) {
        // The dialog is opened only after the list LiveData holds a value, so the choice applies
        // to places that have loaded.
        LoginSteps.await { places(list).value }
        shadowOf(list).clickMenuItem(R.id.poi_list_action)
        // The dialog's rows are found by exact text through its window's decor view, because they
        // are not part of the activity's own view tree.
        val row = LoginSteps.await { LoginSteps.views(ShadowDialog.getLatestDialog().window!!.decorView).firstOrNull { (it as? TextView)?.text == label } }
        row!!.performClick()
    }

    /**
     * ViewModelProvider on the activity returns the view model instance the activity itself uses,
     * so this LiveData is what the screen shows.
     */
    private fun places(list: PoiListActivity) = ViewModelProvider(list)[ItineraryMapViewModel::class.java].poiListLiveData

    @Test
    fun placesAreSortedByDistanceFromTheChosenTownInKmAndMiles() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Places")
        val list = LoginSteps.open(PoiListActivity::class.java)
        choose(list, "Porto")
        // Checking for "km" in the first entry makes await wait until the list has been recomputed
        // after the choice, rather than return the list from before it.
        assertEquals(listOf("Dom Luis I Bridge 2.4 km", "Lisbon to Porto 274 km", "Belem Tower 279 km"),
            LoginSteps.await { places(list).value?.map { "${it.title} ${it.distanceBasedOnUnit}" }?.takeIf { "km" in it.first() } })
        choose(list, "mi")
        // Switching to miles keeps the order and converts each distance: 2.4 km becomes 1.5 mi and
        // 274 km becomes 170 mi.
        assertEquals(listOf("Dom Luis I Bridge 1.5 mi", "Lisbon to Porto 170 mi", "Belem Tower 173 mi"),
            LoginSteps.await { places(list).value?.map { "${it.title} ${it.distanceBasedOnUnit}" }?.takeIf { "mi" in it.first() } })
        // A unit chosen while the main thread is busy (on a phone: waiting for a download worker that saves its progress) is saved all the same.
        val component = (RuntimeEnvironment.getApplication() as InjectableApp).generatedComponent() as DaggerAppComponent
        val itineraryId = component.itineraryHolder.getItineraryId()
        // The unit is stored per trip, so the key ends with the current itinerary id.
        val key = stringPreferencesKey("POI_DISTANCE_UNIT_KEY_$itineraryId")
        ViewModelProvider(list)[ItineraryMapViewModel::class.java].changeDistanceUnit(itineraryId, DistanceUnit.KILOMETERS)
        // polled without LoginSteps.await, which idles the main looper and so would free it
        assertEquals("KILOMETERS", (1..50).firstNotNullOfOrNull {
            // Each try reads the DataStore's current preferences once. If the unit is not yet
            // KILOMETERS, the try sleeps 100 ms and yields null so the search goes on, giving up
            // after 50 tries, about 5 seconds.
            runBlocking { component.graph.preferencesDataStore.data.first()[key] }.takeIf { it == "KILOMETERS" } ?: null.also { Thread.sleep(100) }
        })
    }

    @Test
    fun withCurrentLocationPlacesAreSortedByDistanceFromTheDevice() {
        // The device is placed near Belem Tower, which is why it comes first at 1.1 km and the
        // Porto bridge comes last.
        LoginSteps.deviceAt(38.6970, -9.2060)
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Places")
        val list = LoginSteps.open(PoiListActivity::class.java)
        choose(list, "Current location")
        assertEquals(listOf("Belem Tower 1.1 km", "Lisbon to Porto 6.4 km", "Dom Luis I Bridge 277 km"),
            LoginSteps.await { places(list).value?.map { "${it.title} ${it.distanceBasedOnUnit}" }?.takeIf { it.first().startsWith("Belem") } })
    }

    @Test
    fun refusingTheLocationForCurrentLocationSaysSo() {
        LoginSteps.menu(LoginSteps.loginToDemoTrip(), "Places")
        val list = LoginSteps.open(PoiListActivity::class.java)
        choose(list, "Current location")
        val request = LoginSteps.await { shadowOf(list).lastRequestedPermission }!!
        // Every requested permission is answered as denied, through the activity's own result
        // callback, as the system would call it.
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(list.getString(R.string.location_permission_denied), LoginSteps.await { ShadowToast.getTextOfLatestToast() })
        // Both fine and coarse location must be requested, in that order.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
    }
}
