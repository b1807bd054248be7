package galsatia.com.galsatia.features.home.view

import android.view.View
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import galsatia.pgs.com.galsatia.features.start.StartActivity
import kotlinx.coroutines.launch
import login.LoginViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/** Home jobs (jobs.md 8, 12, 34, 35, 36), each from the start through the login against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun homeShowsTheTripThatWasLoggedIn() {
        val main = HomeRun.login()
        val data = HomeRun.loaded(main).data
        assertEquals("demo-TRIP123", data.itinerary.referenceCode)
        assertEquals("Lisbon and Porto", data.itinerary.name)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.timerView).visibility)
        assertTrue(HomeRun.until { main.viewModel.getItineraryDataLive().value?.bottomMenu?.map { it.label }?.containsAll(listOf("Summary", "Map", "Journal")) == true })
    }

    @Test
    fun helpFromTheDrawerOpensTheFaqPage() {
        val main = HomeRun.login()
        HomeRun.drawer(main, R.string.help)
        val faq = HomeRun.open(main, FaqTermsAboutActivity::class.java)
        assertEquals(FaqTermsAboutActivity.MODE_FAQ, faq.intent.getIntExtra(FaqTermsAboutActivity.EXTRA_MODE, -1))
        assertNotNull(shadowOf(faq.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun settingsShowTheTripAndLogOutWipesIt() {
        val main = HomeRun.login()
        HomeRun.drawer(main, R.string.settings)
        val settings = HomeRun.open(main, SettingsActivity::class.java)
        val viewModel = ViewModelProvider(settings)[LoginViewModel::class.java]
        settings.lifecycleScope.launch { viewModel.formState.collect {} }
        assertTrue(HomeRun.until { viewModel.formState.value is LoginViewModel.UiState.DataLoaded })
        assertEquals("Lisbon and Porto", (viewModel.formState.value as LoginViewModel.UiState.DataLoaded).name)
        viewModel.logout()
        assertNotNull(HomeRun.started(settings, LoginActivity::class.java))
        assertNotNull(HomeRun.started(Robolectric.buildActivity(StartActivity::class.java).setup().get(), LoginActivity::class.java))
    }

    @Test
    fun choosingATravellerMakesTheTripTheirs() {
        val main = HomeRun.login()
        main.viewModel.selectClient(HomeRun.loaded(main).data.clients.first { it.fullName == "Sam Doe" })
        assertTrue(HomeRun.until { HomeRun.loaded(main).data.itinerary.clientName == "Sam Doe" })
    }
}
