/*
 * Builds, checks and serves a Room SQLite database of 33 tables for the abstract GalsatiaDatabase.
 * Room first calls createOpenHelper, which wraps a schema delegate in a RoomOpenHelper. That
 * helper then drives the file's life: createAllTables and onCreate for a new file, the listed
 * migrations or dropAllTables for an older one, onValidateSchema to compare every table with its
 * expected shape, and onOpen to attach the connection and the invalidation tracker. Once the
 * database is open, each accessor builds its DAO on first use around this instance, and
 * getRequiredTypeConverters reports the converter needs of the same implementation classes.
 * clearAllTables empties the same tables inside one transaction and compacts the file afterwards.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import app.database.migrations.Migration7To8
import app.database.migrations.Migration8To9
import app.database.migrations.Migration10To11
import app.database.migrations.Migration11To12
import app.database.migrations.Migration13To14
import app.database.migrations.Migration14To15
import app.database.migrations.Migration15To16
import app.database.migrations.Migration16To17
import app.database.migrations.Migration19To20
import app.database.migrations.Migration20To21
import app.database.migrations.Migration21To22

import app.itinerary3.AssetDataSource
import app.itinerary3.AuthEmailDao
import itinerary.AuthEmailDaoImpl
import app.itinerary3.AuthEmailStoreImpl
import app.itinerary3.AuthUserDao_Impl
import app.itinerary3.ClientDao
import app.itinerary3.ClientDaoImpl
import app.itinerary3.DailyDaoImpl
import app.itinerary3.DailyDocumentDao
import app.itinerary3.DailyDocumentRepository
import itinerary.DirectoryDao
import app.itinerary3.DoNotDisturbDao
import app.itinerary3.DoNotDisturbDataSource
import app.itinerary3.DocumentDao
import app.itinerary3.DocumentDaoImpl
import app.itinerary3.FlightDaoImpl
import app.itinerary3.InspirationDao
import app.itinerary3.InspirationDaoImpl
import app.itinerary3.ItemDao
import app.itinerary3.ItemDao2
import app.itinerary3.ItineraryDayDao
import app.itinerary3.ItineraryDaoImpl
import app.itinerary3.ItineraryRefreshDao
import app.itinerary3.ItineraryStore
import app.itinerary3.JournalDaoImpl
import app.itinerary3.LabelDao
import app.itinerary3.LocationDaoImpl
import app.itinerary3.MenuButtonDao
import app.itinerary3.MenuButtonDao2
import app.itinerary3.MessageDao
import app.itinerary3.MessageDao2
import app.itinerary3.NotificationDao
import app.itinerary3.NotificationDao2
import app.itinerary3.OperatorInfoDao
import app.itinerary3.OperatorInfoSync
import app.itinerary3.OverlayImageDao
import app.itinerary3.OverlayImageDataSource
import app.itinerary3.OverlayRowDao
import app.itinerary3.OverlayRowDataSource
import app.itinerary3.ReferenceCodeDao
import app.itinerary3.ReferenceHistoryDao
import app.itinerary3.ScreenLabelDaoImpl
import app.itinerary3.StayDao
import app.itinerary3.StayDao_Impl
import app.itinerary3.WeatherDao
import app.itinerary3.WeatherDaoImpl

import app.assets.AssetDao
import app.assets.DirectoryDaoImpl
import app.assets.DocumentRepository
import app.assets.FileAssetDao

import app.itinerary.overlay.ItineraryWaypointDao
import app.itinerary.overlay.MapOverlayDao
import app.itinerary.overlay.MapOverlayStore
import app.itinerary.overlay.PoiItineraryDao
import app.itinerary.overlay.PoiItineraryRepository
import app.itinerary.overlay.PointOfInterestDao
import app.itinerary.overlay.PointOfInterestDaoImpl
import app.itinerary.overlay.TrackPoiDao
import app.itinerary.overlay.TrackPoiDaoImpl
import app.itinerary.overlay.WaypointDaoImpl

import app.feature.db.FeatureDao
import app.feature.db.FeatureDaoImpl
import app.feature.db.FeatureLookupDao
import feature.FeatureLookupDaoImpl

import dao.ButtonDao
import dao.ButtonDaoImpl

/**
 * Concrete GalsatiaDatabase that creates, checks, clears and drops the 33 tables of schema version
 * 24, and hands out one DAO implementation per accessor. The table lists in createAllTables,
 * dropAllTables, clearAllTables, onValidateSchema and createInvalidationTracker must name the same
 * tables.
 */
class GalsatiaDatabase_Impl : GalsatiaDatabase() {
    /**
     * Built on the first call to messageDao() and reused after that. Kotlin's lazy uses
     * synchronized initialisation by default, so threads racing on the first call still share one
     * MessageDao2. Each DAO is given this database, so its queries and transactions run through
     * this instance's open helper.
     */
    private val _messageDao: Lazy<MessageDao> = lazy {
        MessageDao2(this)
    }

    /**
     * The declared type is the interface the accessor returns, and the constructor names the
     * implementation. getRequiredTypeConverters pairs the same two classes, so changing one side
     * without the other reports converters for a class the accessor never returns.
     */
    private val _notificationDao: Lazy<NotificationDao> = lazy {
        NotificationDao2(this)
    }

    /**
     * Constructing GalsatiaDatabase_Impl runs none of these lambdas. StayDao_Impl exists only
     * after stayDao() is first read.
     */
    private val _stayDao: Lazy<StayDao> = lazy { StayDao_Impl(this)}

    /**
     * Declared as OperatorInfoSync but filled by OperatorInfoDao. Callers only ever see the
     * OperatorInfoSync type, through operatorInfoSync().
     */
    private val _operatorInfoSync: Lazy<OperatorInfoSync> = lazy {
        OperatorInfoDao(this)
    }

    /**
     * DoNotDisturbDao sits behind the DoNotDisturbDataSource type. The lambda compiles only while
     * DoNotDisturbDao keeps implementing that interface and keeps a constructor that takes this
     * database.
     */
    private val _doNotDisturbDataSource: Lazy<DoNotDisturbDataSource> = lazy { DoNotDisturbDao(this)}

    /**
     * FeatureLookupDaoImpl is imported from a different package than its interface
     * FeatureLookupDao. Moving either class means updating both the import and the converter map
     * entry that names it.
     */
    private val _featureLookupDao: Lazy<FeatureLookupDao> = lazy {
        FeatureLookupDaoImpl(this)
    }

    /**
     * One FeatureDaoImpl per database instance. A second GalsatiaDatabase_Impl gets its own DAOs,
     * because these fields are per instance, not shared.
     */
    private val _featureDao: Lazy<FeatureDao> = lazy { FeatureDaoImpl(this)}

    /**
     * The implementation name does not match the interface here: DirectoryDaoImpl, from
     * app.assets, serves DocumentRepository. It is unrelated to the DirectoryDao that
     * directoryDao() returns.
     */
    private val _documentRepository: Lazy<DocumentRepository> = lazy { DirectoryDaoImpl(this)}

    /**
     * ButtonDao and ButtonDaoImpl come from the dao package rather than the itinerary packages
     * used by most other fields.
     */
    private val _buttonDao: Lazy<ButtonDao> = lazy { ButtonDaoImpl(this)}

    /**
     * FileAssetDao is the implementation and AssetDao the interface. The converter map lists them
     * under the same pairing.
     */
    private val _assetDao: Lazy<AssetDao> = lazy{ FileAssetDao(this)}

    /**
     * ScreenLabelDaoImpl is returned as LabelDao from labelDao().
     */
    private val _labelDao: Lazy<LabelDao> = lazy { ScreenLabelDaoImpl(this)}

    /**
     * Here the interface is MenuButtonDao2 and the implementation MenuButtonDao, the reverse of
     * the suffix pattern in the message and notification fields. The converter map and
     * menuButtonDao() use MenuButtonDao2 as the key and return type to match.
     */
    private val _menuButtonDao: Lazy<MenuButtonDao2> = lazy {
        MenuButtonDao(this)
    }

    /**
     * InspirationDaoImpl behind InspirationDao. Built lazily like every other DAO field.
     */
    private val _inspirationDao: Lazy<InspirationDao> = lazy { InspirationDaoImpl(this)}

    /**
     * OverlayRowDao implements OverlayRowDataSource. The accessor and the converter map both use
     * the DataSource type.
     */
    private val _overlayRowDataSource: Lazy<OverlayRowDataSource> = lazy { OverlayRowDao(this)}

    /**
     * OverlayImageDao behind OverlayImageDataSource, following the same pairing as the overlay row
     * field above.
     */
    private val _overlayImageDataSource: Lazy<OverlayImageDataSource> = lazy { OverlayImageDao(this)}

    /**
     * WeatherDaoImpl, created on the first weatherDao() call.
     */
    private val _weatherDao: Lazy<WeatherDao> = lazy {  WeatherDaoImpl(this) }

    /**
     * LocationDaoImpl is exposed only as AssetDataSource. Code asking for AssetDataSource receives
     * this location-named implementation.
     */
    private val _assetDataSource: Lazy<AssetDataSource> = lazy {  LocationDaoImpl(this) }

    /**
     * DailyDaoImpl is exposed as ItineraryRefreshDao.
     */
    private val _itineraryRefreshDao: Lazy<ItineraryRefreshDao> = lazy { DailyDaoImpl(this)}

    /**
     * DailyDocumentDao is the implementation and DailyDocumentRepository the exposed type.
     */
    private val _dailyDocumentRepository: Lazy<DailyDocumentRepository> = lazy { DailyDocumentDao(this)}

    /**
     * DocumentDaoImpl behind DocumentDao. This is a separate object from the DirectoryDaoImpl
     * returned by documentRepository().
     */
    private val _documentDao: Lazy<DocumentDao> = lazy { DocumentDaoImpl(this) }

    /**
     * ClientDaoImpl behind ClientDao.
     */
    private val _clientDao: Lazy<ClientDao> = lazy { ClientDaoImpl(this)}

    /**
     * PoiItineraryDao is the implementation, and PoiItineraryRepository the interface from the
     * overlay package.
     */
    private val _poiItineraryRepository: Lazy<PoiItineraryRepository> = lazy { PoiItineraryDao(this)}

    /**
     * PointOfInterestDaoImpl behind PointOfInterestDao, both from the overlay package.
     */
    private val _pointOfInterestDao: Lazy<PointOfInterestDao> = lazy { PointOfInterestDaoImpl(this) }

    /**
     * FlightDaoImpl is exposed as ItemDao2.
     */
    private val _itemDao2: Lazy<ItemDao2> = lazy { FlightDaoImpl(this)}

    /**
     * JournalDaoImpl is exposed as ItineraryDayDao.
     */
    private val _itineraryDayDao: Lazy<ItineraryDayDao> = lazy { JournalDaoImpl(this)}

    /**
     * ReferenceHistoryDao is the implementation behind ReferenceCodeDao.
     */
    private val _referenceCodeDao: Lazy<ReferenceCodeDao> = lazy {  ReferenceHistoryDao(this)}

    /**
     * ItineraryDaoImpl is exposed as ItineraryStore.
     */
    private val _itineraryStore: Lazy<ItineraryStore> = lazy { ItineraryDaoImpl(this)}

    /**
     * WaypointDaoImpl is exposed as ItineraryWaypointDao.
     */
    private val _itineraryWaypointDao: Lazy<ItineraryWaypointDao> = lazy { WaypointDaoImpl(this)}

    /**
     * TrackPoiDaoImpl behind TrackPoiDao.
     */
    private val _trackPoiDao: Lazy<TrackPoiDao> = lazy { TrackPoiDaoImpl(this)}

    /**
     * MapOverlayDao is the implementation and MapOverlayStore the exposed type.
     */
    private val _mapOverlayStore: Lazy<MapOverlayStore> = lazy {
        MapOverlayDao(this)
    }

    /**
     * AuthUserDao_Impl fills the DirectoryDao type imported from the itinerary package. This is
     * not the app.assets DirectoryDaoImpl used for DocumentRepository.
     */
    private val _directoryDao: Lazy<DirectoryDao> = lazy { AuthUserDao_Impl(this)}

    /**
     * AuthEmailDaoImpl is imported from a different package than AuthEmailDao.
     */
    private val _authEmailDao: Lazy<AuthEmailDao> = lazy { AuthEmailDaoImpl(this)}

    /**
     * AuthEmailStoreImpl is exposed as ItemDao.
     */
    private val _itemDao: Lazy<ItemDao> = lazy { AuthEmailStoreImpl(this)}

