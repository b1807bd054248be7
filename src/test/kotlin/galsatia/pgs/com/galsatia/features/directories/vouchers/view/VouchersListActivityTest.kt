package galsatia.pgs.com.galsatia.features.directories.vouchers.view

import galsatia.app.com.galsatia.features.directories.DirTrip
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubBackend

@RunWith(RobolectricTestRunner::class)
class VouchersListActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = StubBackend.start()
        @JvmStatic @AfterClass fun stop() = StubBackend.stop()
    }

    @Test
    fun theVouchersListShowsTheTripsVoucher() {
        val screen = DirTrip.open("Vouchers")
        assertEquals(VouchersListActivity::class.java, screen.javaClass)
        assertNotNull(DirTrip.waitFor { DirTrip.find(screen.window.decorView, "Hotel voucher") })
    }
}
