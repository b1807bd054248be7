/*
 * Declares the Room database as a set of abstract DAO accessors that Room's generated subclass
 * implements, plus many concrete methods that only forward to those accessors under other names.
 * As a result, several names lead to one accessor: itineraryDao, itinerariesDao, itineraryFlowDao
 * and itineraryLinkDao all call itineraryStore(). Three methods instead build a fresh helper
 * around this database on every call. The nested AutoMigrationSpec classes hold post-migration
 * work: one deletes blank stay rows, and the others add nothing.
 */
package galsatia.pgs.com.galsatia.components.database

import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

import app.itinerary3.AssetDataSource
import app.itinerary3.ClientDao
import app.itinerary3.AuthEmailDao
import app.itinerary3.DailyDocumentRepository
import itinerary.DirectoryDao
import app.itinerary3.DoNotDisturbDataSource
import app.itinerary3.DocumentDao
import app.itinerary3.InspirationDao
import app.itinerary3.ItemDao
import app.itinerary3.ItemDao2
import app.itinerary3.ItineraryDayDao
import app.itinerary3.ItineraryRefreshDao
import app.itinerary3.ItineraryStore
import app.itinerary3.LabelDao
import app.itinerary3.MenuButtonDao2
import app.itinerary3.MessageDao
import app.itinerary3.NotificationDao
import app.itinerary3.OperatorInfoSync
import app.itinerary3.OverlayImageDataSource
import app.itinerary3.OverlayRowDataSource
import app.itinerary3.ReferenceCodeDao
import app.itinerary3.StayDao
import app.itinerary3.WeatherDao

import app.assets.AssetDao
import app.assets.DocumentRepository

import app.itinerary.overlay.ItineraryWaypointDao
import app.itinerary.overlay.MapOverlayStore
import app.itinerary.overlay.PoiItineraryRepository
import app.itinerary.overlay.PointOfInterestDao
import app.itinerary.overlay.TrackPoiDao

import dao.ButtonDao
import app.feature.db.FeatureDao
import app.feature.db.FeatureLookupDao

abstract class GalsatiaDatabase : RoomDatabase() {
    abstract fun directoryDao(): DirectoryDao

    /**
     * Each alias calls its abstract accessor on every use and keeps no field of its own, so it
     * returns whatever Room's implementation returns for that accessor.
     */
    fun locationDao(): AssetDataSource = assetDataSource()

    fun dailyDao(): ItineraryRefreshDao = itineraryRefreshDao()

    fun journalDao(): ItineraryDayDao = itineraryDayDao()

    abstract fun itineraryRefreshDao(): ItineraryRefreshDao

    abstract fun itineraryStore(): ItineraryStore

    abstract fun messageDao(): MessageDao

    fun assetFileDao(): AssetDao = assetDao()

    abstract fun operatorInfoSync(): OperatorInfoSync

    abstract fun referenceCodeDao(): ReferenceCodeDao

    abstract fun buttonDao(): ButtonDao

    abstract fun assetDao(): AssetDao

    abstract fun clientDao(): ClientDao

    abstract fun dailyDocumentRepository(): DailyDocumentRepository

    abstract fun itineraryDayDao(): ItineraryDayDao

    fun menuButtonDao2(): MenuButtonDao2 = menuButtonDao()

    abstract fun overlayImageDataSource(): OverlayImageDataSource

    abstract fun pointOfInterestDao(): PointOfInterestDao

    abstract fun weatherDao(): WeatherDao

    abstract fun doNotDisturbDataSource(): DoNotDisturbDataSource

    abstract fun featureDao(): FeatureDao

    abstract fun inspirationDao(): InspirationDao

    abstract fun labelDao(): LabelDao

    abstract fun notificationDao(): NotificationDao

    abstract fun overlayRowDataSource(): OverlayRowDataSource

    /**
     * Calls itemDao2() and casts the result to FlightDaoImpl. The cast throws ClassCastException
     * if the returned implementation is any other type, and the inferred return type is
     * FlightDaoImpl rather than ItemDao2.
     */
    fun flightDao() = itemDao2() as app.itinerary3.FlightDaoImpl

    fun mapOverlayDao(): MapOverlayStore = mapOverlayStore()

    abstract fun stayDao(): StayDao

    abstract fun assetDataSource(): AssetDataSource

