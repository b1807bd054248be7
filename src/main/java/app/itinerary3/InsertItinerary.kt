/*
 * Writes a whole Itinerary as one new row of the itinerary table with a plain INSERT. Room's
 * insertion adapter takes the SQL from createQuery and, for each entity given to its insert
 * methods, calls bind to fill the 47 placeholders and then executes the statement. bind copies
 * every column straight from the entity except four: type, refreshState and defaultPoiCategories
 * go through the converters object reached via the dao, and locationSharingMode is stored as its
 * enum name. With no conflict clause, a row that breaks a unique or primary-key constraint makes
 * the insert fail rather than overwrite.
 */
package app.itinerary3

import app.db.entity.Itinerary
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The dao is held only to reach its shared __converters instance inside bind.
 */
public class InsertItinerary(
  __db: RoomDatabase,
  private val dao: ItineraryDaoImpl,
) : EntityInsertionAdapter<Itinerary>(__db) {
  /**
   * The column order here fixes the parameter numbers used in bind. Adding, removing or reordering
   * a column means renumbering every later bind call and keeping the count of ? marks equal to the
   * column count, currently 47.
   */
  public override fun createQuery(): String =
      "INSERT INTO `itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canFenvoVio`,`defaultPoiCategories`,`refreshState`,`locationSharingMode`,`locationSharingInterval`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Each field goes to the index of its column in createQuery. A nullable value binds SQL NULL
   * when absent, because the bindLong and bindString overloads used here take non-null values.
   */
  public override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
    statement.bindLong(1, entity.id)
    statement.bindString(2, entity.refNumber)
    // The converter must return a non-null String, since bindString gets its result directly.
    statement.bindString(3, dao.__converters.typeToString(entity.type))
    // Nullable columns are read into a local first, so the null check and the bind use the same
    // value.
    val _tmpCurrentNestingConfiguration: Long? = entity.currentNestingConfiguration
    if (_tmpCurrentNestingConfiguration == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpCurrentNestingConfiguration)
    }
    // A nullable Boolean becomes 1, 0 or NULL. For example, true binds 1, false binds 0, and null
    // binds NULL rather than 0.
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
    // A non-null Boolean is always stored as 1 or 0, never NULL.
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
    // These four fields are non-null Longs and are bound as they are, with no null branch.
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
    // This is the only REAL column, bound as a Double without a null branch.
    statement.bindDouble(42, entity.homeScreenPhotoDarkening)
    val _tmp_7: Int? = entity.canFenvoVio?.let { if (it) 1 else 0 }
    if (_tmp_7 == null) {
      statement.bindNull(43)
    } else {
      statement.bindLong(43, _tmp_7.toLong())
    }
    // The converter's result may be null, and then the column is stored as NULL.
    val _tmpDefaultPoiCategories: String? = dao.__converters.poiCategoriesToString(entity.defaultPoiCategories)
    if (_tmpDefaultPoiCategories == null) {
      statement.bindNull(44)
    } else {
      statement.bindString(44, _tmpDefaultPoiCategories)
    }
    // refreshState goes through the converter and must come back non-null.
    statement.bindString(45, dao.__converters.refreshStateToString(entity.refreshState))
    // The enum constant's name is stored as text, so renaming a constant changes the value written
    // for it.
    statement.bindString(46, entity.locationSharingMode.name)
    val _tmpLocationSharingInterval: Long? = entity.locationSharingInterval
    if (_tmpLocationSharingInterval == null) {
      statement.bindNull(47)
    } else {
      // Index 47 is the last placeholder, so every ? in the statement is bound before it runs.
      statement.bindLong(47, _tmpLocationSharingInterval)
    }
  }
}
