package app.network.api

import jj.d0_2
import jo.Response
import app.http.Body
import app.http.POST
import app.http.Query
import app.http.Url
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData

open interface DeviceDataService {
    /**
     * The target URL is given per call. nested is sent as a query flag.
     */
    @POST
    abstract suspend fun uploadDeviceData(@Url url: String, @Body deviceData: DeviceData, @Query("nested") nested: Boolean): Response<d0_2>
}
