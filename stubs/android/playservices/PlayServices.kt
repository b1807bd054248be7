package playservices

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/*
 * Stand-in for the device's Google Play services, which Robolectric (the device here) does not have: two Robolectric
 * shadows that src/test/resources/robolectric.properties loads into every run, the start and the tests alike.
 * Play services report themselves available, and the fused location answers with the location the device's
 * LocationManager holds (a run or a test sets it with Robolectric's ShadowLocationManager.simulateLocation).
 */

@Implements(GoogleApiAvailability::class)
class PlayServicesAvailability {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

@Implements(LocationServices::class)
class FusedLocation {
    companion object {
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocation::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                if (method.name == "getLastLocation" || method.name == "getCurrentLocation") Tasks.forResult(deviceLocation(activity)) else null
            } as FusedLocationProviderClient

        /** The newest location the device's enabled providers hold, or null when none has one. */
        private fun deviceLocation(context: Context): Location? {
            val manager = context.getSystemService(LocationManager::class.java)
            return manager.getProviders(true).mapNotNull(manager::getLastKnownLocation).maxByOrNull { it.time }
        }
    }
}
