/*
 * Room update adapter that writes a whole Itinerary row. createQuery lists every column with a
 * placeholder, and bind fills placeholders 1 to 47 in that same column order, then the WHERE id at
 * 48. The type, defaultPoiCategories and refreshState values pass through the converters held by
 * the supplied ItineraryDaoImpl. Booleans are stored as 0 or 1, and nullable fields bind NULL when
 * absent. Any column added or reordered in the SQL must be matched by the indices in bind, or
 * values land in the wrong columns.
 */
package app.itinerary3

import app.db.entity.Itinerary
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * The dao field is used only to reach __converters while binding.
 */
class UpdateItineraryStatement constructor(__db: RoomDatabase, val `dao`: ItineraryDaoImpl) :
    EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
  /**
   * OR ABORT makes a constraint conflict fail this statement instead of replacing or ignoring
   * rows; the id column is also listed and is rewritten with the value it is matched on.
   */
  public override fun createQuery(): String =
      "UPDATE OR ABORT `itinerary` SET `id` = ?,`refNumber` = ?,`type` = ?,`currentNestingConfiguration` = ?,`loggedSeparately` = ?,`logoAssetId` = ?,`destination` = ?,`travelerName` = ?,`departureDate` = ?,`returnDate` = ?,`homeScreenDescription` = ?,`photoAssetId` = ?,`holidayType` = ?,`timeZone` = ?,`isHideDays` = ?,`leadName` = ?,`leadSurname` = ?,`isOperatorUserFeatureSbi` = ?,`inspiration` = ?,`gcmRegisterId` = ?,`loginId` = ?,`isOperatorUserFeatureNotifications` = ?,`language` = ?,`clientName` = ?,`clientId` = ?,`weatherUpdateDate` = ?,`flightsUpdateDate` = ?,`loginTime` = ?,`dailyActivitiesDays` = ?,`dndCutOffTime` = ?,`isRequirePersonalDetails` = ?,`longDescription` = ?,`shortDescription` = ?,`downloadVideos` = ?,`lastRefreshTimestamp` = ?,`checkInTime` = ?,`temperatureScale` = ?,`inspirationsLabel` = ?,`allowPasscodeEntry` = ?,`defaultReferenceCode` = ?,`photobookLink` = ?,`homeScreenPhotoDarkening` = ?,`canFenvoVio` = ?,`defaultPoiCategories` = ?,`refreshState` = ?,`locationSharingMode` = ?,`locationSharingInterval` = ? WHERE `id` = ?"

  /**
   * SQLite placeholder indices are 1-based, so index n here is the nth ? in createQuery.
   */
  public override fun bind(statement: SupportSQLiteStatement, value: Itinerary) {
    statement.bindLong(1, value.id)
    statement.bindString(2, value.refNumber)
    // type is bound with bindString without a null check, so the converter must return a non-null
    // string.
    statement.bindString(3, dao.__converters.fromItineraryType(value.type))
    val _tmp: Long? = value.currentNestingConfiguration
    if (_tmp == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmp)
    }
    // Nullable Boolean mapping: null binds NULL, true binds 1 and false binds 0, so
    // loggedSeparately = false stores 0 at index 5 rather than NULL.
    val _tmp_1: Int?
    val _tmp_2: Boolean? = value.loggedSeparately
    if (_tmp_2 == null) {
      _tmp_1 = null
    } else {
      _tmp_1 = if (_tmp_2) 1 else 0
    }
    if (_tmp_1 == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmp_1.toLong())
    }
    val _tmp_3: Long? = value.logoAssetId
    if (_tmp_3 == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, _tmp_3)
    }
    val _tmp_4: String? = value.destination
    if (_tmp_4 == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, _tmp_4)
    }
    val _tmp_5: String? = value.travelerName
    if (_tmp_5 == null) {
      statement.bindNull(8)
    } else {
      statement.bindString(8, _tmp_5)
    }
    val _tmp_6: Long? = value.departureDate
    if (_tmp_6 == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmp_6)
    }
    val _tmp_7: Long? = value.returnDate
    if (_tmp_7 == null) {
      statement.bindNull(10)
    } else {
      statement.bindLong(10, _tmp_7)
    }
    val _tmp_8: String? = value.homeScreenDescription
    if (_tmp_8 == null) {
      statement.bindNull(11)
    } else {
      statement.bindString(11, _tmp_8)
    }
    val _tmp_9: Long? = value.photoAssetId
    if (_tmp_9 == null) {
      statement.bindNull(12)
    } else {
      statement.bindLong(12, _tmp_9)
    }
    val _tmp_10: String? = value.holidayType
    if (_tmp_10 == null) {
      statement.bindNull(13)
    } else {
      statement.bindString(13, _tmp_10)
    }
    val _tmp_11: String? = value.timeZone
    if (_tmp_11 == null) {
      statement.bindNull(14)
    } else {
      statement.bindString(14, _tmp_11)
    }
    // isHideDays is a non-null Boolean, so index 15 always gets 0 or 1 and never NULL; the same
    // applies at indices 18, 22, 31 and 34.
    val _tmp_12: Int = if (value.isHideDays) 1 else 0
    statement.bindLong(15, _tmp_12.toLong())
    val _tmp_13: String? = value.leadName
    if (_tmp_13 == null) {
      statement.bindNull(16)
    } else {
      statement.bindString(16, _tmp_13)
    }
    val _tmp_14: String? = value.leadSurname
    if (_tmp_14 == null) {
      statement.bindNull(17)
    } else {
      statement.bindString(17, _tmp_14)
    }
    val _tmp_15: Int = if (value.isOperatorUserFeatureSbi) 1 else 0
    statement.bindLong(18, _tmp_15.toLong())
    val _tmp_16: Long? = value.inspiration
    if (_tmp_16 == null) {
      statement.bindNull(19)
    } else {
      statement.bindLong(19, _tmp_16)
    }
    val _tmp_17: String? = value.gcmRegisterId
    if (_tmp_17 == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, _tmp_17)
    }
    val _tmp_18: String? = value.loginId
    if (_tmp_18 == null) {
      statement.bindNull(21)
    } else {
      statement.bindString(21, _tmp_18)
    }
    val _tmp_19: Int = if (value.isOperatorUserFeatureNotifications) 1 else 0
    statement.bindLong(22, _tmp_19.toLong())
    val _tmp_20: String? = value.language
    if (_tmp_20 == null) {
      statement.bindNull(23)
    } else {
      statement.bindString(23, _tmp_20)
    }
    val _tmp_21: String? = value.clientName
    if (_tmp_21 == null) {
      statement.bindNull(24)
    } else {
      statement.bindString(24, _tmp_21)
    }
    val _tmp_22: Long? = value.clientId
    if (_tmp_22 == null) {
      statement.bindNull(25)
    } else {
      statement.bindLong(25, _tmp_22)
    }
    // These four values are non-null Longs and are bound directly, so a missing date is stored as
    // whatever number the entity holds, not NULL.
    statement.bindLong(26, value.weatherUpdateDate)
    statement.bindLong(27, value.flightsUpdateDate)
    statement.bindLong(28, value.loginTime)
    statement.bindLong(29, value.dailyActivitiesDays)
    val _tmp_23: String? = value.dndCutOffTime
    if (_tmp_23 == null) {
      statement.bindNull(30)
    } else {
      statement.bindString(30, _tmp_23)
    }
    val _tmp_24: Int = if (value.isRequirePersonalDetails) 1 else 0
    statement.bindLong(31, _tmp_24.toLong())
    val _tmp_25: String? = value.longDescription
    if (_tmp_25 == null) {
      statement.bindNull(32)
    } else {
      statement.bindString(32, _tmp_25)
    }
    val _tmp_26: String? = value.shortDescription
    if (_tmp_26 == null) {
      statement.bindNull(33)
    } else {
      statement.bindString(33, _tmp_26)
    }
    val _tmp_27: Int = if (value.downloadVideos) 1 else 0
    statement.bindLong(34, _tmp_27.toLong())
    val _tmp_28: Long? = value.lastRefreshTimestamp
    if (_tmp_28 == null) {
      statement.bindNull(35)
    } else {
      statement.bindLong(35, _tmp_28)
    }
    val _tmp_29: String? = value.checkInTime
    if (_tmp_29 == null) {
      statement.bindNull(36)
    } else {
      statement.bindString(36, _tmp_29)
    }
    val _tmp_30: String? = value.temperatureScale
    if (_tmp_30 == null) {
      statement.bindNull(37)
    } else {
      statement.bindString(37, _tmp_30)
    }
    val _tmp_31: String? = value.inspirationsLabel
    if (_tmp_31 == null) {
      statement.bindNull(38)
    } else {
      statement.bindString(38, _tmp_31)
    }
    // allowPasscodeEntry uses the same three-way mapping as loggedSeparately: NULL, 1 or 0 at
    // index 39.
    val _tmp_32: Int?
    val _tmp_33: Boolean? = value.allowPasscodeEntry
    if (_tmp_33 == null) {
      _tmp_32 = null
    } else {
      _tmp_32 = if (_tmp_33) 1 else 0
    }
    if (_tmp_32 == null) {
      statement.bindNull(39)
    } else {
      statement.bindLong(39, _tmp_32.toLong())
    }
    val _tmp_34: String? = value.defaultReferenceCode
    if (_tmp_34 == null) {
      statement.bindNull(40)
    } else {
      statement.bindString(40, _tmp_34)
    }
    val _tmp_35: String? = value.photobookLink
    if (_tmp_35 == null) {
      statement.bindNull(41)
    } else {
      statement.bindString(41, _tmp_35)
    }
    // homeScreenPhotoDarkening is non-null and is converted to Double for bindDouble, so it is
    // always stored as a REAL value.
    statement.bindDouble(42, value.homeScreenPhotoDarkening.toDouble())
    // canFenvoVio also keeps null apart from false: NULL, 1 or 0 at index 43.
    val _tmp_36: Int?
    val _tmp_37: Boolean? = value.canFenvoVio
    if (_tmp_37 == null) {
      _tmp_36 = null
    } else {
      _tmp_36 = if (_tmp_37) 1 else 0
    }
    if (_tmp_36 == null) {
      statement.bindNull(43)
    } else {
      statement.bindLong(43, _tmp_36.toLong())
    }
    // The list is serialized by the converter; a null result binds NULL at index 44, so the
    // converter decides how an empty or missing list is stored.
    val _tmp_38: String? = dao.__converters.fromList(value.defaultPoiCategories)
    if (_tmp_38 == null) {
      statement.bindNull(44)
    } else {
      statement.bindString(44, _tmp_38)
    }
    // refreshState is converted to text and bound without a null check, so the converter must
    // return a non-null string.
    statement.bindString(45, dao.__converters.fromRefreshState(value.refreshState))
    // locationSharingMode is stored as the text of its name, so renaming one of its values changes
    // what is written.
    statement.bindString(46, value.locationSharingMode.name)
    val _tmpLocationSharingInterval: Long? = value.locationSharingInterval
    if (_tmpLocationSharingInterval == null) {
      statement.bindNull(47)
    } else {
      statement.bindLong(47, _tmpLocationSharingInterval)
    }
    // Index 48 is the WHERE clause; it gets the same id as index 1, so the row is found by its
    // current id and its id column stays unchanged.
    statement.bindLong(48, value.id)
  }
}
