package galsatia.pgs.com.galsatia.features.login

import android.app.Activity
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Stand-in for the device's fused location: its last location is the one a test sets with [at]. */
@Implements(LocationServices::class)
class NearbyLocation {
    companion object {
        private var last: Location? = null

        fun at(latitude: Double, longitude: Double) {
            last = Location("fused").apply { this.latitude = latitude; this.longitude = longitude }
        }

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                if (method.name == "getLastLocation") Tasks.forResult(last) else null
            } as FusedLocationProviderClient
    }
}