    abstract fun documentDao(): DocumentDao

    abstract fun trackPoiDao(): TrackPoiDao

    abstract fun itemDao2(): ItemDao2

    abstract fun itemDao(): ItemDao

    abstract fun authEmailDao(): AuthEmailDao

    abstract fun documentRepository(): DocumentRepository

    abstract fun mapOverlayStore(): MapOverlayStore

    abstract fun menuButtonDao(): MenuButtonDao2

    abstract fun featureLookupDao(): FeatureLookupDao

    abstract fun poiItineraryRepository(): PoiItineraryRepository

    abstract fun itineraryWaypointDao(): ItineraryWaypointDao

    /**
     * Four public names route to itineraryStore(), so changing that abstract accessor's type or
     * behaviour changes all of them at once.
     */
    fun itineraryDao(): ItineraryStore = itineraryStore()

    fun itinerariesDao(): ItineraryStore = itineraryStore()

    fun itineraryFlowDao(): ItineraryStore = itineraryStore()

    /**
     * Builds a new NestedItineraryDao around this database on each call, so a caller that needs
     * one shared instance has to keep the reference itself.
     */
    fun nestingDao(): app.util.NestedItineraryDao = app.util.NestedItineraryDao(this)

    fun appSettingsDao(): app.util.AppSettingsDao = app.util.AppSettingsDao(this)

    fun poiItineraryDao(): PoiItineraryRepository = poiItineraryRepository()

    fun poiDao(): PointOfInterestDao = pointOfInterestDao()

    fun overlayImageDao(): OverlayImageDataSource = overlayImageDataSource()

    fun overlayRowDao(): OverlayRowDataSource = overlayRowDataSource()

    fun authUserDao(): DirectoryDao = directoryDao()

    fun authItineraryDao(): AuthEmailDao = authEmailDao()

    fun referenceDao(): ReferenceCodeDao = referenceCodeDao()

    fun fileAssetDao(): AssetDao = assetDao()

    fun dbStayDataDao(): StayDao = stayDao()

    fun stayDataDao(): StayDao = stayDao()

    fun waypointDao(): ItineraryWaypointDao = itineraryWaypointDao()

    fun screenLabelDao(): LabelDao = labelDao()

    fun flightsDao(): ItemDao2 = itemDao2()

    fun operatorDao(): OperatorInfoSync = operatorInfoSync()

    fun dailyFileDao(): DailyDocumentRepository = dailyDocumentRepository()

    // Removes empty stay data rows that belong to trip itineraries
    class StayDataCleanupCallback : AutoMigrationSpec {
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
            // A row is deleted only when its itinerary has type 'trip' and name, email,
            // startTimestamp and endTimestamp are all NULL. For example, a row with itineraryId 7
            // on a 'trip' itinerary is kept if only email is set, but deleted if email is NULL
            // too. Rows on non-trip itineraries are never touched.
            db.execSQL("DELETE FROM stay_data WHERE itineraryId IN (SELECT id FROM itinerary WHERE type = 'trip') AND name IS NULL AND email IS NULL AND startTimestamp IS NULL AND endTimestamp IS NULL")
        }
    }

    /**
     * These three specs override nothing, so their onPostMigrate is AutoMigrationSpec's default
     * and runs no SQL.
     */
    class EmptyCallbackOne : AutoMigrationSpec

    class EmptyCallbackTwo : AutoMigrationSpec

    class NoOpCallback : AutoMigrationSpec

    /**
     * Like nestingDao and appSettingsDao, this constructs a new MapDownloadDao around this
     * database on every call.
     */
    fun downloadDao() = app.map.MapDownloadDao(this)

    fun screenDao(): LabelDao = labelDao()

    fun contactDao(): ClientDao = clientDao()

    fun galleryDao(): ItineraryDayDao = itineraryDayDao()

    fun newsDao(): MessageDao = messageDao()

    fun locationWeatherDao(): WeatherDao = weatherDao()

    fun dailyEventDao(): MenuButtonDao2 = menuButtonDao()

    fun brochureDao(): OperatorInfoSync = operatorInfoSync()

    fun mapDao(): MapOverlayStore = mapOverlayStore()

    fun passcodeDao(): StayDao = stayDao()

    fun itineraryLinkDao(): ItineraryStore = itineraryStore()
}
