/*
 * Holds one itinerary as Gson reads it from a JSON object: each annotated property takes the value
 * of the named key, and the private setters leave reflection as the only writer. Keys absent from
 * the JSON keep the initializer default (0, false, 0f or null), while absent lateinit properties
 * stay unset and throw when read. equals, hashCode and toString each walk every stored property in
 * declaration order, so a property added to the class must be added to all three. getBookingCode,
 * background and logo are read-only views built from the stored fields.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightAlertJson
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse

/**
 * Has no constructor parameters, so Gson can call the default constructor and run the initializers
 * before it overwrites fields from the JSON. For example, operatorCode "AB", referenceCode "123"
 * and no passcode give a booking code of "AB-123". A passcode of "X9" gives "AB-X9".
 */
class ItineraryResponse {

    /**
     * Stays 0 when the JSON has no "id" key, so 0 cannot be told apart from a missing id.
     */
    @SerializedName("id")
    var id: Long = 0
        private set

    /**
     * Like every lateinit property here, reading it before Gson has set it throws
     * UninitializedPropertyAccessException. The same happens if the JSON gave an explicit null,
     * because the lateinit getter rejects null.
     */
    @SerializedName("type")
    lateinit var type: String
        private set

    @SerializedName("operatorCode")
    lateinit var operatorCode: String
        private set

    @SerializedName("referenceCode")
    lateinit var referenceCode: String
        private set

    /**
     * When non-null, getBookingCode uses it in place of referenceCode.
     */
    @SerializedName("passcode")
    var passcode: String? = null
        private set

    @SerializedName("operatorLogoNode")
    var logoNode: FileNodeResponse? = null
        private set

    @SerializedName("destination")
    var destination: String? = null
        private set

    @SerializedName("travelerName")
    var travelerName: String? = null
        private set

    @SerializedName("departureDate")
    var departureDate: Long? = null
        private set

    @SerializedName("returnDate")
    var returnDate: Long? = null
        private set

    @SerializedName("timeZone")
    var timeZone: String? = null
        private set

    /**
     * Has no SerializedName, so Gson matches it by the field name itself under its default naming
     * policy. Renaming the property therefore changes the JSON key it reads.
     */
    var homeScreenDescription: String? = null
        private set

    @SerializedName("photoNode")
    var photoNode: FileNodeResponse? = null
        private set

    @SerializedName("holidayType")
    var holidayType: String? = null
        private set

    /**
     * The JSON key "hideDays" and the property name differ. Only the annotation decides the key,
     * so the property can be renamed without touching the wire format as long as the annotation
     * stays.
     */
    @SerializedName("hideDays")
    var isHideDays: Boolean = false
        private set

    @SerializedName("operatorUserFeatureSbi")
    var isOperatorUserFeatureSbi: Boolean = false
        private set

    @SerializedName("leadName")
    var leadName: String? = null
        private set

    @SerializedName("leadSurname")
    var leadSurname: String? = null
        private set

    /**
     * A lateinit list, unlike the nullable menu, tracks and routes lists. A response without
     * "locations" therefore fails on first access instead of yielding null.
     */
    @SerializedName("locations")
    lateinit var locationsResponse: List<LocationResponse>
        private set

    @SerializedName("travelDocuments")
    lateinit var travelDocuments: List<DocumentResponse>
        private set

    @SerializedName("destinationDocuments")
    lateinit var destinationDocuments: List<DocumentResponse>
        private set

    @SerializedName("menu")
    var menu: List<MenuButtonResponse>? = null
        private set

    @SerializedName("pois")
    lateinit var pointsOfInterests: List<POIResponse>
        private set

    @SerializedName("brief")
    lateinit var dailies: List<DailyResponse>
        private set

    @SerializedName("clients")
    lateinit var clients: List<ClientResponse>
        private set

    @SerializedName("flightAlerts")
    lateinit var flightAlerts: List<FlightAlertJson>
        private set

    @SerializedName("notifications")
    var notifications: NotificationsResponse? = null
        private set

    @SerializedName("operatorUserFeatureNotifications")
    var isOperatorUserFeatureNotifications: Boolean = false
        private set

    @SerializedName("language")
    var language: String? = null
        private set

    /**
     * Read from the JSON key "overlay", not from a key named after the property.
     */
    @SerializedName("overlay")
    var inspirationResponse: InspirationResponse? = null
        private set

