/*
 * Calls FormService for itinerary size, nearest stays, operator type, detail changes and
 * confirmation download. The first three pass through mappers that turn a failed or bodiless
 * response into an error. The last two return the service result untouched.
 */
package app.itinerary4

import app.network.api.FormService
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest

@Suppress("TooManyFunctions")
class ItineraryRepository(
	private val loginApi: FormService,
	private val uriParser: ApiUrlHelper
) {

	/**
	 * ItinerarySizeMapper emits the attachment list, or an error carrying the HTTP code.
	 */
	fun getItinerarySize(refNumber: String) =
		loginApi.getAttachmentsSize(uriParser.buildApiUrl(refNumber, path = "itineraries/$refNumber/size"))
			.flatMap(ItinerarySizeMapper.instance)

	/**
	 * Coordinates go to the service directly, so no operator host is built.
	 */
	fun getNearestStays(latitude: Double, longitude: Double) =
		loginApi.getNearestStays(latitude, longitude).flatMap(NearestStaysMapper.instance)

	/**
	 * The code itself becomes the host label after stripping, while the path keeps the raw code.
	 * For example, "A-1" gives host label "A1" but path ".../operator_type/A-1".
	 */
	fun getOperatorType(operatorCode: String) =
		loginApi.getOperatorType(uriParser.buildOperatorUrl(operatorCode, path = "itineraries/operator_type/$operatorCode"))
			.flatMap(OperatorTypeMapper.instance)

	fun updateItineraryDetails(referenceNumber: String, detailsRequest: FormDetailsChangesRequest) =
		loginApi.updateFormDetails(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber/new_details"), detailsRequest)

	fun downloadConfirmation(referenceNumber: String, formRequest: FormRequest) =
		loginApi.submitForm(uriParser.buildApiUrl(referenceNumber, path = "itineraries/$referenceNumber/download_confirmation"), formRequest)
}
