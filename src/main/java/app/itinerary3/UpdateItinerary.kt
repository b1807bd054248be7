/*
 * Overwrites every column of the itinerary row whose id equals the entity's id. Room's update
 * adapter takes the SQL from createQuery and, for each entity, calls bind to fill 48 parameters,
 * then runs the statement and counts the rows changed. Parameters 1 to 47 are the SET values, in
 * the same order and with the same conversions as the insert adapters. Parameter 48 is the WHERE
 * key. Both id slots come from entity.id, so the statement cannot change a row's id. An entity
 * whose id has no row changes nothing and is not inserted.
 */
package app.itinerary3

import app.db.entity.Itinerary
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The dao is kept so that bind can call its shared __converters.
 */
public class UpdateItinerary(
  __db: RoomDatabase,
  private val dao: ItineraryDaoImpl,
) : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
  /**
   * There are 47 SET assignments followed by the WHERE placeholder, for 48 parameters in all.
   * Inserting a column into the SET list shifts every later index in bind, including the final
   * WHERE index.
   */
  public override fun createQuery(): String =
      "UPDATE `itinerary` SET `id` = ?,`refNumber` = ?,`type` = ?,`currentNestingConfiguration` = ?,`loggedSeparately` = ?,`logoAssetId` = ?,`destination` = ?,`travelerName` = ?,`departureDate` = ?,`returnDate` = ?,`homeScreenDescription` = ?,`photoAssetId` = ?,`holidayType` = ?,`timeZone` = ?,`isHideDays` = ?,`leadName` = ?,`leadSurname` = ?,`isOperatorUserFeatureSbi` = ?,`inspiration` = ?,`gcmRegisterId` = ?,`loginId` = ?,`isOperatorUserFeatureNotifications` = ?,`language` = ?,`clientName` = ?,`clientId` = ?,`weatherUpdateDate` = ?,`flightsUpdateDate` = ?,`loginTime` = ?,`dailyActivitiesDays` = ?,`dndCutOffTime` = ?,`isRequirePersonalDetails` = ?,`longDescription` = ?,`shortDescription` = ?,`downloadVideos` = ?,`lastRefreshTimestamp` = ?,`checkInTime` = ?,`temperatureScale` = ?,`inspirationsLabel` = ?,`allowPasscodeEntry` = ?,`defaultReferenceCode` = ?,`photobookLink` = ?,`homeScreenPhotoDarkening` = ?,`canFenvoVio` = ?,`defaultPoiCategories` = ?,`refreshState` = ?,`locationSharingMode` = ?,`locationSharingInterval` = ? WHERE `id` = ?"

  /**
   * The 47 column values are bound in SET order, and then the key is bound last. A nullable field
   * is written as SQL NULL, so an update with a null field clears that column rather than leaving
   * it unchanged.
   */
  public override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
    // SET id takes the same value as the WHERE key bound at 48, so the row's id stays the same.
    statement.bindLong(1, entity.id)
    statement.bindString(2, entity.refNumber)
    // The type converter's output is passed to bindString directly and must be non-null.
    statement.bindString(3, dao.__converters.typeToString(entity.type))
    // Nullable columns are copied into a local, which is checked for null and then bound.
    val _tmpCurrentNestingConfiguration: Long? = entity.currentNestingConfiguration
    if (_tmpCurrentNestingConfiguration == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpCurrentNestingConfiguration)
    }
    // A nullable Boolean becomes 1, 0 or NULL. For example, true writes 1, and null writes NULL.
    val _tmp: Int? = entity.loggedSeparately?.let { if (it) 1 else 0 }
    if (_tmp == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmp.toLong())
    }
    val _tmpLogoAssetId: Long? = entity.logoAssetId
    if (_tmpLogoAssetId == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmpLogoAssetId)
    }
    val _tmpDestination: String? = entity.destination
    if (_tmpDestination == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, _tmpDestination)
    }
    val _tmpTravelerName: String? = entity.travelerName
    if (_tmpTravelerName == null) {
      statement.bindNull(8)
    } else {
      statement.bindString(8, _tmpTravelerName)
    }
    val _tmpDepartureDate: Long? = entity.departureDate
    if (_tmpDepartureDate == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpDepartureDate)
    }
    val _tmpReturnDate: Long? = entity.returnDate
    if (_tmpReturnDate == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmpReturnDate)
    }
    val _tmpHomeScreenDescription: String? = entity.homeScreenDescription
    if (_tmpHomeScreenDescription == null) {
      statement.bindNull(11)
    } else {
      statement.bindString(11, _tmpHomeScreenDescription)
    }
    val _tmpPhotoAssetId: Long? = entity.photoAssetId
    if (_tmpPhotoAssetId == null) {
      statement.bindNull(12)
    } else {
      statement.bindLong(12, _tmpPhotoAssetId)
    }
    val _tmpHolidayType: String? = entity.holidayType
    if (_tmpHolidayType == null) {
      statement.bindNull(13)
    } else {
      statement.bindString(13, _tmpHolidayType)
    }
    val _tmpTimeZone: String? = entity.timeZone
    if (_tmpTimeZone == null) {
      statement.bindNull(14)
    } else {
      statement.bindString(14, _tmpTimeZone)
    }
    // A non-null Boolean is written as 1 or 0, so this column always gets a value.
    val _tmp_1: Int = if  (entity.isHideDays) 1 else 0
    statement.bindLong(15, _tmp_1.toLong())
    val _tmpLeadName: String? = entity.leadName
    if (_tmpLeadName == null) {
      statement.bindNull(16)
    } else {
      statement.bindString(16, _tmpLeadName)
    }
    val _tmpLeadSurname: String? = entity.leadSurname
    if (_tmpLeadSurname == null) {
      statement.bindNull(17)
    } else {
      statement.bindString(17, _tmpLeadSurname)
    }
    val _tmp_2: Int = if  (entity.isOperatorUserFeatureSbi) 1 else 0
    statement.bindLong(18, _tmp_2.toLong())
    val _tmpInspiration: Long? = entity.inspiration
    if (_tmpInspiration == null) {
      statement.bindNull(19)
    } else {
      statement.bindLong(19, _tmpInspiration)
    }
    val _tmpGcmRegisterId: String? = entity.gcmRegisterId
    if (_tmpGcmRegisterId == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, _tmpGcmRegisterId)
    }
    val _tmpLoginId: String? = entity.loginId
    if (_tmpLoginId == null) {
      statement.bindNull(21)
    } else {
      statement.bindString(21, _tmpLoginId)
    }
    val _tmp_3: Int = if  (entity.isOperatorUserFeatureNotifications) 1 else 0
    statement.bindLong(22, _tmp_3.toLong())
    val _tmpLanguage: String? = entity.language
    if (_tmpLanguage == null) {
      statement.bindNull(23)
    } else {
      statement.bindString(23, _tmpLanguage)
    }
    val _tmpClientName: String? = entity.clientName
    if (_tmpClientName == null) {
      statement.bindNull(24)
    } else {
      statement.bindString(24, _tmpClientName)
    }
    val _tmpClientId: Long? = entity.clientId
    if (_tmpClientId == null) {
      statement.bindNull(25)
    } else {
      statement.bindLong(25, _tmpClientId)
    }
    // These non-null Long fields are bound as they are, with no null branch.
    statement.bindLong(26, entity.weatherUpdateDate)
    statement.bindLong(27, entity.flightsUpdateDate)
    statement.bindLong(28, entity.loginTime)
    statement.bindLong(29, entity.dailyActivitiesDays)
    val _tmpDndCutOffTime: String? = entity.dndCutOffTime
    if (_tmpDndCutOffTime == null) {
      statement.bindNull(30)
    } else {
      statement.bindString(30, _tmpDndCutOffTime)
    }
    val _tmp_4: Int = if  (entity.isRequirePersonalDetails) 1 else 0
    statement.bindLong(31, _tmp_4.toLong())
    val _tmpLongDescription: String? = entity.longDescription
    if (_tmpLongDescription == null) {
      statement.bindNull(32)
    } else {
      statement.bindString(32, _tmpLongDescription)
    }
    val _tmpShortDescription: String? = entity.shortDescription
    if (_tmpShortDescription == null) {
      statement.bindNull(33)
    } else {
      statement.bindString(33, _tmpShortDescription)
    }
    val _tmp_5: Int = if  (entity.downloadVideos) 1 else 0
    statement.bindLong(34, _tmp_5.toLong())
    val _tmpLastRefreshTimestamp: Long? = entity.lastRefreshTimestamp
    if (_tmpLastRefreshTimestamp == null) {
      statement.bindNull(35)
    } else {
      statement.bindLong(35, _tmpLastRefreshTimestamp)
    }
    val _tmpCheckInTime: String? = entity.checkInTime
    if (_tmpCheckInTime == null) {
      statement.bindNull(36)
    } else {
      statement.bindString(36, _tmpCheckInTime)
    }
    val _tmpTemperatureScale: String? = entity.temperatureScale
    if (_tmpTemperatureScale == null) {
      statement.bindNull(37)
    } else {
      statement.bindString(37, _tmpTemperatureScale)
    }
    val _tmpInspirationsLabel: String? = entity.inspirationsLabel
    if (_tmpInspirationsLabel == null) {
      statement.bindNull(38)
    } else {
      statement.bindString(38, _tmpInspirationsLabel)
    }
    val _tmp_6: Int? = entity.allowPasscodeEntry?.let { if (it) 1 else 0 }
    if (_tmp_6 == null) {
      statement.bindNull(39)
    } else {
      statement.bindLong(39, _tmp_6.toLong())
    }
    val _tmpDefaultReferenceCode: String? = entity.defaultReferenceCode
    if (_tmpDefaultReferenceCode == null) {
      statement.bindNull(40)
    } else {
      statement.bindString(40, _tmpDefaultReferenceCode)
    }
    val _tmpPhotobookLink: String? = entity.photobookLink
    if (_tmpPhotobookLink == null) {
      statement.bindNull(41)
    } else {
      statement.bindString(41, _tmpPhotobookLink)
    }
    // The darkening value is written as a Double with no null check.
    statement.bindDouble(42, entity.homeScreenPhotoDarkening)
    val _tmp_7: Int? = entity.canFenvoVio?.let { if (it) 1 else 0 }
    if (_tmp_7 == null) {
      statement.bindNull(43)
    } else {
      statement.bindLong(43, _tmp_7.toLong())
    }
    // The converter may return null, and then the column is set to NULL.
    val _tmpDefaultPoiCategories: String? = dao.__converters.poiCategoriesToString(entity.defaultPoiCategories)
    if (_tmpDefaultPoiCategories == null) {
      statement.bindNull(44)
    } else {
      statement.bindString(44, _tmpDefaultPoiCategories)
    }
    // refreshState is converted to a String that must not be null.
    statement.bindString(45, dao.__converters.refreshStateToString(entity.refreshState))
    // The enum constant's name is stored, so renaming the constant changes what is written.
    statement.bindString(46, entity.locationSharingMode.name)
    val _tmpLocationSharingInterval: Long? = entity.locationSharingInterval
    if (_tmpLocationSharingInterval == null) {
      statement.bindNull(47)
    } else {
      statement.bindLong(47, _tmpLocationSharingInterval)
    }
    // Parameter 48 fills WHERE `id` = ?. For example, an entity with id 12 updates only the row
    // whose id is 12, and if no such row exists, no rows change.
    statement.bindLong(48, entity.id)
  }
}