    @SerializedName("inspirationsLabel")
    var inspirationsLabel: String? = null
        private set

    @SerializedName("screenLabels")
    lateinit var screenLabels: List<ScreenLabelResponse>
        private set

    @SerializedName("directories")
    lateinit var directories: List<DirectoryUnifiedResponse>
        private set

    @SerializedName("operatorInfo")
    var operatorInfo: OperatorInfoResponse? = null
        private set

    @SerializedName("vouchers")
    lateinit var vouchers: List<DirectoryUnifiedResponse>
        private set

    @SerializedName("dailyActivitiesDays")
    var dailyActivitiesDays: Int = 0
        private set

    @SerializedName("dailyActivities")
    lateinit var dailyActivities: List<DirectoryUnifiedResponse>
        private set

    @SerializedName("dndCutOffTime")
    var dndCutOffTime: String? = null
        private set

    @SerializedName("features")
    lateinit var features: List<FeatureResponse>
        private set

    @SerializedName("requirePersonalDetails")
    var requirePersonalDetails: Boolean = false
        private set

    @SerializedName("longDescription")
    var longDescription: String? = null
        private set

    @SerializedName("shortDescription")
    var shortDescription: String? = null
        private set

    @SerializedName("meta")
    var meta: MetaResponse? = null
        private set

    @SerializedName("temperatureScale")
    var temperatureScale: String? = null
        private set

    /**
     * Nullable Boolean, so it has three states: null when the key is absent, or the explicit true
     * or false from the JSON.
     */
    @SerializedName("allowPasscodeEntry")
    var allowPasscodeEntry: Boolean? = null
        private set

    @SerializedName("tracks")
    var tracks: List<POIResponse>? = null
        private set

    @SerializedName("routes")
    var routes: List<POIResponse>? = null
        private set

    @SerializedName("mapOverlays")
    lateinit var mapOverlays: List<MapOverlayResponse>
        private set

    @SerializedName("photobookLink")
    var photobookLink: String? = null
        private set

    /**
     * Defaults to 0f when the key is absent. equals compares it with compareTo, not with !=.
     */
    @SerializedName("homeScreenPhotoDarkening")
    var homeScreenPhotoDarkening: Float = 0f
        private set

    @SerializedName("canFenvoVio")
    var canFenvoVio: Boolean = false
        private set

    /**
     * Nullable, so callers must tell a missing key (null) apart from an empty list.
     */
    @SerializedName("defaultPoiCategories")
    var defaultPoiCategories: List<Int>? = null
        private set