    /**
     * The two empty maps tell the tracker that no table is shadowed by another and no view depends
     * on tables, so observation is keyed only by the 33 names that follow. An observer naming a
     * table that is absent from this list is rejected by the tracker.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "message","notification","stay_data","operator_info","donotdisturbs","DbNestedItinerary","DbFeature","directories","file_asset","button","screen_label","menu_button","inspiration","overlay_row","overlay_image","weather","location","daily","daily_document","document","client","poi_itinerary","point_of_interest","db_flight","journal","reference_history","itinerary","waypoint","track_poi","map_overlay","auth_user","auth_itinerary","auth_email")

    /**
     * Room calls this while initialising the database. The helper it returns handles every later
     * create, upgrade and open of the file, so all schema work in this class runs through the
     * delegate built here.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // 25 is the version the file is opened against, and a file with a lower stored version
        // goes through the migrations. The first hash string after the delegate must equal the one
        // createAllTables inserts: on open, RoomOpenHelper compares the stored hash with it and
        // refuses to open when neither this hash nor the second fallback hash matches.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(25) {
            // RoomOpenHelper calls this to create the schema on a new file, and again after
            // dropAllTables during a destructive fallback. Each CREATE uses IF NOT EXISTS, so it
            // leaves an existing table alone. Column names, types, NOT NULL, key order and DEFAULT
            // text here must agree with the TableInfo maps in onValidateSchema, or the next
            // validation fails.
            override
             fun createAllTables(db: SupportSQLiteDatabase): Unit {
                // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after
                // deletes, and records the highest one in sqlite_sequence. Columns without NOT
                // NULL, such as backendId and notificationId, are the ones onValidateSchema marks
                // as nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` TEXT, `itineraryId` INTEGER NOT NULL, `notificationId` INTEGER, `text` TEXT, `type` TEXT, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)")
                // type is INTEGER here, while message.type is TEXT. Of the twenty columns, only
                // id, content, type, notifiedAt, isRead and isShowed are NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `notifiedAt` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isShowed` INTEGER NOT NULL, `itinerary` INTEGER, `inspiration` INTEGER, `locationOfDay` INTEGER, `latitude` REAL, `longitude` REAL, `fromDay` INTEGER, `toDay` INTEGER, `locationName` TEXT, `showAt` INTEGER, `deliveryAt` INTEGER, `relativeTo` TEXT, `createdAt` INTEGER, `flightId` INTEGER)")
                // Keyed by itineraryId alone, so the table holds at most one row per itinerary.
                // The key has no AUTOINCREMENT, so the inserted row's itineraryId is stored as
                // given.
                db.execSQL("CREATE TABLE IF NOT EXISTS `stay_data` (`itineraryId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `startTimestamp` INTEGER, `endTimestamp` INTEGER, PRIMARY KEY(`itineraryId`))")
                // operator_info gets its own id, and itineraryId is an ordinary column. One
                // itinerary can therefore have several rows here, unlike stay_data.
                db.execSQL("CREATE TABLE IF NOT EXISTS `operator_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `intro` TEXT, `name` TEXT, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, `website` TEXT, `facebookUrl` TEXT, `twitterUrl` TEXT, `instagramUrl` TEXT)")
                // The key is requestedAt. Two requests carrying the same requestedAt value, for
                // example both 1000, target the same row, and the DAO's conflict strategy decides
                // what happens.
                db.execSQL("CREATE TABLE IF NOT EXISTS `donotdisturbs` (`requestedAt` INTEGER NOT NULL, `time` INTEGER NOT NULL, `bookingName` TEXT NOT NULL, `roomNumber` TEXT, `deviceToken` TEXT NOT NULL, `validUntil` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, PRIMARY KEY(`requestedAt`))")
                // Keyed by locationId, not itineraryId, so a given locationId can hold only one
                // row across all itineraries.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbNestedItinerary` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `nestedItineraryId` INTEGER NOT NULL, `shortDescription` TEXT, `longDescription` TEXT, `displayBookNow` INTEGER, PRIMARY KEY(`locationId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `DbFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `iconId` INTEGER NOT NULL, `name` TEXT NOT NULL, `isFeatured` INTEGER NOT NULL, `groupName` TEXT NOT NULL)")
                // backendDirectoryId is the INTEGER PRIMARY KEY, so inserting it as null lets
                // SQLite assign it. parentId is a plain nullable column with no foreign key, so no
                // constraint ties it to another row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `directories` (`backendDirectoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT, `itineraryId` INTEGER NOT NULL, `backgroundImageId` INTEGER, `videoId` INTEGER, `parentId` INTEGER, `weekdaysRestriction` INTEGER NOT NULL, `position` INTEGER NOT NULL, `entityType` TEXT NOT NULL)")
                // The key has no AUTOINCREMENT, and a row keeps the id it was inserted with.
                // shouldDownloadFreshFile is NOT NULL, so every insert must set it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `file_asset` (`id` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `localPath` TEXT, `fileName` TEXT, `url` TEXT, `shouldDownloadFreshFile` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // ownerId is NOT NULL with no foreign key, so a button row stays even when its
                // owner's row is deleted elsewhere.
                db.execSQL("CREATE TABLE IF NOT EXISTS `button` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `webpageUrl` TEXT, `ownerId` INTEGER NOT NULL, `assetId` INTEGER)")
                // Composite key: one label per pair of itinerary and screen. For example, the pair
                // (7, a screen name) can appear only once, while itinerary 7 can have labels for
                // many screens.
                db.execSQL("CREATE TABLE IF NOT EXISTS `screen_label` (`itineraryId` INTEGER NOT NULL, `screen` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`itineraryId`, `screen`))")
                // itineraryId and dailyId are both nullable, so a menu button row may belong to
                // either one, both or neither, as far as the schema is concerned.
                db.execSQL("CREATE TABLE IF NOT EXISTS `menu_button` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `dailyId` INTEGER, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `segueId` INTEGER, `iconId` INTEGER NOT NULL, `startAt` INTEGER, `endAt` INTEGER, `startAtRelativeTo` TEXT, `endAtRelativeTo` TEXT, `requirePersonalDetails` INTEGER)")
                // inspiration.id has no AUTOINCREMENT and is stored as inserted. referenceCode is
                // the only other required column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `inspiration` (`id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `label` TEXT, `contactEmail` TEXT, `contactPhoneNumber` TEXT, `logoAssetId` INTEGER, `updateTime` INTEGER, `firebaseToken` TEXT, `loginId` TEXT, PRIMARY KEY(`id`))")
                // overlay_row refers to inspiration through inspirationId without a foreign key.
                // Deleting an inspiration therefore leaves its rows here unless the DAO removes
                // them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `overlay_row` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `position` INTEGER NOT NULL, `inspirationId` INTEGER NOT NULL)")
                // overlay_image hangs off overlay_row through overlayRowId, with no foreign key,
                // the same way overlay_row hangs off inspiration.
                db.execSQL("CREATE TABLE IF NOT EXISTS `overlay_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `description` TEXT, `overlayRowId` INTEGER NOT NULL, `assetId` INTEGER)")
                // One row per locationId, with the weather kept as a JSON string. itineraryId is
                // not part of the key, so two itineraries sharing a locationId share one row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `weather` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`locationId`))")
                // The three flag columns showInMaps, showInWeather and availableOffline are NOT
                // NULL INTEGERs, and latitude and longitude are required REALs.
                db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `webpageUrl` TEXT, `showInMaps` INTEGER NOT NULL, `showInWeather` INTEGER NOT NULL, `availableOffline` INTEGER NOT NULL, `timezoneName` TEXT, `assetId` INTEGER)")
                // The DEFAULT false text must match the "false" string given to hideDayInfo's
                // TableInfo.Column in onValidateSchema. The default fills the column when an
                // insert omits it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day` INTEGER NOT NULL, `position` INTEGER NOT NULL, `headline` TEXT, `shortInformation` TEXT, `hideDayInfo` INTEGER NOT NULL DEFAULT false, `assetId` INTEGER, `itineraryId` INTEGER NOT NULL, `locationId` INTEGER)")
                // dailyId links each document to a daily row by value only, with no foreign key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `daily_document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `dailyId` INTEGER NOT NULL, `pdfAssetId` INTEGER, `webpageUrl` TEXT)")
                // category is required, while position is nullable here, unlike the required
                // position columns in location and daily.
                db.execSQL("CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `webpageUrl` TEXT, `itineraryId` INTEGER NOT NULL, `position` INTEGER, `category` TEXT NOT NULL, `assetId` INTEGER)")
                // backendId defaults to 0 and hasPersonalisedContent to false. Those DEFAULT texts
                // must appear verbatim as "0" and "false" in the client TableInfo below.
                db.execSQL("CREATE TABLE IF NOT EXISTS `client` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER NOT NULL DEFAULT 0, `fullName` TEXT NOT NULL, `friendlyName` TEXT, `hasPersonalisedContent` INTEGER NOT NULL DEFAULT false, `isCurrentForAuthenticatedUser` INTEGER, `itineraryId` INTEGER NOT NULL)")
                // Composite key (itineraryId, poiId): a POI appears once per itinerary. type is
                // not part of the key, so the same pair cannot hold two rows of different types.
                db.execSQL("CREATE TABLE IF NOT EXISTS `poi_itinerary` (`itineraryId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, `type` TEXT NOT NULL, `position` INTEGER, PRIMARY KEY(`itineraryId`, `poiId`))")
                // id is stored as inserted. Only the coordinates are required, and every
                // descriptive column is nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `point_of_interest` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `infoLabel` TEXT, `country` TEXT, `webpageUrl` TEXT, `iconId` INTEGER, `iconLabel` TEXT, `longDescription` TEXT, `assetId` INTEGER, `color` TEXT, PRIMARY KEY(`id`))")
                // Every departure and arrival field except the status and airline code is NOT
                // NULL, so a row with a missing gate or terminal must carry some non-null text.
                // The time offsets are REAL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `db_flight` (`id` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))")
                // The key is the TEXT uuid, so callers create it and SQLite never assigns one.
                // syncAction and lastUpdated are required on every row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `journal` (`uuid` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, `username` TEXT, `day` INTEGER NOT NULL, `position` INTEGER, `content` TEXT, `isOwner` INTEGER NOT NULL, `imageLastUpdated` INTEGER, `lastUpdated` INTEGER NOT NULL, `syncAction` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`uuid`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `reference_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refCode` TEXT NOT NULL, `insertTime` INTEGER NOT NULL, `isInspiration` INTEGER NOT NULL)")
                // refreshState defaults to the quoted literal 'none', and homeScreenPhotoDarkening
                // to 0. The quoted form is what onValidateSchema expects back as the default text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `logoAssetId` INTEGER, `destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photoAssetId` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `language` TEXT, `clientName` TEXT, `clientId` INTEGER, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, `allowPasscodeEntry` INTEGER, `defaultReferenceCode` TEXT, `photobookLink` TEXT, `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0, `canFenvoVio` INTEGER, `defaultPoiCategories` TEXT DEFAULT false, `refreshState` TEXT NOT NULL DEFAULT 'none', PRIMARY KEY(`id`))")
                // Adds a column that onValidateSchema expects on itinerary. A NOT NULL column
                // added by ALTER TABLE needs a non-null default, which is why it carries DEFAULT
                // 'NONE'. The statement must follow the CREATE so that the table exists.
                db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `locationSharingMode` TEXT NOT NULL DEFAULT 'NONE'")
                // Added as nullable with no default, so rows present at the time read back NULL
                // here.
                db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `locationSharingInterval` INTEGER")
                // Points belong to a track through trackId, and position orders them within it.
                // Neither is tied by a foreign key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `waypoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `position` INTEGER NOT NULL)")
                // A pure link table with both columns as the key, so each track and POI pair is
                // stored once.
                db.execSQL("CREATE TABLE IF NOT EXISTS `track_poi` (`trackId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `poiId`))")
                // The key is a BLOB uuid, and the four corners each take a latitude and a
                // longitude. All twelve columns are NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `map_overlay` (`uuid` BLOB NOT NULL, `type` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `assetId` INTEGER NOT NULL, `topLeftlatitude` REAL NOT NULL, `topLeftlongitude` REAL NOT NULL, `topRightlatitude` REAL NOT NULL, `topRightlongitude` REAL NOT NULL, `bottomRightlatitude` REAL NOT NULL, `bottomRightlongitude` REAL NOT NULL, `bottomLeftlatitude` REAL NOT NULL, `bottomLeftlongitude` REAL NOT NULL, PRIMARY KEY(`uuid`))")
                // auth_user and auth_email have the same two-column shape, but they are separate
                // tables with separate id sequences.
                db.execSQL("CREATE TABLE IF NOT EXISTS `auth_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL)")
                // Dates here are TEXT columns, unlike the INTEGER timestamps in other tables.
                // isDefault and inProgress are required flags.
                db.execSQL("CREATE TABLE IF NOT EXISTS `auth_itinerary` (`id` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `label` TEXT, `destination` TEXT, `holidayType` TEXT, `date` TEXT, `authUserName` TEXT, `friendlyName` TEXT, `bookingName` TEXT, `bookingEmail` TEXT, `bookingStartDate` TEXT, `bookingEndDate` TEXT, `isDefault` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `auth_email` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL)")
                // Holds the identity hash Room checks on open. IF NOT EXISTS keeps a second run of
                // createAllTables harmless.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE overwrites the fixed row that RoomOpenHelper reads, instead of
                // failing on a duplicate key. The hash must stay equal to the first hash passed to
                // RoomOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e4b1c0f5a7d4e21b8a36c2d71f0e5a3')")
            }

            // RoomOpenHelper calls this when it falls back to a destructive migration, and calls
            // createAllTables right after. IF EXISTS lets the drop pass over tables a partly built
            // file never had. The list must name the same 33 tables as createAllTables, or a
            // leftover table survives the rebuild.
            override
             fun dropAllTables(db: SupportSQLiteDatabase): Unit {
                db.execSQL("DROP TABLE IF EXISTS `message`")
                db.execSQL("DROP TABLE IF EXISTS `notification`")
                db.execSQL("DROP TABLE IF EXISTS `stay_data`")
                db.execSQL("DROP TABLE IF EXISTS `operator_info`")
                db.execSQL("DROP TABLE IF EXISTS `donotdisturbs`")
                db.execSQL("DROP TABLE IF EXISTS `DbNestedItinerary`")
                db.execSQL("DROP TABLE IF EXISTS `DbFeature`")
                db.execSQL("DROP TABLE IF EXISTS `directories`")
                db.execSQL("DROP TABLE IF EXISTS `file_asset`")
                db.execSQL("DROP TABLE IF EXISTS `button`")
                db.execSQL("DROP TABLE IF EXISTS `screen_label`")
                db.execSQL("DROP TABLE IF EXISTS `menu_button`")
                db.execSQL("DROP TABLE IF EXISTS `inspiration`")
                db.execSQL("DROP TABLE IF EXISTS `overlay_row`")
                db.execSQL("DROP TABLE IF EXISTS `overlay_image`")
                db.execSQL("DROP TABLE IF EXISTS `weather`")
                db.execSQL("DROP TABLE IF EXISTS `location`")
                db.execSQL("DROP TABLE IF EXISTS `daily`")
                db.execSQL("DROP TABLE IF EXISTS `daily_document`")
                db.execSQL("DROP TABLE IF EXISTS `document`")
                db.execSQL("DROP TABLE IF EXISTS `client`")
                db.execSQL("DROP TABLE IF EXISTS `poi_itinerary`")
                db.execSQL("DROP TABLE IF EXISTS `point_of_interest`")
                db.execSQL("DROP TABLE IF EXISTS `db_flight`")
                db.execSQL("DROP TABLE IF EXISTS `journal`")
                db.execSQL("DROP TABLE IF EXISTS `reference_history`")
                db.execSQL("DROP TABLE IF EXISTS `itinerary`")
                db.execSQL("DROP TABLE IF EXISTS `waypoint`")
                db.execSQL("DROP TABLE IF EXISTS `track_poi`")
                db.execSQL("DROP TABLE IF EXISTS `map_overlay`")
                db.execSQL("DROP TABLE IF EXISTS `auth_user`")
                db.execSQL("DROP TABLE IF EXISTS `auth_itinerary`")
                db.execSQL("DROP TABLE IF EXISTS `auth_email`")
                // mCallbacks is null when the builder received no callbacks. Each callback hears
                // about the destructive migration only after all the drops have run.
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onDestructiveMigration(db)
                    }
                }
            }

            // RoomOpenHelper calls this after createAllTables on a new file, so callbacks that
            // seed rows find the tables already present.
            override
             fun onCreate(db: SupportSQLiteDatabase): Unit {
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
            }

            // Runs on every open, after creation, upgrade and the identity check.
            override
             fun onOpen(db: SupportSQLiteDatabase): Unit {
                // mDatabase must point at this connection before the tracker is set up, because
                // the tracker and RoomDatabase's transaction helpers work through it.
                mDatabase = db
                // Prepares the invalidation tracker on this connection before user onOpen
                // callbacks run, so those callbacks see a database that is already tracked.
                internalInitInvalidationTracker(db)
                val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onOpen(db)
                    }
                }
            }

            // Nothing needs preparing before migrations. RoomOpenHelper still calls this first on
            // each upgrade.
            override
             fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
            }

            // Runs after the migrations and their validation.
            override
             fun onPostMigrate(db: SupportSQLiteDatabase): Unit {
                // Removes any triggers that follow Room's naming for FTS content sync. None of the
                // tables here is an FTS table, so this normally finds nothing to drop.
                dropFtsSyncTriggers(db)
            }

            // Checks the tables in the same order as createAllTables and returns at the first
            // mismatch, with a message naming that table and its entity class; later tables are
            // not read. RoomOpenHelper throws with this message when the result is invalid, so a
            // migration that leaves any column different stops the open.
            override
             fun onValidateSchema(db: SupportSQLiteDatabase): ValidationResult {
                // TableInfo.Column takes the name, declared type, not-null flag, primary key
                // position, default text, and a marker saying the description comes from the
                // entity. Key position is 0 for ordinary columns and counts from 1 for key columns
                // in PRIMARY KEY order. The HashMap capacity is only a sizing hint.
                val _columnsMessage: HashMap<String, TableInfo.Column> = HashMap(8)
                // notNull is true and the key position is 1 because createAllTables declares id
                // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL. backendId below is false because its
                // SQL lacks NOT NULL.
                _columnsMessage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsMessage.put("backendId", TableInfo.Column("backendId", "TEXT", false, 0, null, 1))
                _columnsMessage.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsMessage.put("notificationId", TableInfo.Column("notificationId", "INTEGER", false, 0, null, 1))
                _columnsMessage.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
                _columnsMessage.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                _columnsMessage.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
                _columnsMessage.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, 1))
                // No table in this schema declares foreign keys or indices, so every such set in
                // this method is empty. Adding either to the SQL above needs a matching entry
                // here, because the comparison includes them.
                val _foreignKeysMessage: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesMessage: HashSet<TableInfo.Index> = HashSet(0)
                val _infoMessage: TableInfo = TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage)
                // read builds the found side from SQLite's table information on this connection. A
                // table that does not exist comes back with no columns, so it can never equal the
                // expected info.
                val _existingMessage: TableInfo = TableInfo.read(db, "message")
                // The comparison covers the name, the columns and the foreign keys. A difference
                // in one column, such as isRead losing NOT NULL, is enough to end validation here.
                if (!_infoMessage.equals(_existingMessage)) {
                    // The failure text reads
                    // "message(galsatia.pgs.com.galsatia.components.database.model.DbMessage).", then
                    // " Expected:" with the expected TableInfo, then " Found:" with what the file
                    // holds. trimMargin strips everything up to and including each leading "|".
                    // The leading space before Expected and Found survives because it comes after
                    // the bar.
                    return ValidationResult(false, """
                           |message(galsatia.pgs.com.galsatia.components.database.model.DbMessage).
                           | Expected:
                           |""".trimMargin() + _infoMessage + """
                           | Found:
                           |""".trimMargin() + _existingMessage)
                }
                // Twenty columns are expected. notification.type is checked as INTEGER,
                // independently of message.type, which is TEXT.
                val _columnsNotification: HashMap<String, TableInfo.Column> = HashMap(20)
                _columnsNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsNotification.put("content", TableInfo.Column("content", "TEXT", true, 0, null, 1))
                _columnsNotification.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
                _columnsNotification.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, 1))
                _columnsNotification.put("notifiedAt", TableInfo.Column("notifiedAt", "INTEGER", true, 0, null, 1))
                _columnsNotification.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, 1))
                _columnsNotification.put("isShowed", TableInfo.Column("isShowed", "INTEGER", true, 0, null, 1))
                _columnsNotification.put("itinerary", TableInfo.Column("itinerary", "INTEGER", false, 0, null, 1))
                _columnsNotification.put("inspiration", TableInfo.Column("inspiration", "INTEGER", false, 0, null, 1))
                _columnsNotification.put("locationOfDay", TableInfo.Column("locationOfDay", "INTEGER", false, 0, null, 1))
                _columnsNotification.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null, 1))
                _columnsNotification.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null, 1))
                _columnsNotification.put("fromDay", TableInfo.Column("fromDay", "INTEGER", false, 0, null, 1))
                _columnsNotification.put("toDay", TableInfo.Column("toDay", "INTEGER", false, 0, null, 1))
                _columnsNotification.put("locationName", TableInfo.Column("locationName", "TEXT", false, 0, null, 1))
                _columnsNotification.put("showAt", TableInfo.Column("showAt", "INTEGER", false, 0, null, 1))
                _columnsNotification.put("deliveryAt", TableInfo.Column("deliveryAt", "INTEGER", false, 0, null, 1))
                _columnsNotification.put("relativeTo", TableInfo.Column("relativeTo", "TEXT", false, 0, null, 1))
                _columnsNotification.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1))
                _columnsNotification.put("flightId", TableInfo.Column("flightId", "INTEGER", false, 0, null, 1))
                val _foreignKeysNotification: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesNotification: HashSet<TableInfo.Index> = HashSet(0)
                val _infoNotification: TableInfo = TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification)
                val _existingNotification: TableInfo = TableInfo.read(db, "notification")
                if (!_infoNotification.equals(_existingNotification)) {
                    // Only the table name and entity class path change between these failure
                    // messages. They appear in the thrown error and have no effect on whether
                    // validation passes.
                    return ValidationResult(false, """
                           |notification(galsatia.pgs.com.galsatia.components.database.model.DbNotification).
                           | Expected:
                           |""".trimMargin() + _infoNotification + """
                           | Found:
                           |""".trimMargin() + _existingNotification)
                }
                // itineraryId is the key, so it carries position 1 instead of 0. Every other
                // column is nullable.
                val _columnsStayData: HashMap<String, TableInfo.Column> = HashMap(5)
                _columnsStayData.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1, null, 1))
                _columnsStayData.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
                _columnsStayData.put("email", TableInfo.Column("email", "TEXT", false, 0, null, 1))
                _columnsStayData.put("startTimestamp", TableInfo.Column("startTimestamp", "INTEGER", false, 0, null, 1))
                _columnsStayData.put("endTimestamp", TableInfo.Column("endTimestamp", "INTEGER", false, 0, null, 1))
                val _foreignKeysStayData: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesStayData: HashSet<TableInfo.Index> = HashSet(0)
                val _infoStayData: TableInfo = TableInfo("stay_data", _columnsStayData, _foreignKeysStayData, _indicesStayData)
                val _existingStayData: TableInfo = TableInfo.read(db, "stay_data")
                if (!_infoStayData.equals(_existingStayData)) {
                    return ValidationResult(false, """
                           |stay_data(galsatia.pgs.com.galsatia.components.database.model.DbStayData).
                           | Expected:
                           |""".trimMargin() + _infoStayData + """
                           | Found:
                           |""".trimMargin() + _existingStayData)
                }
                // Eleven columns. id is the autoincrement key, and only id and itineraryId are
                // required.
                val _columnsOperatorInfo: HashMap<String, TableInfo.Column> = HashMap(11)
                _columnsOperatorInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsOperatorInfo.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsOperatorInfo.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null, 1))
                _columnsOperatorInfo.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
                _columnsOperatorInfo.put("address", TableInfo.Column("address", "TEXT", false, 0, null, 1))
                _columnsOperatorInfo.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1))
                _columnsOperatorInfo.put("email", TableInfo.Column("email", "TEXT", false, 0, null, 1))
                _columnsOperatorInfo.put("website", TableInfo.Column("website", "TEXT", false, 0, null, 1))
                _columnsOperatorInfo.put("facebookUrl", TableInfo.Column("facebookUrl", "TEXT", false, 0, null, 1))
                _columnsOperatorInfo.put("twitterUrl", TableInfo.Column("twitterUrl", "TEXT", false, 0, null, 1))
                _columnsOperatorInfo.put("instagramUrl", TableInfo.Column("instagramUrl", "TEXT", false, 0, null, 1))
                val _foreignKeysOperatorInfo: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesOperatorInfo: HashSet<TableInfo.Index> = HashSet(0)
                val _infoOperatorInfo: TableInfo = TableInfo("operator_info", _columnsOperatorInfo, _foreignKeysOperatorInfo, _indicesOperatorInfo)
                val _existingOperatorInfo: TableInfo = TableInfo.read(db, "operator_info")
                if (!_infoOperatorInfo.equals(_existingOperatorInfo)) {
                    return ValidationResult(false, """
                           |operator_info(galsatia.pgs.com.galsatia.components.database.model.DbOperatorInfo).
                           | Expected:
                           |""".trimMargin() + _infoOperatorInfo + """
                           | Found:
                           |""".trimMargin() + _existingOperatorInfo)
                }
                // requestedAt carries key position 1. bookingName, deviceToken, time, validUntil
                // and itineraryId are also required.
                val _columnsDonotdisturbs: HashMap<String, TableInfo.Column> = HashMap(7)
                _columnsDonotdisturbs.put("requestedAt", TableInfo.Column("requestedAt", "INTEGER", true, 1, null, 1))
                _columnsDonotdisturbs.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, 1))
                _columnsDonotdisturbs.put("bookingName", TableInfo.Column("bookingName", "TEXT", true, 0, null, 1))
                _columnsDonotdisturbs.put("roomNumber", TableInfo.Column("roomNumber", "TEXT", false, 0, null, 1))
                _columnsDonotdisturbs.put("deviceToken", TableInfo.Column("deviceToken", "TEXT", true, 0, null, 1))
                _columnsDonotdisturbs.put("validUntil", TableInfo.Column("validUntil", "INTEGER", true, 0, null, 1))
                _columnsDonotdisturbs.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                val _foreignKeysDonotdisturbs: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDonotdisturbs: HashSet<TableInfo.Index> = HashSet(0)
                val _infoDonotdisturbs: TableInfo = TableInfo("donotdisturbs", _columnsDonotdisturbs, _foreignKeysDonotdisturbs, _indicesDonotdisturbs)
                val _existingDonotdisturbs: TableInfo = TableInfo.read(db, "donotdisturbs")
                if (!_infoDonotdisturbs.equals(_existingDonotdisturbs)) {
                    return ValidationResult(false, """
                           |donotdisturbs(galsatia.pgs.com.galsatia.components.database.model.DbDoNotDisturb).
                           | Expected:
                           |""".trimMargin() + _infoDonotdisturbs + """
                           | Found:
                           |""".trimMargin() + _existingDonotdisturbs)
                }
                // The table name is the exact string DbNestedItinerary, which both TableInfo and
                // read use. The key sits on locationId, matching createAllTables.
                val _columnsDbNestedItinerary: HashMap<String, TableInfo.Column> = HashMap(6)
                _columnsDbNestedItinerary.put("locationId", TableInfo.Column("locationId", "INTEGER", true, 1, null, 1))
                _columnsDbNestedItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsDbNestedItinerary.put("nestedItineraryId", TableInfo.Column("nestedItineraryId", "INTEGER", true, 0, null, 1))
                _columnsDbNestedItinerary.put("shortDescription", TableInfo.Column("shortDescription", "TEXT", false, 0, null, 1))
                _columnsDbNestedItinerary.put("longDescription", TableInfo.Column("longDescription", "TEXT", false, 0, null, 1))
                _columnsDbNestedItinerary.put("displayBookNow", TableInfo.Column("displayBookNow", "INTEGER", false, 0, null, 1))
                val _foreignKeysDbNestedItinerary: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDbNestedItinerary: HashSet<TableInfo.Index> = HashSet(0)
                val _infoDbNestedItinerary: TableInfo = TableInfo("DbNestedItinerary", _columnsDbNestedItinerary, _foreignKeysDbNestedItinerary, _indicesDbNestedItinerary)
                val _existingDbNestedItinerary: TableInfo = TableInfo.read(db, "DbNestedItinerary")
                if (!_infoDbNestedItinerary.equals(_existingDbNestedItinerary)) {
                    return ValidationResult(false, """
                           |DbNestedItinerary(galsatia.pgs.com.galsatia.components.database.model.nesting.DbNestedItinerary).
                           | Expected:
                           |""".trimMargin() + _infoDbNestedItinerary + """
                           | Found:
                           |""".trimMargin() + _existingDbNestedItinerary)
                }
                // Every DbFeature column except the key has notNull true, mirroring the NOT NULL
                // on each column of its CREATE statement.
                val _columnsDbFeature: HashMap<String, TableInfo.Column> = HashMap(6)
                _columnsDbFeature.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsDbFeature.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsDbFeature.put("iconId", TableInfo.Column("iconId", "INTEGER", true, 0, null, 1))
                _columnsDbFeature.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsDbFeature.put("isFeatured", TableInfo.Column("isFeatured", "INTEGER", true, 0, null, 1))
                _columnsDbFeature.put("groupName", TableInfo.Column("groupName", "TEXT", true, 0, null, 1))
                val _foreignKeysDbFeature: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDbFeature: HashSet<TableInfo.Index> = HashSet(0)
                val _infoDbFeature: TableInfo = TableInfo("DbFeature", _columnsDbFeature, _foreignKeysDbFeature, _indicesDbFeature)
                val _existingDbFeature: TableInfo = TableInfo.read(db, "DbFeature")
                if (!_infoDbFeature.equals(_existingDbFeature)) {
                    return ValidationResult(false, """
                           |DbFeature(galsatia.pgs.com.galsatia.components.database.model.nesting.DbFeature).
                           | Expected:
                           |""".trimMargin() + _infoDbFeature + """
                           | Found:
                           |""".trimMargin() + _existingDbFeature)
                }
                // backendDirectoryId, not id, holds key position 1. weekdaysRestriction, position
                // and entityType are required.
                val _columnsDirectories: HashMap<String, TableInfo.Column> = HashMap(11)
                _columnsDirectories.put("backendDirectoryId", TableInfo.Column("backendDirectoryId", "INTEGER", true, 1, null, 1))
                _columnsDirectories.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
                _columnsDirectories.put("description", TableInfo.Column("description", "TEXT", true, 0, null, 1))
                _columnsDirectories.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                _columnsDirectories.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsDirectories.put("backgroundImageId", TableInfo.Column("backgroundImageId", "INTEGER", false, 0, null, 1))
                _columnsDirectories.put("videoId", TableInfo.Column("videoId", "INTEGER", false, 0, null, 1))
                _columnsDirectories.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null, 1))
                _columnsDirectories.put("weekdaysRestriction", TableInfo.Column("weekdaysRestriction", "INTEGER", true, 0, null, 1))
                _columnsDirectories.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                _columnsDirectories.put("entityType", TableInfo.Column("entityType", "TEXT", true, 0, null, 1))
                val _foreignKeysDirectories: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDirectories: HashSet<TableInfo.Index> = HashSet(0)
                val _infoDirectories: TableInfo = TableInfo("directories", _columnsDirectories, _foreignKeysDirectories, _indicesDirectories)
                val _existingDirectories: TableInfo = TableInfo.read(db, "directories")
                if (!_infoDirectories.equals(_existingDirectories)) {
                    return ValidationResult(false, """
                           |directories(galsatia.pgs.com.galsatia.components.database.model.directory.DbDirectory).
                           | Expected:
                           |""".trimMargin() + _infoDirectories + """
                           | Found:
                           |""".trimMargin() + _existingDirectories)
                }
                // The key position marks id even though it has no AUTOINCREMENT. TableInfo records
                // the key position, not whether ids are generated.
                val _columnsFileAsset: HashMap<String, TableInfo.Column> = HashMap(6)
                _columnsFileAsset.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsFileAsset.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null, 1))
                _columnsFileAsset.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null, 1))
                _columnsFileAsset.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null, 1))
                _columnsFileAsset.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
                _columnsFileAsset.put("shouldDownloadFreshFile", TableInfo.Column("shouldDownloadFreshFile", "INTEGER", true, 0, null, 1))
                val _foreignKeysFileAsset: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesFileAsset: HashSet<TableInfo.Index> = HashSet(0)
                val _infoFileAsset: TableInfo = TableInfo("file_asset", _columnsFileAsset, _foreignKeysFileAsset, _indicesFileAsset)
                val _existingFileAsset: TableInfo = TableInfo.read(db, "file_asset")
                if (!_infoFileAsset.equals(_existingFileAsset)) {
                    return ValidationResult(false, """
                           |file_asset(galsatia.pgs.com.galsatia.components.database.model.asset.DbFileAsset).
                           | Expected:
                           |""".trimMargin() + _infoFileAsset + """
                           | Found:
                           |""".trimMargin() + _existingFileAsset)
                }
                // buttonId is the key. webpageUrl and assetId are the only nullable columns.
                val _columnsButton: HashMap<String, TableInfo.Column> = HashMap(7)
                _columnsButton.put("buttonId", TableInfo.Column("buttonId", "INTEGER", true, 1, null, 1))
                _columnsButton.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                _columnsButton.put("segue", TableInfo.Column("segue", "TEXT", true, 0, null, 1))
                _columnsButton.put("iconPath", TableInfo.Column("iconPath", "TEXT", true, 0, null, 1))
                _columnsButton.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                _columnsButton.put("ownerId", TableInfo.Column("ownerId", "INTEGER", true, 0, null, 1))
                _columnsButton.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val _foreignKeysButton: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesButton: HashSet<TableInfo.Index> = HashSet(0)
                val _infoButton: TableInfo = TableInfo("button", _columnsButton, _foreignKeysButton, _indicesButton)
                val _existingButton: TableInfo = TableInfo.read(db, "button")
                if (!_infoButton.equals(_existingButton)) {
                    return ValidationResult(false, """
                           |button(galsatia.pgs.com.galsatia.components.database.model.DbButton).
                           | Expected:
                           |""".trimMargin() + _infoButton + """
                           | Found:
                           |""".trimMargin() + _existingButton)
                }
                // Composite key: itineraryId gets position 1 and screen position 2, in the order
                // of PRIMARY KEY(`itineraryId`, `screen`). Reordering the key in the SQL means
                // renumbering these.
                val _columnsScreenLabel: HashMap<String, TableInfo.Column> = HashMap(3)
                _columnsScreenLabel.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1, null, 1))
                _columnsScreenLabel.put("screen", TableInfo.Column("screen", "TEXT", true, 2, null, 1))
                _columnsScreenLabel.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                val _foreignKeysScreenLabel: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesScreenLabel: HashSet<TableInfo.Index> = HashSet(0)
                val _infoScreenLabel: TableInfo = TableInfo("screen_label", _columnsScreenLabel, _foreignKeysScreenLabel, _indicesScreenLabel)
                val _existingScreenLabel: TableInfo = TableInfo.read(db, "screen_label")
                if (!_infoScreenLabel.equals(_existingScreenLabel)) {
                    return ValidationResult(false, """
                           |screen_label(galsatia.pgs.com.galsatia.components.database.model.DbScreenLabel).
                           | Expected:
                           |""".trimMargin() + _infoScreenLabel + """
                           | Found:
                           |""".trimMargin() + _existingScreenLabel)
                }
                // Twelve columns. Only id, label, segue and iconId are required, matching the NOT
                // NULL markers in createAllTables.
                val _columnsMenuButton: HashMap<String, TableInfo.Column> = HashMap(12)
                _columnsMenuButton.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsMenuButton.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", false, 0, null, 1))
                _columnsMenuButton.put("dailyId", TableInfo.Column("dailyId", "INTEGER", false, 0, null, 1))
                _columnsMenuButton.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                _columnsMenuButton.put("segue", TableInfo.Column("segue", "TEXT", true, 0, null, 1))
                _columnsMenuButton.put("segueId", TableInfo.Column("segueId", "INTEGER", false, 0, null, 1))
                _columnsMenuButton.put("iconId", TableInfo.Column("iconId", "INTEGER", true, 0, null, 1))
                _columnsMenuButton.put("startAt", TableInfo.Column("startAt", "INTEGER", false, 0, null, 1))
                _columnsMenuButton.put("endAt", TableInfo.Column("endAt", "INTEGER", false, 0, null, 1))
                _columnsMenuButton.put("startAtRelativeTo", TableInfo.Column("startAtRelativeTo", "TEXT", false, 0, null, 1))
                _columnsMenuButton.put("endAtRelativeTo", TableInfo.Column("endAtRelativeTo", "TEXT", false, 0, null, 1))
                _columnsMenuButton.put("requirePersonalDetails", TableInfo.Column("requirePersonalDetails", "INTEGER", false, 0, null, 1))
                val _foreignKeysMenuButton: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesMenuButton: HashSet<TableInfo.Index> = HashSet(0)
                val _infoMenuButton: TableInfo = TableInfo("menu_button", _columnsMenuButton, _foreignKeysMenuButton, _indicesMenuButton)
                val _existingMenuButton: TableInfo = TableInfo.read(db, "menu_button")
                if (!_infoMenuButton.equals(_existingMenuButton)) {
                    return ValidationResult(false, """
                           |menu_button(galsatia.pgs.com.galsatia.components.database.model.DbMenuButton).
                           | Expected:
                           |""".trimMargin() + _infoMenuButton + """
                           | Found:
                           |""".trimMargin() + _existingMenuButton)
                }
                // The key position is on id, and referenceCode is the one other required column.
                val _columnsInspiration: HashMap<String, TableInfo.Column> = HashMap(9)
                _columnsInspiration.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsInspiration.put("referenceCode", TableInfo.Column("referenceCode", "TEXT", true, 0, null, 1))
                _columnsInspiration.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
                _columnsInspiration.put("contactEmail", TableInfo.Column("contactEmail", "TEXT", false, 0, null, 1))
                _columnsInspiration.put("contactPhoneNumber", TableInfo.Column("contactPhoneNumber", "TEXT", false, 0, null, 1))
                _columnsInspiration.put("logoAssetId", TableInfo.Column("logoAssetId", "INTEGER", false, 0, null, 1))
                _columnsInspiration.put("updateTime", TableInfo.Column("updateTime", "INTEGER", false, 0, null, 1))
                _columnsInspiration.put("firebaseToken", TableInfo.Column("firebaseToken", "TEXT", false, 0, null, 1))
                _columnsInspiration.put("loginId", TableInfo.Column("loginId", "TEXT", false, 0, null, 1))
                val _foreignKeysInspiration: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesInspiration: HashSet<TableInfo.Index> = HashSet(0)
                val _infoInspiration: TableInfo = TableInfo("inspiration", _columnsInspiration, _foreignKeysInspiration, _indicesInspiration)
                val _existingInspiration: TableInfo = TableInfo.read(db, "inspiration")
                if (!_infoInspiration.equals(_existingInspiration)) {
                    return ValidationResult(false, """
                           |inspiration(galsatia.pgs.com.galsatia.components.database.model.inspirations.DbInspiration).
                           | Expected:
                           |""".trimMargin() + _infoInspiration + """
                           | Found:
                           |""".trimMargin() + _existingInspiration)
                }
                // inspirationId is required but listed as an ordinary column. No foreign key set
                // entry backs it.
                val _columnsOverlayRow: HashMap<String, TableInfo.Column> = HashMap(4)
                _columnsOverlayRow.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsOverlayRow.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                _columnsOverlayRow.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                _columnsOverlayRow.put("inspirationId", TableInfo.Column("inspirationId", "INTEGER", true, 0, null, 1))
                val _foreignKeysOverlayRow: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesOverlayRow: HashSet<TableInfo.Index> = HashSet(0)
                val _infoOverlayRow: TableInfo = TableInfo("overlay_row", _columnsOverlayRow, _foreignKeysOverlayRow, _indicesOverlayRow)
                val _existingOverlayRow: TableInfo = TableInfo.read(db, "overlay_row")
                if (!_infoOverlayRow.equals(_existingOverlayRow)) {
                    return ValidationResult(false, """
                           |overlay_row(galsatia.pgs.com.galsatia.components.database.model.inspirations.DbOverlayRow).
                           | Expected:
                           |""".trimMargin() + _infoOverlayRow + """
                           | Found:
                           |""".trimMargin() + _existingOverlayRow)
                }
                // overlayRowId is required, while description and assetId are nullable.
                val _columnsOverlayImage: HashMap<String, TableInfo.Column> = HashMap(5)
                _columnsOverlayImage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsOverlayImage.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                _columnsOverlayImage.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
                _columnsOverlayImage.put("overlayRowId", TableInfo.Column("overlayRowId", "INTEGER", true, 0, null, 1))
                _columnsOverlayImage.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val _foreignKeysOverlayImage: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesOverlayImage: HashSet<TableInfo.Index> = HashSet(0)
                val _infoOverlayImage: TableInfo = TableInfo("overlay_image", _columnsOverlayImage, _foreignKeysOverlayImage, _indicesOverlayImage)
                val _existingOverlayImage: TableInfo = TableInfo.read(db, "overlay_image")
                if (!_infoOverlayImage.equals(_existingOverlayImage)) {
                    return ValidationResult(false, """
                           |overlay_image(galsatia.pgs.com.galsatia.components.database.model.inspirations.OverlayImageDb).
                           | Expected:
                           |""".trimMargin() + _infoOverlayImage + """
                           | Found:
                           |""".trimMargin() + _existingOverlayImage)
                }
                // locationId carries key position 1, and the json text is required.
                val _columnsWeather: HashMap<String, TableInfo.Column> = HashMap(3)
                _columnsWeather.put("locationId", TableInfo.Column("locationId", "INTEGER", true, 1, null, 1))
                _columnsWeather.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsWeather.put("json", TableInfo.Column("json", "TEXT", true, 0, null, 1))
                val _foreignKeysWeather: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesWeather: HashSet<TableInfo.Index> = HashSet(0)
                val _infoWeather: TableInfo = TableInfo("weather", _columnsWeather, _foreignKeysWeather, _indicesWeather)
                val _existingWeather: TableInfo = TableInfo.read(db, "weather")
                if (!_infoWeather.equals(_existingWeather)) {
                    return ValidationResult(false, """
                           |weather(galsatia.pgs.com.galsatia.components.database.model.DbWeather).
                           | Expected:
                           |""".trimMargin() + _infoWeather + """
                           | Found:
                           |""".trimMargin() + _existingWeather)
                }
                // latitude and longitude are REAL and required, and the three display flags are
                // required INTEGERs.
                val _columnsLocation: HashMap<String, TableInfo.Column> = HashMap(12)
                _columnsLocation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsLocation.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsLocation.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
                _columnsLocation.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
                _columnsLocation.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsLocation.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                _columnsLocation.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                _columnsLocation.put("showInMaps", TableInfo.Column("showInMaps", "INTEGER", true, 0, null, 1))
                _columnsLocation.put("showInWeather", TableInfo.Column("showInWeather", "INTEGER", true, 0, null, 1))
                _columnsLocation.put("availableOffline", TableInfo.Column("availableOffline", "INTEGER", true, 0, null, 1))
                _columnsLocation.put("timezoneName", TableInfo.Column("timezoneName", "TEXT", false, 0, null, 1))
                _columnsLocation.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val _foreignKeysLocation: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesLocation: HashSet<TableInfo.Index> = HashSet(0)
                val _infoLocation: TableInfo = TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation)
                val _existingLocation: TableInfo = TableInfo.read(db, "location")
                if (!_infoLocation.equals(_existingLocation)) {
                    return ValidationResult(false, """
                           |location(galsatia.pgs.com.galsatia.components.database.model.DbLocation).
                           | Expected:
                           |""".trimMargin() + _infoLocation + """
                           | Found:
                           |""".trimMargin() + _existingLocation)
                }
                // Nine columns, with hideDayInfo the only one carrying a default.
                val _columnsDaily: HashMap<String, TableInfo.Column> = HashMap(9)
                _columnsDaily.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsDaily.put("day", TableInfo.Column("day", "INTEGER", true, 0, null, 1))
                _columnsDaily.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                _columnsDaily.put("headline", TableInfo.Column("headline", "TEXT", false, 0, null, 1))
                _columnsDaily.put("shortInformation", TableInfo.Column("shortInformation", "TEXT", false, 0, null, 1))
                // The default is the text "false", exactly as written after DEFAULT in
                // createAllTables.
                _columnsDaily.put("hideDayInfo", TableInfo.Column("hideDayInfo", "INTEGER", true, 0, "false", 1))
                _columnsDaily.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                _columnsDaily.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsDaily.put("locationId", TableInfo.Column("locationId", "INTEGER", false, 0, null, 1))
                val _foreignKeysDaily: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDaily: HashSet<TableInfo.Index> = HashSet(0)
                val _infoDaily: TableInfo = TableInfo("daily", _columnsDaily, _foreignKeysDaily, _indicesDaily)
                val _existingDaily: TableInfo = TableInfo.read(db, "daily")
                if (!_infoDaily.equals(_existingDaily)) {
                    return ValidationResult(false, """
                           |daily(galsatia.pgs.com.galsatia.components.database.model.DbDaily).
                           | Expected:
                           |""".trimMargin() + _infoDaily + """
                           | Found:
                           |""".trimMargin() + _existingDaily)
                }
                // dailyId is required, and pdfAssetId and webpageUrl are both optional.
                val _columnsDailyDocument: HashMap<String, TableInfo.Column> = HashMap(5)
                _columnsDailyDocument.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsDailyDocument.put("label", TableInfo.Column("label", "TEXT", true, 0, null, 1))
                _columnsDailyDocument.put("dailyId", TableInfo.Column("dailyId", "INTEGER", true, 0, null, 1))
                _columnsDailyDocument.put("pdfAssetId", TableInfo.Column("pdfAssetId", "INTEGER", false, 0, null, 1))
                _columnsDailyDocument.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                val _foreignKeysDailyDocument: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDailyDocument: HashSet<TableInfo.Index> = HashSet(0)
                val _infoDailyDocument: TableInfo = TableInfo("daily_document", _columnsDailyDocument, _foreignKeysDailyDocument, _indicesDailyDocument)
                val _existingDailyDocument: TableInfo = TableInfo.read(db, "daily_document")
                if (!_infoDailyDocument.equals(_existingDailyDocument)) {
                    return ValidationResult(false, """
                           |daily_document(galsatia.pgs.com.galsatia.components.database.model.DbDailyDocument).
                           | Expected:
                           |""".trimMargin() + _infoDailyDocument + """
                           | Found:
                           |""".trimMargin() + _existingDailyDocument)
                }
                // position is nullable in document, unlike in location and daily, so this flag is
                // false here.
                val _columnsDocument: HashMap<String, TableInfo.Column> = HashMap(7)
                _columnsDocument.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsDocument.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsDocument.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                _columnsDocument.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsDocument.put("position", TableInfo.Column("position", "INTEGER", false, 0, null, 1))
                _columnsDocument.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
                _columnsDocument.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val _foreignKeysDocument: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDocument: HashSet<TableInfo.Index> = HashSet(0)
                val _infoDocument: TableInfo = TableInfo("document", _columnsDocument, _foreignKeysDocument, _indicesDocument)
                val _existingDocument: TableInfo = TableInfo.read(db, "document")
                if (!_infoDocument.equals(_existingDocument)) {
                    return ValidationResult(false, """
                           |document(galsatia.pgs.com.galsatia.components.database.model.DbDocument).
                           | Expected:
                           |""".trimMargin() + _infoDocument + """
                           | Found:
                           |""".trimMargin() + _existingDocument)
                }
                // Two columns carry defaults, backendId and hasPersonalisedContent, and each
                // default string must match the CREATE text.
                val _columnsClient: HashMap<String, TableInfo.Column> = HashMap(7)
                _columnsClient.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                // "0" is the bare number from DEFAULT 0. A quoted '0' would be different text.
                _columnsClient.put("backendId", TableInfo.Column("backendId", "INTEGER", true, 0, "0", 1))
                _columnsClient.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null, 1))
                _columnsClient.put("friendlyName", TableInfo.Column("friendlyName", "TEXT", false, 0, null, 1))
                _columnsClient.put("hasPersonalisedContent", TableInfo.Column("hasPersonalisedContent", "INTEGER", true, 0, "false", 1))
                _columnsClient.put("isCurrentForAuthenticatedUser", TableInfo.Column("isCurrentForAuthenticatedUser", "INTEGER", false, 0, null, 1))
                _columnsClient.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                val _foreignKeysClient: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesClient: HashSet<TableInfo.Index> = HashSet(0)
                val _infoClient: TableInfo = TableInfo("client", _columnsClient, _foreignKeysClient, _indicesClient)
                val _existingClient: TableInfo = TableInfo.read(db, "client")
                if (!_infoClient.equals(_existingClient)) {
                    return ValidationResult(false, """
                           |client(galsatia.pgs.com.galsatia.components.database.model.DbClient).
                           | Expected:
                           |""".trimMargin() + _infoClient + """
                           | Found:
                           |""".trimMargin() + _existingClient)
                }
                // Composite key: itineraryId takes position 1 and poiId position 2. type is
                // required but outside the key.
                val _columnsPoiItinerary: HashMap<String, TableInfo.Column> = HashMap(4)
                _columnsPoiItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1, null, 1))
                _columnsPoiItinerary.put("poiId", TableInfo.Column("poiId", "INTEGER", true, 2, null, 1))
                _columnsPoiItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                _columnsPoiItinerary.put("position", TableInfo.Column("position", "INTEGER", false, 0, null, 1))
                val _foreignKeysPoiItinerary: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesPoiItinerary: HashSet<TableInfo.Index> = HashSet(0)
                val _infoPoiItinerary: TableInfo = TableInfo("poi_itinerary", _columnsPoiItinerary, _foreignKeysPoiItinerary, _indicesPoiItinerary)
                val _existingPoiItinerary: TableInfo = TableInfo.read(db, "poi_itinerary")
                if (!_infoPoiItinerary.equals(_existingPoiItinerary)) {
                    return ValidationResult(false, """
                           |poi_itinerary(galsatia.pgs.com.galsatia.components.database.model.maps.DbPoiItinerary).
                           | Expected:
                           |""".trimMargin() + _infoPoiItinerary + """
                           | Found:
                           |""".trimMargin() + _existingPoiItinerary)
                }
                // The key is id without AUTOINCREMENT, and all descriptive columns are nullable.
                val _columnsPointOfInterest: HashMap<String, TableInfo.Column> = HashMap(11)
                _columnsPointOfInterest.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsPointOfInterest.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
                _columnsPointOfInterest.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
                _columnsPointOfInterest.put("infoLabel", TableInfo.Column("infoLabel", "TEXT", false, 0, null, 1))
                _columnsPointOfInterest.put("country", TableInfo.Column("country", "TEXT", false, 0, null, 1))
                _columnsPointOfInterest.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null, 1))
                _columnsPointOfInterest.put("iconId", TableInfo.Column("iconId", "INTEGER", false, 0, null, 1))
                _columnsPointOfInterest.put("iconLabel", TableInfo.Column("iconLabel", "TEXT", false, 0, null, 1))
                _columnsPointOfInterest.put("longDescription", TableInfo.Column("longDescription", "TEXT", false, 0, null, 1))
                _columnsPointOfInterest.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                _columnsPointOfInterest.put("color", TableInfo.Column("color", "TEXT", false, 0, null, 1))
                val _foreignKeysPointOfInterest: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesPointOfInterest: HashSet<TableInfo.Index> = HashSet(0)
                val _infoPointOfInterest: TableInfo = TableInfo("point_of_interest", _columnsPointOfInterest, _foreignKeysPointOfInterest, _indicesPointOfInterest)
                val _existingPointOfInterest: TableInfo = TableInfo.read(db, "point_of_interest")
                if (!_infoPointOfInterest.equals(_existingPointOfInterest)) {
                    return ValidationResult(false, """
                           |point_of_interest(galsatia.pgs.com.galsatia.components.database.model.maps.DbPointOfInterest).
                           | Expected:
                           |""".trimMargin() + _infoPointOfInterest + """
                           | Found:
                           |""".trimMargin() + _existingPointOfInterest)
                }
                // The table is db_flight, the local names use the Flight suffix, and the entity
                // path in the message points at a features package. Twenty-four columns, with
                // dayNumber, mapAssetId, status and airlineCode nullable.
                val _columnsFlight: HashMap<String, TableInfo.Column> = HashMap(24)
                _columnsFlight.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsFlight.put("status", TableInfo.Column("status", "TEXT", false, 0, null, 1))
                _columnsFlight.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", false, 0, null, 1))
                _columnsFlight.put("flightNumber", TableInfo.Column("flightNumber", "TEXT", true, 0, null, 1))
                _columnsFlight.put("airlineName", TableInfo.Column("airlineName", "TEXT", true, 0, null, 1))
                _columnsFlight.put("departureAirportCode", TableInfo.Column("departureAirportCode", "TEXT", true, 0, null, 1))
                _columnsFlight.put("departureAirportName", TableInfo.Column("departureAirportName", "TEXT", true, 0, null, 1))
                _columnsFlight.put("departureCityName", TableInfo.Column("departureCityName", "TEXT", true, 0, null, 1))
                _columnsFlight.put("departureScheduledTimestamp", TableInfo.Column("departureScheduledTimestamp", "INTEGER", true, 0, null, 1))
                _columnsFlight.put("departureEstimatedTimestamp", TableInfo.Column("departureEstimatedTimestamp", "INTEGER", true, 0, null, 1))
                _columnsFlight.put("departureAirportTimeOffset", TableInfo.Column("departureAirportTimeOffset", "REAL", true, 0, null, 1))
                _columnsFlight.put("departureTerminal", TableInfo.Column("departureTerminal", "TEXT", true, 0, null, 1))
                _columnsFlight.put("departureGate", TableInfo.Column("departureGate", "TEXT", true, 0, null, 1))
                _columnsFlight.put("arrivalAirportCode", TableInfo.Column("arrivalAirportCode", "TEXT", true, 0, null, 1))
                _columnsFlight.put("arrivalAirportName", TableInfo.Column("arrivalAirportName", "TEXT", true, 0, null, 1))
                _columnsFlight.put("arrivalCityName", TableInfo.Column("arrivalCityName", "TEXT", true, 0, null, 1))
                _columnsFlight.put("arrivalScheduledTimestamp", TableInfo.Column("arrivalScheduledTimestamp", "INTEGER", true, 0, null, 1))
                _columnsFlight.put("arrivalEstimatedTimestamp", TableInfo.Column("arrivalEstimatedTimestamp", "INTEGER", true, 0, null, 1))
                _columnsFlight.put("arrivalAirportTimeOffset", TableInfo.Column("arrivalAirportTimeOffset", "REAL", true, 0, null, 1))
                _columnsFlight.put("arrivalTerminal", TableInfo.Column("arrivalTerminal", "TEXT", true, 0, null, 1))
                _columnsFlight.put("arrivalGate", TableInfo.Column("arrivalGate", "TEXT", true, 0, null, 1))
                _columnsFlight.put("dayNumber", TableInfo.Column("dayNumber", "INTEGER", false, 0, null, 1))
                _columnsFlight.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsFlight.put("mapAssetId", TableInfo.Column("mapAssetId", "INTEGER", false, 0, null, 1))
                val _foreignKeysFlight: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesFlight: HashSet<TableInfo.Index> = HashSet(0)
                val _infoFlight: TableInfo = TableInfo("db_flight", _columnsFlight, _foreignKeysFlight, _indicesFlight)
                val _existingFlight: TableInfo = TableInfo.read(db, "db_flight")
                if (!_infoFlight.equals(_existingFlight)) {
                    return ValidationResult(false, """
                           |db_flight(galsatia.pgs.com.galsatia.features.flights.model.database.DbFlight).
                           | Expected:
                           |""".trimMargin() + _infoFlight + """
                           | Found:
                           |""".trimMargin() + _existingFlight)
                }
                // The key is the TEXT uuid at position 1, the only non-INTEGER key apart from
                // map_overlay's BLOB.
                val _columnsJournal: HashMap<String, TableInfo.Column> = HashMap(12)
                _columnsJournal.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, 1))
                _columnsJournal.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null, 1))
                _columnsJournal.put("username", TableInfo.Column("username", "TEXT", false, 0, null, 1))
                _columnsJournal.put("day", TableInfo.Column("day", "INTEGER", true, 0, null, 1))
                _columnsJournal.put("position", TableInfo.Column("position", "INTEGER", false, 0, null, 1))
                _columnsJournal.put("content", TableInfo.Column("content", "TEXT", false, 0, null, 1))
                _columnsJournal.put("isOwner", TableInfo.Column("isOwner", "INTEGER", true, 0, null, 1))
                _columnsJournal.put("imageLastUpdated", TableInfo.Column("imageLastUpdated", "INTEGER", false, 0, null, 1))
                _columnsJournal.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1))
                _columnsJournal.put("syncAction", TableInfo.Column("syncAction", "TEXT", true, 0, null, 1))
                _columnsJournal.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsJournal.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val _foreignKeysJournal: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesJournal: HashSet<TableInfo.Index> = HashSet(0)
                val _infoJournal: TableInfo = TableInfo("journal", _columnsJournal, _foreignKeysJournal, _indicesJournal)
                val _existingJournal: TableInfo = TableInfo.read(db, "journal")
                if (!_infoJournal.equals(_existingJournal)) {
                    return ValidationResult(false, """
                           |journal(galsatia.pgs.com.galsatia.components.database.model.DbJournal).
                           | Expected:
                           |""".trimMargin() + _infoJournal + """
                           | Found:
                           |""".trimMargin() + _existingJournal)
                }
                // Four columns, all required. The autoincrement id is the key.
                val _columnsReferenceHistory: HashMap<String, TableInfo.Column> = HashMap(4)
                _columnsReferenceHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsReferenceHistory.put("refCode", TableInfo.Column("refCode", "TEXT", true, 0, null, 1))
                _columnsReferenceHistory.put("insertTime", TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1))
                _columnsReferenceHistory.put("isInspiration", TableInfo.Column("isInspiration", "INTEGER", true, 0, null, 1))
                val _foreignKeysReferenceHistory: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesReferenceHistory: HashSet<TableInfo.Index> = HashSet(0)
                val _infoReferenceHistory: TableInfo = TableInfo("reference_history", _columnsReferenceHistory, _foreignKeysReferenceHistory, _indicesReferenceHistory)
                val _existingReferenceHistory: TableInfo = TableInfo.read(db, "reference_history")
                if (!_infoReferenceHistory.equals(_existingReferenceHistory)) {
                    return ValidationResult(false, """
                           |reference_history(galsatia.pgs.com.galsatia.components.database.model.DbReferenceHistory).
                           | Expected:
                           |""".trimMargin() + _infoReferenceHistory + """
                           | Found:
                           |""".trimMargin() + _existingReferenceHistory)
                }
                // Expects the columns of the CREATE statement plus locationSharingMode and
                // locationSharingInterval. Those two exist only because of the ALTER statements in
                // createAllTables, so a file built without them fails here.
                val _columnsItinerary: HashMap<String, TableInfo.Column> = HashMap(45)
                _columnsItinerary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsItinerary.put("refNumber", TableInfo.Column("refNumber", "TEXT", true, 0, null, 1))
                _columnsItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                _columnsItinerary.put("currentNestingConfiguration", TableInfo.Column("currentNestingConfiguration", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("loggedSeparately", TableInfo.Column("loggedSeparately", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("logoAssetId", TableInfo.Column("logoAssetId", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("destination", TableInfo.Column("destination", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("travelerName", TableInfo.Column("travelerName", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("departureDate", TableInfo.Column("departureDate", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("returnDate", TableInfo.Column("returnDate", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("homeScreenDescription", TableInfo.Column("homeScreenDescription", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("photoAssetId", TableInfo.Column("photoAssetId", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("holidayType", TableInfo.Column("holidayType", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("timeZone", TableInfo.Column("timeZone", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("isHideDays", TableInfo.Column("isHideDays", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("leadName", TableInfo.Column("leadName", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("leadSurname", TableInfo.Column("leadSurname", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("isOperatorUserFeatureSbi", TableInfo.Column("isOperatorUserFeatureSbi", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("inspiration", TableInfo.Column("inspiration", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("gcmRegisterId", TableInfo.Column("gcmRegisterId", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("loginId", TableInfo.Column("loginId", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("isOperatorUserFeatureNotifications", TableInfo.Column("isOperatorUserFeatureNotifications", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("language", TableInfo.Column("language", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("clientName", TableInfo.Column("clientName", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("clientId", TableInfo.Column("clientId", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("weatherUpdateDate", TableInfo.Column("weatherUpdateDate", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("flightsUpdateDate", TableInfo.Column("flightsUpdateDate", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("loginTime", TableInfo.Column("loginTime", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("dailyActivitiesDays", TableInfo.Column("dailyActivitiesDays", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("dndCutOffTime", TableInfo.Column("dndCutOffTime", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("isRequirePersonalDetails", TableInfo.Column("isRequirePersonalDetails", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("longDescription", TableInfo.Column("longDescription", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("shortDescription", TableInfo.Column("shortDescription", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("downloadVideos", TableInfo.Column("downloadVideos", "INTEGER", true, 0, null, 1))
                _columnsItinerary.put("lastRefreshTimestamp", TableInfo.Column("lastRefreshTimestamp", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("checkInTime", TableInfo.Column("checkInTime", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("temperatureScale", TableInfo.Column("temperatureScale", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("inspirationsLabel", TableInfo.Column("inspirationsLabel", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("allowPasscodeEntry", TableInfo.Column("allowPasscodeEntry", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("defaultReferenceCode", TableInfo.Column("defaultReferenceCode", "TEXT", false, 0, null, 1))
                _columnsItinerary.put("photobookLink", TableInfo.Column("photobookLink", "TEXT", false, 0, null, 1))
                // "0" matches DEFAULT 0 on this REAL column.
                _columnsItinerary.put("homeScreenPhotoDarkening", TableInfo.Column("homeScreenPhotoDarkening", "REAL", true, 0, "0", 1))
                _columnsItinerary.put("canFenvoVio", TableInfo.Column("canFenvoVio", "INTEGER", false, 0, null, 1))
                _columnsItinerary.put("defaultPoiCategories", TableInfo.Column("defaultPoiCategories", "TEXT", false, 0, "false", 1))
                // The quotes are part of the expected default because the default text is compared
                // as written in the SQL. 'none' keeps its quotes, while the numeric default above
                // is bare.
                _columnsItinerary.put("refreshState", TableInfo.Column("refreshState", "TEXT", true, 0, "'none'", 1))
                // 'NONE' is upper case here, while refreshState uses lower-case 'none'. Each must
                // match its own DDL text exactly.
                _columnsItinerary.put("locationSharingMode", TableInfo.Column("locationSharingMode", "TEXT", true, 0, "'NONE'", 1))
                _columnsItinerary.put("locationSharingInterval", TableInfo.Column("locationSharingInterval", "INTEGER", false, 0, null, 1))
                val _foreignKeysItinerary: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesItinerary: HashSet<TableInfo.Index> = HashSet(0)
                val _infoItinerary: TableInfo = TableInfo("itinerary", _columnsItinerary, _foreignKeysItinerary, _indicesItinerary)
                val _existingItinerary: TableInfo = TableInfo.read(db, "itinerary")
                if (!_infoItinerary.equals(_existingItinerary)) {
                    return ValidationResult(false, """
                           |itinerary(galsatia.pgs.com.galsatia.components.database.model.DbItinerary).
                           | Expected:
                           |""".trimMargin() + _infoItinerary + """
                           | Found:
                           |""".trimMargin() + _existingItinerary)
                }
                // trackId and position are required, so every waypoint belongs to a track and has
                // a place in it.
                val _columnsWaypoint: HashMap<String, TableInfo.Column> = HashMap(5)
                _columnsWaypoint.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsWaypoint.put("trackId", TableInfo.Column("trackId", "INTEGER", true, 0, null, 1))
                _columnsWaypoint.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
                _columnsWaypoint.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
                _columnsWaypoint.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
                val _foreignKeysWaypoint: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesWaypoint: HashSet<TableInfo.Index> = HashSet(0)
                val _infoWaypoint: TableInfo = TableInfo("waypoint", _columnsWaypoint, _foreignKeysWaypoint, _indicesWaypoint)
                val _existingWaypoint: TableInfo = TableInfo.read(db, "waypoint")
                if (!_infoWaypoint.equals(_existingWaypoint)) {
                    return ValidationResult(false, """
                           |waypoint(galsatia.pgs.com.galsatia.components.database.model.maps.DbWaypoint).
                           | Expected:
                           |""".trimMargin() + _infoWaypoint + """
                           | Found:
                           |""".trimMargin() + _existingWaypoint)
                }
                // Both columns are key columns, at positions 1 and 2, and there are no other
                // columns.
                val _columnsTrackPoi: HashMap<String, TableInfo.Column> = HashMap(2)
                _columnsTrackPoi.put("trackId", TableInfo.Column("trackId", "INTEGER", true, 1, null, 1))
                _columnsTrackPoi.put("poiId", TableInfo.Column("poiId", "INTEGER", true, 2, null, 1))
                val _foreignKeysTrackPoi: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesTrackPoi: HashSet<TableInfo.Index> = HashSet(0)
                val _infoTrackPoi: TableInfo = TableInfo("track_poi", _columnsTrackPoi, _foreignKeysTrackPoi, _indicesTrackPoi)
                val _existingTrackPoi: TableInfo = TableInfo.read(db, "track_poi")
                if (!_infoTrackPoi.equals(_existingTrackPoi)) {
                    return ValidationResult(false, """
                           |track_poi(galsatia.pgs.com.galsatia.components.database.model.maps.DbTrackPoi).
                           | Expected:
                           |""".trimMargin() + _infoTrackPoi + """
                           | Found:
                           |""".trimMargin() + _existingTrackPoi)
                }
                // Twelve columns, all required.
                val _columnsMapOverlay: HashMap<String, TableInfo.Column> = HashMap(12)
                // The key column is a BLOB, matching `uuid` BLOB NOT NULL in createAllTables.
                _columnsMapOverlay.put("uuid", TableInfo.Column("uuid", "BLOB", true, 1, null, 1))
                _columnsMapOverlay.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                _columnsMapOverlay.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsMapOverlay.put("assetId", TableInfo.Column("assetId", "INTEGER", true, 0, null, 1))
                _columnsMapOverlay.put("topLeftlatitude", TableInfo.Column("topLeftlatitude", "REAL", true, 0, null, 1))
                _columnsMapOverlay.put("topLeftlongitude", TableInfo.Column("topLeftlongitude", "REAL", true, 0, null, 1))
                _columnsMapOverlay.put("topRightlatitude", TableInfo.Column("topRightlatitude", "REAL", true, 0, null, 1))
                _columnsMapOverlay.put("topRightlongitude", TableInfo.Column("topRightlongitude", "REAL", true, 0, null, 1))
                _columnsMapOverlay.put("bottomRightlatitude", TableInfo.Column("bottomRightlatitude", "REAL", true, 0, null, 1))
                _columnsMapOverlay.put("bottomRightlongitude", TableInfo.Column("bottomRightlongitude", "REAL", true, 0, null, 1))
                _columnsMapOverlay.put("bottomLeftlatitude", TableInfo.Column("bottomLeftlatitude", "REAL", true, 0, null, 1))
                _columnsMapOverlay.put("bottomLeftlongitude", TableInfo.Column("bottomLeftlongitude", "REAL", true, 0, null, 1))
                val _foreignKeysMapOverlay: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesMapOverlay: HashSet<TableInfo.Index> = HashSet(0)
                val _infoMapOverlay: TableInfo = TableInfo("map_overlay", _columnsMapOverlay, _foreignKeysMapOverlay, _indicesMapOverlay)
                val _existingMapOverlay: TableInfo = TableInfo.read(db, "map_overlay")
                if (!_infoMapOverlay.equals(_existingMapOverlay)) {
                    return ValidationResult(false, """
                           |map_overlay(galsatia.pgs.com.galsatia.components.database.model.maps.DbMapOverlay).
                           | Expected:
                           |""".trimMargin() + _infoMapOverlay + """
                           | Found:
                           |""".trimMargin() + _existingMapOverlay)
                }
                // Only id and email, both required.
                val _columnsAuthUser: HashMap<String, TableInfo.Column> = HashMap(2)
                _columnsAuthUser.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsAuthUser.put("email", TableInfo.Column("email", "TEXT", true, 0, null, 1))
                val _foreignKeysAuthUser: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesAuthUser: HashSet<TableInfo.Index> = HashSet(0)
                val _infoAuthUser: TableInfo = TableInfo("auth_user", _columnsAuthUser, _foreignKeysAuthUser, _indicesAuthUser)
                val _existingAuthUser: TableInfo = TableInfo.read(db, "auth_user")
                if (!_infoAuthUser.equals(_existingAuthUser)) {
                    return ValidationResult(false, """
                           |auth_user(galsatia.pgs.com.galsatia.components.database.model.DbAuthUser).
                           | Expected:
                           |""".trimMargin() + _infoAuthUser + """
                           | Found:
                           |""".trimMargin() + _existingAuthUser)
                }
                // Seventeen columns. Only id, itineraryId, refNumber, type, isDefault and
                // inProgress are required.
                val _columnsAuthItinerary: HashMap<String, TableInfo.Column> = HashMap(17)
                _columnsAuthItinerary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsAuthItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null, 1))
                _columnsAuthItinerary.put("refNumber", TableInfo.Column("refNumber", "TEXT", true, 0, null, 1))
                _columnsAuthItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                _columnsAuthItinerary.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("destination", TableInfo.Column("destination", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("holidayType", TableInfo.Column("holidayType", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("date", TableInfo.Column("date", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("authUserName", TableInfo.Column("authUserName", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("friendlyName", TableInfo.Column("friendlyName", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("bookingName", TableInfo.Column("bookingName", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("bookingEmail", TableInfo.Column("bookingEmail", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("bookingStartDate", TableInfo.Column("bookingStartDate", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("bookingEndDate", TableInfo.Column("bookingEndDate", "TEXT", false, 0, null, 1))
                _columnsAuthItinerary.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1))
                _columnsAuthItinerary.put("inProgress", TableInfo.Column("inProgress", "INTEGER", true, 0, null, 1))
                _columnsAuthItinerary.put("assetId", TableInfo.Column("assetId", "INTEGER", false, 0, null, 1))
                val _foreignKeysAuthItinerary: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesAuthItinerary: HashSet<TableInfo.Index> = HashSet(0)
                val _infoAuthItinerary: TableInfo = TableInfo("auth_itinerary", _columnsAuthItinerary, _foreignKeysAuthItinerary, _indicesAuthItinerary)
                val _existingAuthItinerary: TableInfo = TableInfo.read(db, "auth_itinerary")
                if (!_infoAuthItinerary.equals(_existingAuthItinerary)) {
                    return ValidationResult(false, """
                           |auth_itinerary(galsatia.pgs.com.galsatia.components.database.model.DbAuthItinerary).
                           | Expected:
                           |""".trimMargin() + _infoAuthItinerary + """
                           | Found:
                           |""".trimMargin() + _existingAuthItinerary)
                }
                // Same shape as auth_user, but checked against the auth_email table name.
                val _columnsAuthEmail: HashMap<String, TableInfo.Column> = HashMap(2)
                _columnsAuthEmail.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsAuthEmail.put("email", TableInfo.Column("email", "TEXT", true, 0, null, 1))
                val _foreignKeysAuthEmail: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesAuthEmail: HashSet<TableInfo.Index> = HashSet(0)
                val _infoAuthEmail: TableInfo = TableInfo("auth_email", _columnsAuthEmail, _foreignKeysAuthEmail, _indicesAuthEmail)
                val _existingAuthEmail: TableInfo = TableInfo.read(db, "auth_email")
                if (!_infoAuthEmail.equals(_existingAuthEmail)) {
                    return ValidationResult(false, """
                           |auth_email(galsatia.pgs.com.galsatia.components.database.model.DbAuthEmail).
                           | Expected:
                           |""".trimMargin() + _infoAuthEmail + """
                           | Found:
                           |""".trimMargin() + _existingAuthEmail)
                }
                // Reached only when all 33 comparisons matched. The null message is then never
                // read.
                return ValidationResult(true, null)
            }
        }, "9e4b1c0f5a7d4e21b8a36c2d71f0e5a3", "36408022f459c51a3da5ca5e638c8c06")
        // Reuses the context and file name from Room's configuration and installs the
        // RoomOpenHelper as the callback. Create, upgrade and open events on the file therefore
        // reach the delegate above.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        // The factory comes from the builder's configuration, so it decides which SQLite
        // implementation opens the file. This class supplies only the callback.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * Empties all 33 tables but keeps their structure and the room_master_table row. The file
     * keeps its identity hash and opens without being re-created.
     */
    override
     fun clearAllTables(): Unit {
        // Throws on the main thread unless the builder allowed main-thread queries. The deletes
        // plus VACUUM can take long on a large file.
        super.assertNotMainThread()
        // Getting the writable database may itself create or migrate the file through the open
        // helper if it has not been opened yet.
        val _db: SupportSQLiteDatabase = openHelper.writableDatabase
        try {
            // Goes through RoomDatabase's transaction methods rather than _db directly, so the
            // invalidation tracker stays in step with the transaction.
            super.beginTransaction()
            // No table has foreign keys, so the order of these deletes does not matter. DELETE
            // does not reset sqlite_sequence: if an AUTOINCREMENT table's highest id was 5, its
            // next insert after clearing still gets 6.
            _db.execSQL("DELETE FROM `message`")
            _db.execSQL("DELETE FROM `notification`")
            _db.execSQL("DELETE FROM `stay_data`")
            _db.execSQL("DELETE FROM `operator_info`")
            _db.execSQL("DELETE FROM `donotdisturbs`")
            _db.execSQL("DELETE FROM `DbNestedItinerary`")
            _db.execSQL("DELETE FROM `DbFeature`")
            _db.execSQL("DELETE FROM `directories`")
            _db.execSQL("DELETE FROM `file_asset`")
            _db.execSQL("DELETE FROM `button`")
            _db.execSQL("DELETE FROM `screen_label`")
            _db.execSQL("DELETE FROM `menu_button`")
            _db.execSQL("DELETE FROM `inspiration`")
            _db.execSQL("DELETE FROM `overlay_row`")
            _db.execSQL("DELETE FROM `overlay_image`")
            _db.execSQL("DELETE FROM `weather`")
            _db.execSQL("DELETE FROM `location`")
            _db.execSQL("DELETE FROM `daily`")
            _db.execSQL("DELETE FROM `daily_document`")
            _db.execSQL("DELETE FROM `document`")
            _db.execSQL("DELETE FROM `client`")
            _db.execSQL("DELETE FROM `poi_itinerary`")
            _db.execSQL("DELETE FROM `point_of_interest`")
            _db.execSQL("DELETE FROM `db_flight`")
            _db.execSQL("DELETE FROM `journal`")
            _db.execSQL("DELETE FROM `reference_history`")
            _db.execSQL("DELETE FROM `itinerary`")
            _db.execSQL("DELETE FROM `waypoint`")
            _db.execSQL("DELETE FROM `track_poi`")
            _db.execSQL("DELETE FROM `map_overlay`")
            _db.execSQL("DELETE FROM `auth_user`")
            _db.execSQL("DELETE FROM `auth_itinerary`")
            _db.execSQL("DELETE FROM `auth_email`")
            // Success is marked only after every delete has run. If any execSQL throws, this line
            // is skipped and endTransaction rolls back the whole clear.
            super.setTransactionSuccessful()
        } finally {
            // Ending the transaction also lets the invalidation tracker pick up the changed
            // tables, so observers can refresh.
            super.endTransaction()
            // Checkpoint the WAL, then compact the file when no outer transaction is open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // Inside an outer transaction, endTransaction closes only the inner level and
            // inTransaction stays true, so VACUUM, which SQLite refuses inside a transaction, is
            // skipped. The checkpoint and this check sit in finally, so they also run after a
            // failed clear.
            if (!_db.inTransaction()) {
                // VACUUM rebuilds the file, returning the pages freed by the deletes so the file
                // can shrink.
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Room reads this map during initialisation to learn which converter classes each DAO needs.
     * Keys must be the interface types the accessors return, and values must come from the same
     * implementation class the matching lazy field constructs.
     */
    override
     fun getRequiredTypeConverters(): MutableMap<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
        // getRequiredConverters is called on the implementation class, not on a lazily built
        // instance, so filling this map never constructs a DAO.
        _typeConvertersMap.put(MessageDao::class.java, MessageDao2.getRequiredConverters())
        _typeConvertersMap.put(NotificationDao::class.java, NotificationDao2.getRequiredConverters())
        _typeConvertersMap.put(StayDao::class.java, StayDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(OperatorInfoSync::class.java, OperatorInfoDao.getRequiredConverters())
        _typeConvertersMap.put(DoNotDisturbDataSource::class.java, DoNotDisturbDao.getRequiredConverters())
        _typeConvertersMap.put(FeatureLookupDao::class.java, FeatureLookupDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(FeatureDao::class.java, FeatureDaoImpl.getRequiredConverters())
        // DocumentRepository maps to DirectoryDaoImpl, matching _documentRepository, not to the
        // DirectoryDao entry further down.
        _typeConvertersMap.put(DocumentRepository::class.java, DirectoryDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ButtonDao::class.java, ButtonDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(AssetDao::class.java, FileAssetDao.getRequiredConverters())
        _typeConvertersMap.put(LabelDao::class.java, ScreenLabelDaoImpl.getRequiredConverters())
        // The key is MenuButtonDao2, the interface, and the value comes from MenuButtonDao, the
        // implementation, as in _menuButtonDao.
        _typeConvertersMap.put(MenuButtonDao2::class.java, MenuButtonDao.getRequiredConverters())
        _typeConvertersMap.put(InspirationDao::class.java, InspirationDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(OverlayRowDataSource::class.java, OverlayRowDao.getRequiredConverters())
        _typeConvertersMap.put(OverlayImageDataSource::class.java, OverlayImageDao.getRequiredConverters())
        _typeConvertersMap.put(WeatherDao::class.java, WeatherDaoImpl.getRequiredConverters())
        // AssetDataSource is paired with LocationDaoImpl, matching the _assetDataSource field.
        _typeConvertersMap.put(AssetDataSource::class.java, LocationDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ItineraryRefreshDao::class.java, DailyDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(DailyDocumentRepository::class.java, DailyDocumentDao.getRequiredConverters())
        _typeConvertersMap.put(DocumentDao::class.java, DocumentDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ClientDao::class.java, ClientDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(PoiItineraryRepository::class.java, PoiItineraryDao.getRequiredConverters())
        _typeConvertersMap.put(PointOfInterestDao::class.java, PointOfInterestDaoImpl.getRequiredConverters())
        // ItemDao2 is paired with FlightDaoImpl, as in _itemDao2.
        _typeConvertersMap.put(ItemDao2::class.java, FlightDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ItineraryDayDao::class.java, JournalDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ReferenceCodeDao::class.java, ReferenceHistoryDao.getRequiredConverters())
        _typeConvertersMap.put(ItineraryStore::class.java, ItineraryDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(ItineraryWaypointDao::class.java, WaypointDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(TrackPoiDao::class.java, TrackPoiDaoImpl.getRequiredConverters())
        _typeConvertersMap.put(MapOverlayStore::class.java, MapOverlayDao.getRequiredConverters())
        // DirectoryDao is paired with AuthUserDao_Impl, as in _directoryDao.
        _typeConvertersMap.put(DirectoryDao::class.java, AuthUserDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(AuthEmailDao::class.java, AuthEmailDaoImpl.getRequiredConverters())
        // ItemDao is paired with AuthEmailStoreImpl, as in _itemDao.
        _typeConvertersMap.put(ItemDao::class.java, AuthEmailStoreImpl.getRequiredConverters())
        // The map has 33 entries, one per lazy DAO field.
        return _typeConvertersMap
    }

    /**
     * Returns an empty set, so no AutoMigrationSpec instance has to be supplied for the migrations
     * listed below.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
        return _autoMigrationSpecsSet
    }

    /**
     * Builds new Migration objects on each call. autoMigrationSpecs is never read because every
     * constructor here takes no arguments. Room adds the returned steps to the ones it can chain
     * when the file's version is below 25.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: ArrayList<Migration> = ArrayList()
        // Room chooses migrations by their start and end versions, not by list order. A file
        // upgrades only if consecutive steps link its version to 25; otherwise Room falls back to
        // whatever the builder allows, such as destructive migration.
        _autoMigrations.add(Migration7To8())
        _autoMigrations.add(Migration8To9())
        _autoMigrations.add(FlightMigration9To10())
        _autoMigrations.add(Migration10To11())
        _autoMigrations.add(Migration11To12())
        _autoMigrations.add(Migration13To14())
        _autoMigrations.add(Migration14To15())
        _autoMigrations.add(Migration15To16())
        _autoMigrations.add(Migration16To17())
        _autoMigrations.add(Migration18To19())
        _autoMigrations.add(Migration19To20())
        _autoMigrations.add(Migration20To21())
        _autoMigrations.add(Migration21To22())
        _autoMigrations.add(ItineraryMigration22To23())
        _autoMigrations.add(Migration23To24())
        _autoMigrations.add(Migration24To25())
        return _autoMigrations
    }

    /**
     * Each accessor returns its lazy field's value. The first call constructs the DAO, and every
     * later call returns that same instance. This one hands out AuthEmailStoreImpl as ItemDao.
     */
    override
     fun itemDao(): ItemDao = _itemDao.value

    /**
     * Returns AuthEmailDaoImpl, built on first call.
     */
    override
     fun authEmailDao(): AuthEmailDao = _authEmailDao.value

    /**
     * Returns AuthUserDao_Impl typed as the itinerary-package DirectoryDao.
     */
    override
     fun directoryDao(): DirectoryDao = _directoryDao.value

    /**
     * Returns the one ButtonDaoImpl for this database instance.
     */
    override
     fun buttonDao(): ButtonDao = _buttonDao.value

    /**
     * Returns the one ClientDaoImpl for this database instance.
     */
    override
     fun clientDao(): ClientDao = _clientDao.value

    /**
     * Returns DailyDaoImpl typed as ItineraryRefreshDao.
     */
    override
     fun itineraryRefreshDao(): ItineraryRefreshDao = _itineraryRefreshDao.value

    /**
     * Returns DailyDocumentDao typed as DailyDocumentRepository.
     */
    override
     fun dailyDocumentRepository(): DailyDocumentRepository = _dailyDocumentRepository.value

    /**
     * Returns DirectoryDaoImpl, which is not the DirectoryDao that directoryDao() returns, despite
     * the shared name stem.
     */
    override
     fun documentRepository(): DocumentRepository = _documentRepository.value

    /**
     * Returns DoNotDisturbDao typed as DoNotDisturbDataSource.
     */
    override
     fun doNotDisturbDataSource(): DoNotDisturbDataSource = _doNotDisturbDataSource.value

    /**
     * Returns DocumentDaoImpl, separate from the documentRepository() object.
     */
    override
     fun documentDao(): DocumentDao = _documentDao.value

    /**
     * Returns the one FeatureDaoImpl for this database instance.
     */
    override
     fun featureDao(): FeatureDao = _featureDao.value

    /**
     * Returns FileAssetDao typed as AssetDao.
     */
    override
     fun assetDao(): AssetDao = _assetDao.value

    /**
     * Returns FlightDaoImpl typed as ItemDao2.
     */
    override
     fun itemDao2(): ItemDao2 = _itemDao2.value

    /**
     * Returns the one InspirationDaoImpl for this database instance.
     */
    override
     fun inspirationDao(): InspirationDao = _inspirationDao.value

    /**
     * Returns ItineraryDaoImpl typed as ItineraryStore.
     */
    override
     fun itineraryStore(): ItineraryStore = _itineraryStore.value

    /**
     * Returns JournalDaoImpl typed as ItineraryDayDao.
     */
    override
     fun itineraryDayDao(): ItineraryDayDao = _itineraryDayDao.value

    /**
     * Returns LocationDaoImpl typed as AssetDataSource.
     */
    override
     fun assetDataSource(): AssetDataSource = _assetDataSource.value

    /**
     * Returns MapOverlayDao typed as MapOverlayStore.
     */
    override
     fun mapOverlayStore(): MapOverlayStore = _mapOverlayStore.value

    /**
     * The return type is MenuButtonDao2, and the object is a MenuButtonDao.
     */
    override
     fun menuButtonDao(): MenuButtonDao2 = _menuButtonDao.value

    /**
     * Returns MessageDao2 typed as MessageDao.
     */
    override
     fun messageDao(): MessageDao = _messageDao.value

    /**
     * Returns FeatureLookupDaoImpl typed as FeatureLookupDao.
     */
    override
     fun featureLookupDao(): FeatureLookupDao = _featureLookupDao.value

    /**
     * Returns NotificationDao2 typed as NotificationDao.
     */
    override
     fun notificationDao(): NotificationDao = _notificationDao.value

    /**
     * Returns OperatorInfoDao typed as OperatorInfoSync.
     */
    override
     fun operatorInfoSync(): OperatorInfoSync = _operatorInfoSync.value

    /**
     * Returns OverlayImageDao typed as OverlayImageDataSource.
     */
    override
     fun overlayImageDataSource(): OverlayImageDataSource = _overlayImageDataSource.value

    /**
     * Returns OverlayRowDao typed as OverlayRowDataSource.
     */
    override
     fun overlayRowDataSource(): OverlayRowDataSource = _overlayRowDataSource.value

    /**
     * Returns PoiItineraryDao typed as PoiItineraryRepository.
     */
    override
     fun poiItineraryRepository(): PoiItineraryRepository = _poiItineraryRepository.value

    /**
     * Returns the one PointOfInterestDaoImpl for this database instance.
     */
    override
     fun pointOfInterestDao(): PointOfInterestDao = _pointOfInterestDao.value

    /**
     * Returns ReferenceHistoryDao typed as ReferenceCodeDao.
     */
    override
     fun referenceCodeDao(): ReferenceCodeDao = _referenceCodeDao.value

    /**
     * Returns ScreenLabelDaoImpl typed as LabelDao.
     */
    override
     fun labelDao(): LabelDao = _labelDao.value

    /**
     * Returns the one StayDao_Impl for this database instance.
     */
    override
     fun stayDao(): StayDao = _stayDao.value

    /**
     * Returns the one TrackPoiDaoImpl for this database instance.
     */
    override
     fun trackPoiDao(): TrackPoiDao = _trackPoiDao.value

    /**
     * Returns WaypointDaoImpl typed as ItineraryWaypointDao.
     */
    override
     fun itineraryWaypointDao(): ItineraryWaypointDao = _itineraryWaypointDao.value

    /**
     * Returns the one WeatherDaoImpl for this database instance, built on first call like every
     * other accessor's DAO.
     */
    override
     fun weatherDao(): WeatherDao = _weatherDao.value
}
