/*
 * Posts device data to a full URL chosen by the caller, adding a nested query flag; the Unit
 * response carries only the status.
 */
package app.network.api

import kotlin.Unit
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData

open interface DeviceDataService {
    @POST
    abstract suspend fun uploadDeviceData(@Url url: String, @Body deviceData: DeviceData, @Query("nested") nested: Boolean): Response<Unit>
}