    /**
     * Compares fields one by one and returns false at the first mismatch. Nested responses and
     * lists compare through their own equals, and lists match element by element in order. Reading
     * any unset lateinit property on either object throws instead of returning false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItineraryResponse) return false

        // The checks cover the same fields that hashCode mixes in. Objects that are equal here
        // therefore always produce equal hash codes.
        if (this.id != other.id) return false
        if (this.type != other.type) return false
        if (this.operatorCode != other.operatorCode) return false
        if (this.referenceCode != other.referenceCode) return false
        if (this.passcode != other.passcode) return false
        if (this.logoNode != other.logoNode) return false
        if (this.destination != other.destination) return false
        if (this.travelerName != other.travelerName) return false
        if (this.departureDate != other.departureDate) return false
        if (this.returnDate != other.returnDate) return false
        if (this.timeZone != other.timeZone) return false
        if (this.homeScreenDescription != other.homeScreenDescription) return false
        if (this.photoNode != other.photoNode) return false
        if (this.holidayType != other.holidayType) return false
        if (this.isHideDays != other.isHideDays) return false
        if (this.isOperatorUserFeatureSbi != other.isOperatorUserFeatureSbi) return false
        if (this.leadName != other.leadName) return false
        if (this.leadSurname != other.leadSurname) return false
        if (this.locationsResponse != other.locationsResponse) return false
        if (this.travelDocuments != other.travelDocuments) return false
        if (this.destinationDocuments != other.destinationDocuments) return false
        if (this.menu != other.menu) return false
        if (this.pointsOfInterests != other.pointsOfInterests) return false
        if (this.dailies != other.dailies) return false
        if (this.clients != other.clients) return false
        if (this.flightAlerts != other.flightAlerts) return false
        if (this.notifications != other.notifications) return false
        if (this.isOperatorUserFeatureNotifications != other.isOperatorUserFeatureNotifications) return false
        if (this.language != other.language) return false
        if (this.inspirationResponse != other.inspirationResponse) return false
        if (this.inspirationsLabel != other.inspirationsLabel) return false
        if (this.screenLabels != other.screenLabels) return false
        if (this.directories != other.directories) return false
        if (this.operatorInfo != other.operatorInfo) return false
        if (this.vouchers != other.vouchers) return false
        if (this.dailyActivitiesDays != other.dailyActivitiesDays) return false
        if (this.dailyActivities != other.dailyActivities) return false
        if (this.dndCutOffTime != other.dndCutOffTime) return false
        if (this.features != other.features) return false
        if (this.requirePersonalDetails != other.requirePersonalDetails) return false
        if (this.longDescription != other.longDescription) return false
        if (this.shortDescription != other.shortDescription) return false
        if (this.meta != other.meta) return false
        if (this.temperatureScale != other.temperatureScale) return false
        if (this.allowPasscodeEntry != other.allowPasscodeEntry) return false
        if (this.tracks != other.tracks) return false
        if (this.routes != other.routes) return false
        if (this.mapOverlays != other.mapOverlays) return false
        if (this.photobookLink != other.photobookLink) return false
        // compareTo gives a total order: NaN equals NaN, and 0.0f differs from -0.0f. This agrees
        // with Float.hashCode, which hashes the bit pattern. A plain != would call NaN unequal to
        // itself and break the equals–hashCode contract.
        if (this.homeScreenPhotoDarkening.compareTo(other.homeScreenPhotoDarkening) != 0) return false
        if (this.canFenvoVio != other.canFenvoVio) return false
        if (this.defaultPoiCategories != other.defaultPoiCategories) return false

        return true
    }

    /**
     * Folds each field into the running value with result = 31 * result + fieldHash, in the same
     * order as equals. Int overflow wraps silently. For example, id 5 starts at 5, because
     * Long.hashCode is v xor (v ushr 32). A type whose hash is 7 then gives 31 * 5 + 7 = 162.
     */
    override fun hashCode(): Int {
        var result = this.id.hashCode()
        result = 31 * result + this.type.hashCode()
        result = 31 * result + this.operatorCode.hashCode()
        result = 31 * result + this.referenceCode.hashCode()
        // A null nullable field contributes 0, so null and a value whose hash happens to be 0 mix
        // in the same way.
        result = 31 * result + (this.passcode?.hashCode() ?: 0)
        result = 31 * result + (this.logoNode?.hashCode() ?: 0)
        result = 31 * result + (this.destination?.hashCode() ?: 0)
        result = 31 * result + (this.travelerName?.hashCode() ?: 0)
        result = 31 * result + (this.departureDate?.hashCode() ?: 0)
        result = 31 * result + (this.returnDate?.hashCode() ?: 0)
        result = 31 * result + (this.timeZone?.hashCode() ?: 0)
        result = 31 * result + (this.homeScreenDescription?.hashCode() ?: 0)
        result = 31 * result + (this.photoNode?.hashCode() ?: 0)
        result = 31 * result + (this.holidayType?.hashCode() ?: 0)
        // Boolean.hashCode returns 1231 for true and 1237 for false.
        result = 31 * result + this.isHideDays.hashCode()
        result = 31 * result + this.isOperatorUserFeatureSbi.hashCode()
        result = 31 * result + (this.leadName?.hashCode() ?: 0)
        result = 31 * result + (this.leadSurname?.hashCode() ?: 0)
        // List hash codes depend on element order and each element's hashCode. The nested response
        // types feed directly into this result.
        result = 31 * result + this.locationsResponse.hashCode()
        result = 31 * result + this.travelDocuments.hashCode()
        result = 31 * result + this.destinationDocuments.hashCode()
        result = 31 * result + (this.menu?.hashCode() ?: 0)
        result = 31 * result + this.pointsOfInterests.hashCode()
        result = 31 * result + this.dailies.hashCode()
        result = 31 * result + this.clients.hashCode()
        result = 31 * result + this.flightAlerts.hashCode()
        result = 31 * result + (this.notifications?.hashCode() ?: 0)
        result = 31 * result + this.isOperatorUserFeatureNotifications.hashCode()
        result = 31 * result + (this.language?.hashCode() ?: 0)
        result = 31 * result + (this.inspirationResponse?.hashCode() ?: 0)
        result = 31 * result + (this.inspirationsLabel?.hashCode() ?: 0)
        result = 31 * result + this.screenLabels.hashCode()
        result = 31 * result + this.directories.hashCode()
        result = 31 * result + (this.operatorInfo?.hashCode() ?: 0)
        result = 31 * result + this.vouchers.hashCode()
        result = 31 * result + this.dailyActivitiesDays.hashCode()
        result = 31 * result + this.dailyActivities.hashCode()
        result = 31 * result + (this.dndCutOffTime?.hashCode() ?: 0)
        result = 31 * result + this.features.hashCode()
        result = 31 * result + this.requirePersonalDetails.hashCode()
        result = 31 * result + (this.longDescription?.hashCode() ?: 0)
        result = 31 * result + (this.shortDescription?.hashCode() ?: 0)
        result = 31 * result + (this.meta?.hashCode() ?: 0)
        result = 31 * result + (this.temperatureScale?.hashCode() ?: 0)
        result = 31 * result + (this.allowPasscodeEntry?.hashCode() ?: 0)
        result = 31 * result + (this.tracks?.hashCode() ?: 0)
        result = 31 * result + (this.routes?.hashCode() ?: 0)
        result = 31 * result + this.mapOverlays.hashCode()
        result = 31 * result + (this.photobookLink?.hashCode() ?: 0)
        // Float.hashCode works on the float's bits, which matches the compareTo check in equals.
        result = 31 * result + this.homeScreenPhotoDarkening.hashCode()
        result = 31 * result + this.canFenvoVio.hashCode()
        result = 31 * result + (this.defaultPoiCategories?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, including the passcode and traveler and lead names, and each nested
     * object through its own toString. Like equals and hashCode, it throws if a lateinit property
     * was never set.
     */
    override fun toString(): String {
        return "ItineraryResponse(id=$id, type=$type, operatorCode=$operatorCode," +
            " referenceCode=$referenceCode, passcode=$passcode, logoNode=$logoNode," +
            " destination=$destination, travelerName=$travelerName, departureDate=$departureDate," +
            " returnDate=$returnDate, timeZone=$timeZone, homeScreenDescription=$homeScreenDescription," +
            " photoNode=$photoNode, holidayType=$holidayType, isHideDays=$isHideDays," +
            " isOperatorUserFeatureSbi=$isOperatorUserFeatureSbi, leadName=$leadName," +
            " leadSurname=$leadSurname, locationsResponse=$locationsResponse," +
            " travelDocuments=$travelDocuments, destinationDocuments=$destinationDocuments," +
            " menu=$menu, pointsOfInterests=$pointsOfInterests, dailies=$dailies," +
            " clients=$clients, flightAlerts=$flightAlerts, notifications=$notifications," +
            " isOperatorUserFeatureNotifications=$isOperatorUserFeatureNotifications," +
            " language=$language, inspirationResponse=$inspirationResponse," +
            " inspirationsLabel=$inspirationsLabel, screenLabels=$screenLabels," +
            " directories=$directories, operatorInfo=$operatorInfo, vouchers=$vouchers," +
            " dailyActivitiesDays=$dailyActivitiesDays, dailyActivities=$dailyActivities," +
            " dndCutOffTime=$dndCutOffTime, features=$features," +
            " requirePersonalDetails=$requirePersonalDetails," +
            " longDescription=$longDescription, shortDescription=$shortDescription," +
            " meta=$meta, temperatureScale=$temperatureScale, allowPasscodeEntry=$allowPasscodeEntry," +
            " tracks=$tracks, routes=$routes, mapOverlays=$mapOverlays," +
            " photobookLink=$photobookLink," +
            " homeScreenPhotoDarkening=$homeScreenPhotoDarkening, canFenvoVio=$canFenvoVio," +
            " defaultPoiCategories=$defaultPoiCategories)"
    }

    // The passcode, when present, takes the place of the reference code.
    fun getBookingCode(): String = "$operatorCode-${passcode ?: referenceCode}"

    /**
     * An alias that returns photoNode unchanged on each read, so it is null whenever "photoNode"
     * was absent.
     */
    val background: FileNodeResponse? get() = photoNode

    /**
     * An alias that returns logoNode, which is read from the "operatorLogoNode" key.
     */
    val logo: FileNodeResponse? get() = logoNode
}
