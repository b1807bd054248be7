/*
 * Uploads device data to the operator host taken from the data's reference number, either as a
 * suspend call or as an RxJava Single.
 */
package app.itinerary4

import app.network.api.DeviceDataService
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.CoroutineDispatcher
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData

class DeviceRegistrar(
	private val api: DeviceDataService,
	private val uriParser: ApiUrlHelper,
	private val ioDispatcher: CoroutineDispatcher
) {
	suspend fun registerDevice(deviceData: DeviceData, allow: Boolean) =
		api.uploadDeviceData(uriParser.buildApiUrl(deviceData.referenceNumber, path = "androidpn"), deviceData, allow)

	/**
	 * rxSingle runs the suspend upload on ioDispatcher and delivers its result, or its exception,
	 * through the Single.
	 */
	fun registerDeviceAsync(deviceData: DeviceData, allow: Boolean) =
		rxSingle(ioDispatcher) { registerDevice(deviceData, allow) }
}
