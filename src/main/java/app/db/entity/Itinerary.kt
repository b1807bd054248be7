/*
 * Room entity for the itinerary table, keyed by a caller-supplied id, holding a trip's, stay's or
 * inspiration's settings, dates, assets and refresh state. The @Ignore properties are computed at
 * construction from constructor values, so copy() recomputes them. Many getters are aliases over
 * the same columns. Reference-derived values split refNumber at its first dash, and date checks
 * compare stored dates with the current time in seconds.
 */
package app.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "itinerary")
data class Itinerary(
    @PrimaryKey(autoGenerate = false)
    val id: Long,
    val refNumber: String,
    val type: Type,
    val currentNestingConfiguration: Long?,
    val loggedSeparately: Boolean?,
    val logoAssetId: Long?,
    val destination: String?,
    val travelerName: String?,
    val departureDate: Long?,
    val returnDate: Long?,
    val homeScreenDescription: String?,
    val photoAssetId: Long?,
    val holidayType: String?,
    val timeZone: String?,
    val isHideDays: Boolean,
    val leadName: String?,
    val leadSurname: String?,
    val isOperatorUserFeatureSbi: Boolean,
    val inspiration: Long?,
    val gcmRegisterId: String?,
    val loginId: String?,
    val isOperatorUserFeatureNotifications: Boolean,
    val language: String?,
    val clientName: String?,
    val clientId: Long?,
    val weatherUpdateDate: Long,
    val flightsUpdateDate: Long,
    val loginTime: Long,
    val dailyActivitiesDays: Long,
    val dndCutOffTime: String?,
    val isRequirePersonalDetails: Boolean,
    val longDescription: String?,
    val shortDescription: String?,
    val downloadVideos: Boolean,
    val lastRefreshTimestamp: Long?,
    val checkInTime: String?,
    val temperatureScale: String?,
    val inspirationsLabel: String?,
    val allowPasscodeEntry: Boolean?,
    val defaultReferenceCode: String?,
    val photobookLink: String?,
    @ColumnInfo(defaultValue = "0")
    val homeScreenPhotoDarkening: Double = 0.0,
    val canFenvoVio: Boolean?,
    @ColumnInfo(defaultValue = "false")
    val defaultPoiCategories: List<Int>? = null,
    @ColumnInfo(defaultValue = "'none'")
    val refreshState: RefreshState = RefreshState.NONE,
    @ColumnInfo(defaultValue = "'NONE'")
    val locationSharingMode: ButtonState = ButtonState.NONE,
    val locationSharingInterval: Long? = null,
) : Serializable {
    @Ignore
    val referenceNumber: String = refNumber

    @Ignore
    val title: String? = destination

    @Ignore
    val name: String = destination.orEmpty()

    // Maps by constant name, which works because Type and ItemKind declare the same three names.
    @Ignore
    val kind: ItemKind = ItemKind.valueOf(type.name)

    @Ignore
    val itemKind: ItemKind = kind

    // A missing returnDate becomes 0; startDate and lastSyncedAt follow the same rule.
    @Ignore
    val endDate: Long = returnDate ?: 0L

    @Ignore
    val temperatureUnit: String? = temperatureScale

    @Ignore
    val startDate: Long = departureDate ?: 0L

    @Ignore
    val lastSyncedAt: Long = lastRefreshTimestamp ?: 0L

    @Ignore
    val refCode: String = refNumber

    // Always null, because no constructor value feeds it.
    @Ignore
    val isDeleted: Boolean? = null

    @Ignore
    val backgroundAssetId: Long? = photoAssetId

    @Ignore
    val lastRefreshed: Long? = lastRefreshTimestamp

    // True for BACKGROUND and FOREGROUND, false only for NONE.
    @Ignore
    val dirty: Boolean = refreshState.isRefreshingState()

    enum class Type(val value: String) {
        TRIP("trip"),
        STAY("stay"),
        INSPIRATION("inspiration"),
    }

    enum class ButtonState {
        NONE,
        BACKGROUND,
        FOREGROUND,
    }

    // Text after the first dash: "AB-12-3" gives "12-3"; with no dash, the whole refNumber is
    // returned.
    @Ignore
    val passcode: String = refNumber.substringAfter("-")

    @Ignore
    val lastModified: Long? = lastRefreshTimestamp

    @Ignore
    val nestingId: Long? = currentNestingConfiguration

    @Ignore
    val isNested: Boolean = currentNestingConfiguration != null

    enum class ItemType(val key: String) {
        TRIP("trip"),
        STAY("stay"),
        INSPIRATION("inspiration"),
    }

    enum class ItemKind(val value: String) {
        TRIP("trip"),
        STAY("stay"),
        INSPIRATION("inspiration"),
    }

    enum class Kind(val value: String) {
        TRIP("trip"),
        STAY("stay"),
        INSPIRATION("inspiration"),
    }

    enum class RefreshState(val value: String) {
        NONE("none"),
        BACKGROUND("background"),
        FOREGROUND("foreground");

        fun isRefreshingState(): Boolean = this != NONE
    }

    enum class LoadSource(val value: String) {
        NONE("none"),
        BACKGROUND("background"),
        FOREGROUND("foreground"),
    }

    val userName: String? get() = travelerName

    // Dates are in seconds. A null departure becomes Long.MAX_VALUE and a null return becomes
    // Long.MIN_VALUE, so either one missing makes this false. Departure 100, return 200 and now
    // 150 give true.
    val isActive: Boolean
        get() = (System.currentTimeMillis() / 1000).let { now -> (departureDate ?: Long.MAX_VALUE) <= now && now <= (returnDate ?: Long.MIN_VALUE) }

    // A null or blank friendlyName falls back to homeScreenDescription, then to an empty string.
    fun nameFor(friendlyName: String?): String = friendlyName?.takeIf { it.isNotBlank() } ?: homeScreenDescription.orEmpty()

    // True only when defaultReferenceCode is set and equals refNumber exactly.
    val isDemo: Boolean get() = defaultReferenceCode != null && refNumber == defaultReferenceCode

    val requiresPasscode: Boolean get() = allowPasscodeEntry == true

    // Enabled for stays or for any itinerary linked to an inspiration.
    val isRightDrawerEnabled: Boolean get() = type == Type.STAY || inspiration != null

    // Falls back to name, which is destination or an empty string, when friendlyName is null or
    // blank.
    fun displayName(friendlyName: String?): String = friendlyName?.takeIf { it.isNotBlank() } ?: name

    // False when departureDate is null; otherwise it is compared against now in seconds,
    // inclusive.
    fun hasStarted(): Boolean = departureDate != null && departureDate <= System.currentTimeMillis() / 1000

    val lastUpdate: Long get() = flightsUpdateDate

    val lastUpdateTime: Long get() = flightsUpdateDate

    fun displayName(): String = name

    val photobookUrl: String? get() = photobookLink

    val updatedAt: Long get() = weatherUpdateDate

    val webpageUrl: String? get() = photobookLink

    val isFixedLength: Boolean get() = departureDate != null && returnDate != null

    // Text before the first dash: "AB-12" gives "AB"; without a dash, the whole refNumber. userId,
    // operatorCode and loginUsername all return this.
    val authUserEmail: String get() = refNumber.substringBefore('-')

    // Same split as passcode: the part after the first dash, or all of refNumber if there is none.
    val authUserName: String get() = refNumber.substringAfter('-')

    val userId: String get() = authUserEmail

    val operatorCode: String get() = authUserEmail

    val referenceCode: String get() = refNumber

    val loginUsername: String get() = authUserEmail

    val loginPassword: String get() = authUserName

    val reference: String get() = refNumber

    val isLocked: Boolean get() = allowPasscodeEntry == true

    // Null when checkInTime is null; otherwise TimeMath converts the string.
    val timeOfDay: Long? get() = checkInTime?.let { galsatia.pgs.com.galsatia.utils.TimeMath.getTimeInMillis(it) }

    // True whenever clientId is set.
    val isPersonalised: Boolean get() = clientId != null

    val timeOffset: String? get() = dndCutOffTime
}
