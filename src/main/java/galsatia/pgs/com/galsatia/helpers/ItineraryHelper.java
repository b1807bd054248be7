/*
 * Opens the app's SQLite database through ORMLite and brings an older schema up to version 49 one
 * step at a time. onUpgrade sends a start broadcast, runs runUpgrades inside an RxJava Completable
 * on the calling thread, and sends an end broadcast whether the steps complete or fail. Each step
 * whose threshold lies above the stored version runs in ascending order. Early steps add or drop
 * columns and tables with raw SQL, move downloaded files into folders named after the holiday and
 * asset ids, and call the server to delete or register devices. The version-41 step reads the old
 * tables through cursors, inserts matching entities through the injected database's DAOs and then
 * drops those tables. Dependencies come from a Hilt entry point in the constructor, and the cursor
 * readers at the end of the class turn SQL NULL into Java null for those copies.
 */
package galsatia.pgs.com.galsatia.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.CompletableEmitter;
import io.reactivex.SingleSource;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import config.RawResources;

import app.di.ItineraryConsumer;

import mp.DbDirectory;

import app.db.entity.DbClient;
import app.db.entity.DbDaily;
import app.db.entity.DbDailyDocument;
import app.db.entity.DbDocument;
import app.db.entity.DbJournal;
import app.db.entity.DbLocation;
import app.db.entity.DbScreenLabel;
import app.db.entity.DbWeather;
import app.db.entity.Itinerary;
import app.db.entity.MenuButton;
import app.db.entity.ReferenceCodeInfo;

import app.storage.FileUtils;

import flight.DbFlight;

import app.db.entity2.DbInspiration;
import app.db.entity2.DbOverlayRow;
import app.db.entity2.OverlayImageDb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import retrofit2.Response;

import logging.Logger;

import app.login2.LoginItineraryManager;

import kotlin.coroutines.Continuation;

import observers.SimpleObserver;
import observers.UnitCallback;

import app.map.model.PoiItinerary;
import app.map.model.DbPointOfInterest;

import app.itinerary4.DeviceRegistrar;
import app.itinerary4.ItineraryRemoteRepository;

import app.itinerary.task.ItineraryTaskManager;

import kotlinx.coroutines.CoroutineScope;


import app.util.StorageBridgeKt;
import app.util.TimeFormatKt;

import galsatia.pgs.com.galsatia.components.base.app.BaseApp;
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase;
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder;
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData;
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager;

import androidx.datastore.core.DataStore;

/**
 * Subclasses ORMLite's open helper, so the Android framework drives onCreate, onOpen and onUpgrade
 * with both the raw SQLiteDatabase and an ORMLite ConnectionSource. Most upgrade steps issue raw
 * SQL on the SQLiteDatabase; recreateItinerary instead uses the inherited connectionSource field
 * to build a table from the Itinerary class mapping.
 */
@SuppressWarnings({"ConstantConditions"})
public class ItineraryHelper extends OrmLiteSqliteOpenHelper {

    // Tag passed to each Logger.error call in the catch blocks below; the two Logger.log calls
    // pass the class instead.
    public static final String TAG = ItineraryHelper.class.getSimpleName();
    // Assigned last in the constructor; the upgrade steps use it to reach the files directory and
    // the default SharedPreferences.
    public final Context context;
    // The injected fields stay null until the entry-point call in the constructor fills them.
    // onUpgrade and its steps read them, so they become usable only once the constructor has
    // returned.
    @Inject public Gson gson;
    // Registers a device record with the server; it is used both for itinerary logins and for
    // inspiration tokens, each time with the second argument false.
    @Inject public DeviceRegistrar firebaseService;
    // Used only by the version-49 step, which asks it to verify the current user.
    @Inject public LoginItineraryManager loginItineraryManager;
    // Its selectItinerary suspend call is run with runBlocking by the version-14 and version-33
    // steps.
    @Inject public ItineraryHolder itineraryHolder;
    // Registers itineraries that have no nesting configuration yet; the result is not used.
    @Inject public FirebaseManager firebaseManager;
    // Receives the itinerary flags computed by the version-14 step, and resets offline tasks in
    // the version-47 step.
    @Inject public ItineraryTaskManager cacheManager;
    // Carries the dbUpgradeStartIntent and dbUpgradeEndIntent broadcasts sent around each upgrade.
    @Inject public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    // Read through StorageBridgeKt.loadValue for the stored Firebase token and the selected
    // itinerary id, each with a default when nothing was saved.
    @Inject public DataStore settings;
    // Destination of the version-41 copy: each migrate method reads old rows with a cursor and
    // inserts entity objects through one of this database's DAOs.
    @Inject public GalsatiaDatabase galsatiaDatabase;
    // Used to delete a server-side registration identified by a stored token and an itinerary
    // reference.
    @Inject public ItineraryRemoteRepository apiClient;

    // Opens the file hello.db at schema version 49 with ORMLite's precomputed table config. When
    // the stored version is below 49, the framework calls onUpgrade with that older number.
    public ItineraryHelper(final Context context) {
        super(context, "hello.db", null, 49, RawResources.ORMLITE_CONFIG);
        ((ItineraryConsumer) dagger.hilt.EntryPoints.get(context, ItineraryConsumer.class)).accept(this);
        // Injection has already run by this point, so any code reached from accept that read this
        // field would see null; the entry-point lookup itself uses the context parameter.
        this.context = context;
    }

    // Only logs and creates no tables. On a fresh install the framework calls this instead of
    // onUpgrade, so none of the version steps run.
    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource) {
        Logger.INSTANCE.log(ItineraryHelper.class, "ItineraryHelper onCreate");
        Logger.INSTANCE.debug("onCreate");
    }

    // Turns on SQLite foreign key enforcement for each writable connection as it opens, and leaves
    // read-only handles as they are. The framework calls onOpen after onUpgrade, so this does not
    // switch enforcement on for the upgrade steps.
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    // Wraps the version steps so that listeners get a start broadcast before any schema change and
    // an end broadcast after the steps finish or fail. Every step is chosen from oldDbVersion
    // alone.
    @Override
    public void onUpgrade(
            final SQLiteDatabase sqLiteDatabase,
            final ConnectionSource connectionSource,
            final int oldDbVersion,
            int newDbVersion
    ) {
        Logger.INSTANCE.log(ItineraryHelper.class, "ItineraryHelper onUpgrade");
        // The app-wide debug flag stays true for the whole upgrade; notifyUpgradeEnd sets it back
        // to false.
        BaseApp.Companion.getInstance().setDebug(true);
        Intent upgradeStart = new Intent("dbUpgradeStartIntent");
        broadcastManager.sendBroadcast(upgradeStart);
        // Completable.create runs the lambda at subscribe time and no scheduler is attached, so
        // runUpgrades executes on the thread that called onUpgrade and finishes before this method
        // returns. An exception thrown inside the lambda is handed to the observer's onError
        // instead of escaping to the framework.
        io.reactivex.Completable.create((emitter) -> runUpgrades(oldDbVersion, sqLiteDatabase, connectionSource, emitter))
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onComplete() {
                        finishUpgrade(ItineraryHelper.this);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    // Lets the base observer handle the error, then still ends the upgrade, so the
                    // debug flag is reset and the end broadcast goes out on failure as well as on
                    // success.
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        finishUpgrade(ItineraryHelper.this);
                    }
                });
    }

    // Static bridge that the anonymous observer uses to reach notifyUpgradeEnd on the outer
    // helper.
    public static void finishUpgrade(final ItineraryHelper itineraryHelper) {
        itineraryHelper.notifyUpgradeEnd();
    }

    // Applies, in ascending order, every step whose threshold is above the stored version, then
    // completes the emitter. For example, a database at version 36 runs the steps guarded by 37,
    // 40, 41, 47 and 49: addTemperatureScale, retryPositionAndTemperatureColumns,
    // migrateToEntities, clearCacheState and resetSync. A database already at 49 reaches
    // onComplete without running any step. The order matters because later steps read columns that
    // earlier ones add.
    public final void runUpgrades(
            final int oldDbVersion,
            final SQLiteDatabase sqLiteDatabase,
            final ConnectionSource connectionSource,
            final CompletableEmitter emitter
    ) {
        // Version 11 checks for the filename column before adding it. The version-12 step below
        // adds it again without checking and relies on its catch when the column already exists.
        if (oldDbVersion < 11) {
            addPdfFilenameIfMissing(sqLiteDatabase, connectionSource);
        }
        if (oldDbVersion < 12) {
            addPdfFilename(sqLiteDatabase);
        }
        if (oldDbVersion < 13) {
            emptyUpgradeTo13(connectionSource);
        }
        // The only step that receives the emitter; it reports its checked exceptions through
        // emitter.onError.
        if (oldDbVersion < 14) {
            migrateHolidayData(sqLiteDatabase, connectionSource, emitter);
        }
        if (oldDbVersion < 15) {
            addDownloadDate(sqLiteDatabase);
        }
        if (oldDbVersion < 16) {
            addLeadSurname(sqLiteDatabase);
        }
        if (oldDbVersion < 17) {
            addHideJournal(sqLiteDatabase);
        }
        if (oldDbVersion < 18) {
            addOperatorNotificationsFeature(sqLiteDatabase);
        }
        if (oldDbVersion < 19) {
            addNotificationShowed(sqLiteDatabase);
        }
        if (oldDbVersion < 20) {
            addWebpageUrls(sqLiteDatabase);
        }
        if (oldDbVersion < 21) {
            addNotificationColumnsSafely(sqLiteDatabase);
        }
        if (oldDbVersion < 22) {
            convertNotificationTimestamps(sqLiteDatabase);
        }
        if (oldDbVersion < 23) {
            refreshDeviceRegistrations(sqLiteDatabase);
        }
        // No threshold equals 24, so stored versions 23 and 24 both receive this step.
        if (oldDbVersion < 25) {
            uppercaseJournalUuids(sqLiteDatabase);
        }
        if (oldDbVersion < 26) {
            addFlightsUpdateDate(connectionSource, sqLiteDatabase);
        }
        if (oldDbVersion < 27) {
            emptyUpgradeTo27(connectionSource);
        }
        if (oldDbVersion < 28) {
            addFlightMapFilePath(sqLiteDatabase);
        }
        if (oldDbVersion < 29) {
            addAssetPoiId(connectionSource, sqLiteDatabase);
        }
        if (oldDbVersion < 30) {
            dropBriefsAndExtendLocations(connectionSource, sqLiteDatabase);
        }
        if (oldDbVersion < 31) {
            // Adds the loginId and firebaseToken columns and then contacts the server to fill
            // them, so it has to run before migrateToEntities copies those columns.
            addLoginColumns(connectionSource, sqLiteDatabase);
        }
        if (oldDbVersion < 32) {
            addMenuButtonPersonalDetails(sqLiteDatabase);
        }
        if (oldDbVersion < 33) {
            addNestingColumns(sqLiteDatabase);
        }
        if (oldDbVersion < 34) {
            addItineraryPersonalDetails(sqLiteDatabase);
        }
        if (oldDbVersion < 35) {
            addItineraryDescriptions(sqLiteDatabase);
        }
        if (oldDbVersion < 36) {
            // The version-36 step calls registerNestingItineraries, which selects on the
            // currentNestingConfiguration column added by the version-33 step.
            addVideoAndRefreshColumns(sqLiteDatabase);
        }
        if (oldDbVersion < 37) {
            addTemperatureScale(sqLiteDatabase);
        }
        // Threshold 40 also covers versions 37 to 39, which have no step of their own. On a
        // database that has already run the version-36 and version-37 steps, these ALTERs fail on
        // existing columns, and the failures are only logged.
        if (oldDbVersion < 40) {
            retryPositionAndTemperatureColumns(sqLiteDatabase);
        }

        // Copies the old tables into the injected database's entities and drops them. The columns
        // added by the earlier steps must be in place first, because the copy reads them with
        // getColumnIndexOrThrow.
        if (oldDbVersion < 41) {
            migrateToEntities(sqLiteDatabase);
        }

        if (oldDbVersion < 47) {
            clearCacheState();
        }
        if (oldDbVersion < 49) {
            resetSync();
        }

        // Reached only when no step threw. An unchecked exception from any step skips the
        // remaining ones and goes to onError instead.
        emitter.onComplete();
    }

    // Delegates to the task manager to reset its offline tasks; no SQL runs here.
    public final void clearCacheState() {
        cacheManager.resetOfflineTasks();
    }

    // Delegates to the login manager's verifyCurrentUser; nothing is read from the database.
    public final void resetSync() {
        loginItineraryManager.verifyCurrentUser();
    }

    // Called only from addLoginColumns, after the loginId column has just been added, so each row
    // starts with a NULL loginId. For each itinerary the old server registration is removed and a
    // new one is made. A row gets its loginId only if both calls succeed and the registration
    // response reports success.
    public final void registerItineraryLogins(final SQLiteDatabase db) {
        // Reads every column of every itinerary but uses only refNumber, gcmRegisterId and _id; if
        // one of those is missing, getColumnIndexOrThrow throws.
        Cursor cursor = db.rawQuery("SELECT * FROM ITINERARY", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String itineraryReference = cursor.getString(
                            cursor.getColumnIndexOrThrow("refNumber")
                    );

                    final String oldFirebaseToken = cursor.getString(
                            cursor.getColumnIndexOrThrow("gcmRegisterId")
                    );
                    final int itineraryId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    // Each row gets its own DeviceData, holding a newly generated random UUID
                    // string, the row's reference and stored token, the current UTC offset and a
                    // fixed application identifier; the two null arguments are left unset.
                    final DeviceData device = new DeviceData(
                            UUID.randomUUID().toString(),
                            itineraryReference,
                            oldFirebaseToken,
                            TimeFormatKt.currentUtcOffset(),
                            null,
                            null,
                            "com.galsatia.apps.myroutes"
                    );

                    // flatMap calls registerDevice only after the delete succeeds, and
                    // registerDevice ignores the content of that response. An error in either call
                    // ends in the empty onError, so that row keeps its NULL loginId and the loop
                    // moves on to the next row.
                    apiClient.deleteGalsatiaId(oldFirebaseToken, itineraryReference, null)
                            .flatMap(apiResponse -> registerDevice(device, apiResponse))
                            .subscribe(new io.reactivex.SingleObserver<Response>() {
                                @Override
                                public void onSuccess(Response response) {
                                    // A non-successful response is dropped in the same way as an
                                    // error. The UPDATE binds the login id from the same
                                    // DeviceData that was sent, while the row key is concatenated
                                    // into the SQL.
                                    if (response.isSuccessful()) {
                                        db.execSQL("UPDATE Itinerary SET loginId = ? WHERE _id = " + itineraryId,
                                                new Object[]{device.getLoginId()});
                                    }
                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                }

                                @Override
                                public void onError(Throwable error) {
                                }
                            });
                } while (cursor.moveToNext());
            }
            // Closed once every row has been subscribed; the callbacks use only captured values
            // and db, never the cursor.
            cursor.close();
        }
    }

    // Adapter for flatMap: the delete response is taken only to fit the function shape, and the
    // device is always registered with the second argument false.
    public final SingleSource registerDevice(final DeviceData device, final Response apiResponse1) {
        return firebaseService.registerDeviceAsync(
                device,
                false
        );
    }

    // Called from the version-36 step. Selects itineraries whose currentNestingConfiguration is
    // still NULL, which is every row when version 33 was passed in the same upgrade, and registers
    // each one with the Firebase manager, passing true as the last argument. The result is
    // discarded and nothing is written back to the table.
    public final void registerNestingItineraries(final SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM Itinerary WHERE currentNestingConfiguration IS NULL", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String refNumber = cursor.getString(
                            cursor.getColumnIndexOrThrow("refNumber")
                    );
                    final String gcmRegisterId = cursor.getString(cursor.getColumnIndexOrThrow("gcmRegisterId"));
                    final String loginId = cursor.getString(cursor.getColumnIndexOrThrow("loginId"));

                    firebaseManager
                            .registerItinerary(
                                    refNumber,
                                    gcmRegisterId,
                                    loginId,
                                    true
                            )
                            .subscribe(new UnitCallback<kotlin.Unit>() {
                                @Override
                                public void onResult(kotlin.Unit response) {

                                }
                            });
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public final void updateInspirationTokens(final SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM inspiration WHERE separateInspiration == 1", null);
        // The token comes from the settings store, with an empty string when none was saved. With
        // an empty token the loop is skipped entirely, and no inspiration is registered.
        final String currentToken = (String) StorageBridgeKt.loadValue(settings, FirebaseManager.Companion.tokenKey(), "");

        if (cursor != null) {
            // Only inspirations with separateInspiration equal to 1 are visited, and each gets one
            // registration.
            if (!currentToken.isEmpty() && cursor.moveToFirst()) {
                do {
                    final String referenceCode = cursor.getString(
                            cursor.getColumnIndexOrThrow("referenceCode")
                    );
                    final DeviceData device = new DeviceData(
                            UUID.randomUUID().toString(),
                            referenceCode,
                            currentToken,
                            TimeFormatKt.currentUtcOffset(),
                            null,
                            null,
                            "com.galsatia.apps.myroutes"
                    );

                    firebaseService.registerDeviceAsync(
                            device,
                            false
                    ).subscribe(new io.reactivex.SingleObserver<Response>() {
                        @Override
                        public void onSuccess(Response response) {
                            if (response.isSuccessful()) {
                                // On a successful response the row's firebaseToken and loginId are
                                // set together, keyed by referenceCode. If several inspirations
                                // share a reference code, every one of them holds the values from
                                // the last callback that ran.
                                db.execSQL(
                                        "UPDATE inspiration SET firebaseToken = ?, " +
                                                "loginId = ? " +
                                                "WHERE referenceCode = ? ",
                                        new Object[]{currentToken, device.getLoginId(), referenceCode}
                                );
                            }
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        }

                        @Override
                        public void onError(Throwable error) {
                        }
                    });
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    // Undoes the start of onUpgrade: clears the app debug flag and broadcasts dbUpgradeEndIntent
    // through the same local broadcast manager.
    public final void notifyUpgradeEnd() {
        BaseApp.Companion.getInstance().setDebug( false );
        Intent itineraryUpgraded = new Intent("dbUpgradeEndIntent");
        broadcastManager.sendBroadcast(itineraryUpgraded);
    }

    // Turns each pdfdata row joined to destination_document into an asset row and then a document
    // row, in that order so the document can reference the asset id. Returns true when the join
    // has at least one row, and migrateHolidayData passes this on as the destination-documents
    // flag. An empty join returns false without writing anything.
    public final boolean migrateDestinationDocuments(final SQLiteDatabase db, final int holidayId, final String path) {
        boolean hasDocuments = false;

        Cursor documentsCursor = db.rawQuery("SELECT * FROM pdfdata INNER JOIN destination_document ON pdfdata.documentId=destination_document.id", null);
        if (documentsCursor != null) {
            if (documentsCursor.moveToFirst()) {
                hasDocuments = true;
                do {
                    final int assetId = importPdfAsset(documentsCursor, db, holidayId, path, "DESTINATION_DOC");
                    insertDocument(documentsCursor, db, assetId, "DESTINATION_DOC");
                } while (documentsCursor.moveToNext());
            }

            documentsCursor.close();
        }

        return hasDocuments;
    }

    // Follows the same pattern as the destination documents but adds no document row:
    // importPdfAsset in LOCATION_DOCS mode links the asset to the location itself. The return
    // value says whether the join had any row.
    public final boolean migrateLocationDocuments(final SQLiteDatabase db, final int holidayId, final String path) {
        boolean hasDocuments = false;

        // Joins on location._id, while importPdfAsset reads the separate locationId column to name
        // the old file and to update the location.
        Cursor cursor = db.rawQuery("SELECT * FROM pdfdata INNER JOIN location ON pdfdata.documentId=location._id", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                hasDocuments = true;
                do {
                    importPdfAsset(cursor, db, holidayId, path, "LOCATION_DOCS");
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return hasDocuments;
    }

    // Imports each pdfdata row joined to a point of interest with the type stored in its pdfType
    // column, and sets the POI's asset_id to the result.
    public final void migratePoiDocuments(
            final SQLiteDatabase db,
            final int holidayId,
            final String path
    ) {
        Cursor cursor = db.rawQuery("SELECT * FROM pdfdata INNER JOIN points_of_interests ON pdfdata.documentId=points_of_interests._id", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String type = cursor.getString(cursor.getColumnIndexOrThrow("pdfType"));
                    final int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    // Returns 0 for an empty file URL or for a type the switch does not handle, so
                    // in those cases asset_id is written as 0 rather than left NULL.
                    final int assetId = importPdfAsset(cursor, db, holidayId, path, type);

                    db.execSQL("UPDATE points_of_interests SET asset_id = " + assetId + " WHERE id = " + id);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    // Moves one downloaded file from the flat files directory into its per-holiday folder and
    // records it in the asset table. Returns the new asset's _id, or 0 when nothing was imported.
    // The type decides which cursor columns are read, where the old file is expected and where it
    // goes. path must end with a separator, because names are appended to it directly.
    public final int importPdfAsset(
            final Cursor cursor,
            final SQLiteDatabase db,
            final int holidayId,
            final String path,
            final String type
    ) {
        // Read for every type, but only the document branches use it, both for the old file name
        // and for the target folder.
        final int docId = cursor.getInt(cursor.getColumnIndexOrThrow("documentId"));
        final String pdfUrl;
        String filename;
        final int assetId;

        switch (type) {
            case "pointOfInterestsImage":
            case "pointOfInterestsPdf": {
                final int poiId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                pdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("fileUrl"));

                // An empty URL returns before any insert, so a POI without a file gets no asset
                // row.
                if (pdfUrl.isEmpty()) {
                    return 0;
                }

                filename = FileUtils.INSTANCE.sanitizeFileName(pdfUrl);

                final String extension;
                final File existingFile;

                // Images keep their original extension, taken from after the last dot of the
                // sanitized name: for beach.jpg with poiId 7, lastIndexOf gives 5 and the old file
                // is poi_7.jpg. A name without a dot gives index -1, so substring(0) returns the
                // whole name as the extension. PDFs always use the .pdf suffix.
                if (type.equals("pointOfInterestsImage")) {
                    if (filename == null) {
                        filename = "";
                    }
                    final int index = filename.lastIndexOf(".");
                    extension = filename.substring(index + 1);
                    existingFile = new File(path + "poi_" + poiId + "." + extension);
                } else {
                    existingFile = new File(path + "poi_" + poiId + "." + "pdf");
                }

                // The positional values follow the asset table's column order: null lets SQLite
                // assign the key, then come the holiday id, an empty local path, the bound file
                // name and URL, and the type, POI_IMAGE or POI_DOCS. The local path is filled in
                // later, once the asset id that names the folder is known.
                db.execSQL(
                        "INSERT INTO asset VALUES(null, " +
                                holidayId + ", " +
                                "'', " +
                                "?, " +
                                "?, " +
                                "'" + (type.equals("pointOfInterestsImage") ? "POI_IMAGE" : "POI_DOCS") + "'" +
                                ")",
                        new Object[]{filename, pdfUrl}
                );
                // Reads back the key of the row just inserted by taking the last of all asset rows
                // ordered by _id, which is the largest key. For a null key SQLite assigns one more
                // than the current largest rowid, so the new row is the last one.
                Cursor currentAsset = db.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                currentAsset.moveToLast();
                assetId = currentAsset.getInt(0);
                currentAsset.close();

                // File.mkdir creates only the last path element, so holidayId/map/location must
                // already exist; migrateHolidayData creates it before any import.
                File holidayPoiDir = new File(path + holidayId + "/map/location/" + assetId);
                holidayPoiDir.mkdir();

                File newFile = new File(path + holidayId + "/map/location/" + assetId + "/" + filename);

                // Moves the old file into the asset's folder, using the sanitized name as the new
                // file name.
                existingFile.renameTo(newFile);
                db.execSQL("UPDATE asset SET localPath = ? WHERE _id = " + assetId,
                        new Object[]{newFile.getAbsolutePath()});
                break;
            }

            // Location documents were stored as pdf_<locationId>.pdf. Unlike the POI branch, this
            // branch does not check for an empty URL, so a row is inserted whatever the URL holds.
            case "LOCATION_DOCS": {
                final int locationId = cursor.getInt(cursor.getColumnIndexOrThrow("locationId"));
                pdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("pdfUrl"));
                filename = FileUtils.INSTANCE.sanitizeFileName(pdfUrl);

                db.execSQL(
                        "INSERT INTO asset VALUES(null, " +
                                holidayId + ", " +
                                "'', " +
                                "?, " +
                                "?, " +
                                "'" + type + "'" +
                                ")",
                        new Object[]{filename, pdfUrl}
                );
                Cursor currentAsset = db.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                currentAsset.moveToLast();
                assetId = currentAsset.getInt(0);
                currentAsset.close();

                File existingFile = new File(path + "pdf_" + locationId + ".pdf");

                File holidayLocationDir = new File(path + holidayId + "/map/location/" + assetId);
                holidayLocationDir.mkdir();

                File newFile = new File(path + holidayId + "/map/location/" + assetId + "/" + filename);
                existingFile.renameTo(newFile);

                db.execSQL("UPDATE asset SET localPath = ? WHERE _id = " + assetId,
                        new Object[]{newFile.getAbsolutePath()});
                // Links the location to its new asset, using the locationId column as the key.
                db.execSQL("UPDATE location SET asset_id = " + assetId + " WHERE id = " + locationId);

                break;
            }

            // Documents go under holidayId/doc/docId rather than a folder named by asset id, so
            // the file can be moved before the insert and its final path bound straight into the
            // row.
            case "DESTINATION_DOC":
            case "TRAVEL_DOC": {
                pdfUrl = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                filename = FileUtils.INSTANCE.sanitizeFileName(pdfUrl);
                File existingFile = new File(path + "pdf_" + docId + ".pdf");

                File holidayDocDir = new File(path + holidayId + "/doc/" + docId);
                holidayDocDir.mkdir();

                File newFile = new File(path + holidayId + "/doc/" + docId + "/" + filename);
                existingFile.renameTo(newFile);

                // Here the local path, file name and URL are all bound; the type is the case label
                // itself, DESTINATION_DOC or TRAVEL_DOC.
                db.execSQL(
                        "INSERT INTO asset VALUES(null, " +
                                holidayId + ", " +
                                "?, " +
                                "?, " +
                                "?, " +
                                "'" + type + "'" +
                                ")",
                        new Object[]{newFile.getAbsolutePath(), filename, pdfUrl}
                );
                Cursor currentAsset = db.rawQuery("SELECT * FROM asset ORDER BY _id", null);
                currentAsset.moveToLast();
                assetId = currentAsset.getInt(0);
                currentAsset.close();

                break;
            }

                // Any other type creates nothing and returns 0.
                default:
                    assetId = 0;
        }

        return assetId;
    }

    // Writes the document row that points at an asset created by importPdfAsset. The cursor must
    // be the pdfdata join, since documentId, url, name, lastUpdate and holidayId are all read from
    // it.
    public final void insertDocument(final Cursor documentsCursor, final SQLiteDatabase db, final int assetId, final String category) {
        final int docId = documentsCursor.getInt(documentsCursor.getColumnIndexOrThrow("documentId"));
        final String pdfUrl = documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("url"));

        // The positional values are the old document id as key, the bound name, URL and
        // lastUpdate, the holidayId text concatenated in, a constant 0, the quoted category and
        // the asset id.
        db.execSQL(
                "INSERT INTO document VALUES(" +
                        docId + ", " +
                        "?, " +
                        "?, " +
                        "?, " +
                        documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("holidayId")) + ", " +
                        "0, " +
                        "'" + category + "', " +
                        assetId +
                        ")",
                new Object[]{
                        documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("name")),
                        pdfUrl,
                        documentsCursor.getString(documentsCursor.getColumnIndexOrThrow("lastUpdate"))
                }
        );
    }

    // Version 19: adds the showed column; existing notifications hold NULL there.
    public final void addNotificationShowed(final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + "Notification" + " ADD column " + "showed" + " SMALLINT");
    }

    // Version 21: the seven ALTERs run in sequence, so a failure stops at that statement. Columns
    // added before it stay, the later ones are not added, and only a log entry records it. For
    // example, if asset.inspiration_id already exists, the two NOTIFICATION columns are added and
    // the remaining four are skipped.
    public final void addNotificationColumnsSafely(final SQLiteDatabase db) {
        try {
            addNotificationColumns(db);
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 23: for each itinerary, asks the server to delete the registration tied to its
    // stored token and reference. Success responses are not examined, and no column is changed.
    public final void refreshDeviceRegistrations(final SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM ITINERARY", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String itineraryReference = cursor.getString(
                            cursor.getColumnIndexOrThrow("refNumber")
                    );
                    final String clientToken = cursor.getString(
                            cursor.getColumnIndexOrThrow("gcmRegisterId")
                    );
                    apiClient.deleteGalsatiaId(clientToken, itineraryReference, null)
                            .subscribe(new SimpleObserver<Response>() {
                                @Override
                                public void onSuccess(Response response) {

                                }

                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                                }
                            });
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    // Version 22: rewrites notifiedAt values that look like seconds as milliseconds, with one
    // UPDATE per row.
    public final void convertNotificationTimestamps(final SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + "NOTIFICATION", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final long notifiedAtInt = cursor.getLong(cursor.getColumnIndexOrThrow("notifiedAt"));

                    // Values shorter than 13 digits are taken as seconds and turned into milliseconds
                    if (notifiedAtInt > -1 && String.valueOf(notifiedAtInt).length() < 13) {
                        // A stored 1500000000 has ten digits and becomes 1500000000000. That
                        // result has 13 digits, so a later pass leaves it alone. Negative values
                        // fail the > -1 test and stay unchanged, and 0 stays 0.
                        final String notifiedAt = String.valueOf(notifiedAtInt * 1000);
                        final int messageId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

                        db.execSQL("UPDATE " + "NOTIFICATION" + " SET notifiedAt = " + notifiedAt +  " WHERE _id = " + messageId);
                    }

                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    // Version 20: adds webpageUrl to locations and to points of interest; migrateLocations and
    // migratePointsOfInterest read it back later.
    public final void addWebpageUrls(final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + "location" + " ADD column webpageUrl VARCHAR");
        db.execSQL("ALTER TABLE " + "points_of_interests" + " ADD column webpageUrl VARCHAR");
    }

    // Version 29: adds asset.poi_id, which migratePointsOfInterest later uses to find each POI's
    // asset, and removes the POI assets that belong to itineraries.
    public final void addAssetPoiId(final ConnectionSource cs, final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE asset ADD column poi_id INT");
        // Deletes only rows that have a non-null itinerary_id and one of the two POI types; other
        // assets remain.
        db.execSQL("DELETE FROM asset WHERE itinerary_id IS NOT NULL AND (type == 'POI_IMAGE' OR type == 'POI_DOCS')");


        // Both statements share one try. If Flight already has a status column, the ALTER throws
        // and the DROP of points_of_interests is skipped, leaving only a log entry.
        try {
            db.execSQL("ALTER TABLE Flight ADD column status VARCHAR");
            db.execSQL("DROP TABLE IF EXISTS " + "points_of_interests");
        } catch (Exception e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 18: adds the column and sets it to 1 on every existing itinerary, so
    // migrateItineraries reads old rows as true through getBoolean.
    public final void addOperatorNotificationsFeature(final SQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE " + "Itinerary" + " ADD column " +
                        "operatorUserFeatureNotifications" + " SMALLINT"
        );

        db.execSQL("UPDATE " + "Itinerary" + " SET " + "operatorUserFeatureNotifications" + " = 1");
    }

    public final void emptyUpgradeTo27(final ConnectionSource cs) {
    }

    public final void emptyUpgradeTo13(final ConnectionSource cs) {
    }

    // Version 11: a query on pdfdata exposes its column names. getColumnIndex returns -1 when
    // filename is missing, and only then is the column added.
    public final void addPdfFilenameIfMissing(final SQLiteDatabase db, final ConnectionSource connectionSource) {
        Cursor pdfCursor = db.rawQuery("SELECT * FROM pdfdata", null);
        int filenameIndex = pdfCursor.getColumnIndex("filename");
        pdfCursor.close();

        if (filenameIndex < 0) {
           db.execSQL("ALTER TABLE 'pdfdata' ADD 'filename' INTEGER");
        }
    }

    // Version 12: runs the same ALTER without checking. A database that started below 11 has just
    // gained the column in the previous step, so this throws a duplicate-column SQLiteException,
    // which is caught and logged.
    public final void addPdfFilename(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE 'pdfdata' ADD 'filename' INTEGER");
        } catch (SQLiteException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 15: existing itineraries get -1 as their download date instead of NULL.
    public final void addDownloadDate(final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Itinerary ADD column downloadDate INTEGER");
        db.execSQL("UPDATE Itinerary SET downloadDate = -1");
    }

    // Version 17: existing itineraries get 0 rather than NULL, which getBoolean reads as false.
    public final void addHideJournal(final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Itinerary ADD column hideJournal SMALLINT");
        db.execSQL("UPDATE Itinerary SET hideJournal = 0");
    }

    // Drops the asset table. migrateToEntities calls this only after migratePointsOfInterest has
    // read asset rows by poi_id.
    public final void dropAssets(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS asset");
    }

    // Adds seven columns across three tables, building each ALTER with String.format. It is called
    // only through addNotificationColumnsSafely, which catches the first failure.
    public final void addNotificationColumns(SQLiteDatabase db) {
        db.execSQL(String.format("ALTER TABLE %s ADD column %s LONG", "NOTIFICATION", "createdAt"));
        db.execSQL(String.format("ALTER TABLE %s ADD column %s LONG", "NOTIFICATION", "inspiration_id"));
        db.execSQL(String.format("ALTER TABLE %s ADD column %s LONG", "asset", "inspiration_id"));
        db.execSQL(String.format("ALTER TABLE %s ADD column %s LONG", "asset", "overlay_img_id"));
        db.execSQL(String.format("ALTER TABLE %s ADD column %s LONG", "Itinerary", "inspiration_id"));
        db.execSQL(String.format("ALTER TABLE %s ADD column %s LONG", "Itinerary", "loginTime"));
        db.execSQL(String.format("ALTER TABLE %s ADD column %s SMALLINT", "Itinerary", "autoopeningEnabled"));
    }

    // Version 28: the catch turns a column that already exists into a log entry.
    public final void addFlightMapFilePath(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE Flight ADD column mapFilePath VARCHAR");
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 16: adds leadSurname, which migrateItineraries later reads with NULL kept as null.
    public final void addLeadSurname(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Itinerary ADD column leadSurname VARCHAR");
    }

    // Version 25: rewrites each journal uuid in upper case using the device's default locale,
    // matching rows by their old value. A uuid that is already upper case is rewritten to itself.
    public final void uppercaseJournalUuids(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM journal", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // The new value comes from the row's own uuid, so ab12 becomes AB12. One
                    // statement updates every journal row that holds the same old uuid.
                    db.execSQL("UPDATE journal SET uuid = ?" +
                            " WHERE uuid = ?",
                            new Object[]{
                                    cursor.getString(cursor.getColumnIndexOrThrow("uuid")).toUpperCase(Locale.getDefault()),
                                    cursor.getString(cursor.getColumnIndexOrThrow("uuid"))
                            });
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    // Version 26: adds flightsUpdateDate and stamps every existing itinerary with the current time
    // in milliseconds.
    public final void addFlightsUpdateDate(ConnectionSource cs, SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Itinerary ADD column flightsUpdateDate LONG");
        db.execSQL("UPDATE Itinerary SET flightsUpdateDate = " + System.currentTimeMillis());
    }

    // Version 30: drops the brief tables, then extends Flight and Location. The five ALTERs share
    // one try, so the first column that already exists stops the rest; for example, an existing
    // Flight.daily_id means none of the four Location columns is added.
    public final void dropBriefsAndExtendLocations(ConnectionSource cs, SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS brief");
        db.execSQL("DROP TABLE IF EXISTS BRIEF_ASSET");

        try {
            db.execSQL("ALTER TABLE Flight ADD column daily_id LONG");
            db.execSQL("ALTER TABLE Location ADD column showInMaps SMALLINT");
            db.execSQL("ALTER TABLE Location ADD column showInWeather SMALLINT");
            db.execSQL("ALTER TABLE Location ADD column availableOffline SMALLINT");
            db.execSQL("ALTER TABLE Location ADD column timezoneName VARCHAR");
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 33: before adding the nesting columns, loads the stored itinerary id, which is -1
    // when unset, and waits until the holder has selected it.
    public final void addNestingColumns(final SQLiteDatabase db) {
        long itineraryId = (Long) StorageBridgeKt.loadValue(settings, ItineraryHolder.Companion.getItineraryIdKey(), -1L);
        try {
            // runBlocking keeps the upgrade thread waiting until selectItinerary returns. An
            // interruption is logged, and the ALTERs below still run.
            kotlinx.coroutines.BuildersKt.runBlocking(
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> loadItinerary(itineraryId, scope, continuation)
            );
        } catch (InterruptedException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }

        db.execSQL("ALTER TABLE Itinerary ADD COLUMN currentNestingConfiguration INTEGER");
        db.execSQL("ALTER TABLE Itinerary ADD COLUMN isLoggedSeparately SMALLINT");
    }

    // Has the shape runBlocking's lambda needs: the scope is not used, and the continuation is
    // handed straight to the suspend function.
    public final Object loadItinerary(final long itineraryId, final CoroutineScope scope, final Continuation continuation) {
        return itineraryHolder.selectItinerary(itineraryId, continuation);
    }

    // Version 40: repeats the column additions of versions 36 and 37 in two separate try blocks,
    // so a database where either column already exists only logs. In the second block an existing
    // temperatureScale throws first, so Flight.asset_id is not attempted either.
    public final void retryPositionAndTemperatureColumns(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE Daily ADD COLUMN position INTEGER");
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }

        try {
            db.execSQL("ALTER TABLE Itinerary ADD COLUMN temperatureScale VARCHAR");
            db.execSQL("ALTER TABLE Flight ADD column asset_id INT");
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 37: adds temperatureScale, deletes the flights folder in the files directory, then
    // adds Flight.asset_id. All three share one try, so an existing temperatureScale column skips
    // both the deletion and the second ALTER.
    public final void addTemperatureScale(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE Itinerary ADD COLUMN temperatureScale VARCHAR");
            FileUtils.INSTANCE.deleteRecursively(new File(context.getFilesDir().getPath() + "/flights"));
            db.execSQL("ALTER TABLE Flight ADD column asset_id INT");
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 36: existing itineraries get downloadVideos set to 1, while the other two new
    // columns start as NULL.
    public final void addVideoAndRefreshColumns(final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Itinerary ADD COLUMN downloadVideos SMALLINT");
        db.execSQL("UPDATE Itinerary SET downloadVideos = 1");
        db.execSQL("ALTER TABLE Itinerary ADD COLUMN lastRefreshTimestamp INTEGER");
        db.execSQL("ALTER TABLE Itinerary ADD COLUMN checkInTime VARCHAR");
        // Runs after the itinerary ALTERs but outside the try, so a failure in it is not caught by
        // this method.
        registerNestingItineraries(db);
        // Daily.position may already exist, and the catch logs that case. The UPDATE that sets 0
        // on every daily runs only when the ALTER succeeded.
        try {

            db.execSQL("ALTER TABLE Daily ADD COLUMN position INTEGER");
            db.execSQL("UPDATE Daily SET position = 0");
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 35: adds two nullable description columns to itineraries.
    public final void addItineraryDescriptions(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Itinerary ADD COLUMN longDescription VARCHAR");
        db.execSQL("ALTER TABLE Itinerary ADD COLUMN shortDescription VARCHAR");
    }

    // Version 34: adds requirePersonalDetails to itineraries; existing rows hold NULL.
    public final void addItineraryPersonalDetails(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Itinerary ADD COLUMN requirePersonalDetails SMALLINT");
    }

    // Version 32: adds the same flag to menu buttons; migrateMenuButtons later reads it with NULL
    // kept as null.
    public final void addMenuButtonPersonalDetails(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE menu_button ADD COLUMN requirePersonalDetails SMALLINT");
            db.execSQL("UPDATE menu_button SET requirePersonalDetails = null");
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 31: one try drops the notification table, adds login-related columns to Itinerary
    // and inspiration, fills defaults and registers with the server. Any failing statement skips
    // everything after it in that block, including the registrations. The menu_button block below
    // runs in either case.
    public final void addLoginColumns(ConnectionSource cs, SQLiteDatabase db) {
        try {
            // The NOTIFICATION table is dropped outright, together with the columns that earlier
            // steps added to it.
            db.execSQL("DROP TABLE IF EXISTS NOTIFICATION");
            db.execSQL("ALTER TABLE Itinerary ADD COLUMN dailyActivitiesDays SMALLINT");
            db.execSQL("ALTER TABLE Itinerary ADD COLUMN type VARCHAR");
            db.execSQL("ALTER TABLE Itinerary ADD COLUMN loginId VARCHAR");
            db.execSQL("ALTER TABLE Itinerary ADD COLUMN homeScreenDescription VARCHAR");
            db.execSQL("ALTER TABLE Itinerary ADD COLUMN dndCutOffTime VARCHAR");
            db.execSQL("ALTER TABLE inspiration ADD COLUMN firebaseToken VARCHAR");
            db.execSQL("ALTER TABLE inspiration ADD COLUMN loginId VARCHAR");

            // init data
            db.execSQL("UPDATE Itinerary SET dailyActivitiesDays=7");
            // Every existing itinerary gets type 'trip' and a dailyActivitiesDays of 7;
            // migrateItineraries maps 'trip' to TRIP.
            db.execSQL("UPDATE Itinerary SET type = 'trip'");

            // Both calls need the loginId and firebaseToken columns added just above.
            registerItineraryLogins(db);
            updateInspirationTokens(db);
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }

        // Schedule columns for menu buttons; they start as NULL, and migrateMenuButtons reads them
        // as nullable values.
        try {
            db.execSQL("ALTER TABLE menu_button ADD COLUMN startAt SMALLINT");
            db.execSQL("ALTER TABLE menu_button ADD COLUMN endAt SMALLINT");
            db.execSQL("ALTER TABLE menu_button ADD COLUMN startAtRelativeTo VARCHAR");
            db.execSQL("ALTER TABLE menu_button ADD COLUMN endAtRelativeTo VARCHAR");
        } catch (SQLException e) {
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Version 14: rebuilds the single old itinerary, copies values kept in the default
    // SharedPreferences into it, and moves its files into a folder named after the holiday id. The
    // folder tree is created parent first, because File.mkdir makes one level at a time. The old
    // tables are dropped only after all the readers above have run.
    public final void migrateHolidayData(SQLiteDatabase db, ConnectionSource cs, final CompletableEmitter emitter) {
        try {
            // Runs first so that the new Itinerary table exists before the UPDATEs below write
            // refNumber and weatherUpdateDate.
            recreateItinerary(db);

            SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults used when a preference is missing: holiday id 1, an empty login, a weather
            // update value of 1 and no map cache.
            int holidayId = preferences.getInt("holidayId", 1);
            String login = preferences.getString("holidayLogin", "");
            long weatherLastUpdate = preferences.getLong("weatherLastUpdate", 1);
            boolean isMapCacheReceived = preferences.getBoolean("isMapCacheReceived", false);

            // There is no WHERE clause, so every Itinerary row is updated; after recreateItinerary
            // there is at most one.
            db.execSQL("UPDATE Itinerary SET refNumber = ?", new Object[]{login});
            db.execSQL("UPDATE Itinerary SET weatherUpdateDate = " + weatherLastUpdate);

            // Blocks until the holder has selected the itinerary with this holiday id; an
            // interruption goes to the catch below.
            kotlinx.coroutines.BuildersKt.runBlocking(
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> loadHoliday(holidayId, scope, continuation)
            );

            // All later paths are built by appending to this string, which is why it ends with a
            // separator.
            String path = context.getFilesDir().getPath() + "/";
            File holidayDir = new File(path + holidayId);
            holidayDir.mkdir();

            File holidayDocDir = new File(path + holidayId + "/doc");
            holidayDocDir.mkdir();

            File holidayImagesDir = new File(path + holidayId + "/images");
            holidayImagesDir.mkdir();

            File holidayMapDir = new File(path + holidayId + "/map");
            holidayMapDir.mkdir();

            File holidayLocationDir = new File(path + holidayId + "/map/location");
            holidayLocationDir.mkdir();

            // Renames the POI icon folder in place. When the folder does not exist, renameTo just
            // returns false and the migration continues.
            new File(path + "iconspoi").renameTo(new File(path + "poi_icon"));
            // Order matters here: migrateImages needs holidayId/images, the document imports need
            // holidayId/doc and holidayId/map/location, and updatePoiIcons must read the icon
            // table before it is dropped below.
            migrateImages(db, holidayId, path);
            migrateTravelDocuments(db, holidayId, path);
            boolean hasDestinationDocuments = migrateDestinationDocuments(db, holidayId, path);
            boolean hasLocationDocuments = migrateLocationDocuments(db, holidayId, path);
            migratePoiDocuments(db, holidayId, path);
            updatePoiIcons(db);
            // The two booleans say whether the destination and location joins found any row; the
            // map cache flag is the stored preference.
            cacheManager.upsertItineraryFlags(holidayId, hasDestinationDocuments, hasLocationDocuments, isMapCacheReceived);

            // Dropped only now, after every method above has read them.
            db.execSQL("DROP TABLE IF EXISTS icon");
            db.execSQL("DROP TABLE IF EXISTS pdfdata");
            db.execSQL("DROP TABLE IF EXISTS travel_document");
            db.execSQL("DROP TABLE IF EXISTS destination_document");
            db.execSQL("DROP TABLE IF EXISTS faqdata");
            db.execSQL("DROP TABLE IF EXISTS imagesdata");

            // Deletes the old preview cache folder recursively; this is the last file operation of
            // the step.
            FileUtils.INSTANCE.deleteRecursively(new File(path + "previewcache"));

        } catch (final java.sql.SQLException | IOException | InterruptedException e) {
            // Only the checked exceptions are caught: java.sql.SQLException from TableUtils,
            // IOException from migrateImages and InterruptedException from runBlocking.
            // android.database.SQLException is unchecked and passes through to the Completable.
            emitter.onError(e);
            Logger.INSTANCE.error(TAG, e, true);
        }
    }

    // Same adapter as loadItinerary, but it takes the int holiday id.
    public final Object loadHoliday(final int holidayId, final CoroutineScope scope, final Continuation continuation) {
        return itineraryHolder.selectItinerary(holidayId, continuation);
    }

    // Copies each POI's icon id and the icon's label onto the POI row itself, so the icon table
    // can be dropped afterwards. A POI whose icon_id is NULL, or whose icon has no row, is left
    // unchanged.
    public final void updatePoiIcons(final SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + "points_of_interests", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if (!cursor.isNull(cursor.getColumnIndexOrThrow("icon_id"))) {
                        final int iconId = cursor.getInt(cursor.getColumnIndexOrThrow("icon_id"));
                        final int poiId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        // Runs one query per POI, and the icon cursor is closed on both branches.
                        Cursor iconCursor = db.rawQuery("SELECT * FROM icon WHERE id = " + iconId, null);

                        if (iconCursor.moveToFirst()) {
                            final String label = iconCursor.getString(iconCursor.getColumnIndexOrThrow("label"));
                            iconCursor.close();

                            db.execSQL(
                                    "UPDATE points_of_interests SET iconId = " + iconId + ", iconLabel = ?" +
                                            " WHERE _id = " + poiId,
                                    new Object[]{label}
                            );
                        } else {
                            iconCursor.close();
                        }
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    // Replaces the Itinerary table with one built from the current ORMLite mapping, carrying over
    // only the first old row. Throws java.sql.SQLException when ORMLite cannot create the table,
    // and migrateHolidayData catches it.
    public final void recreateItinerary(SQLiteDatabase db) throws java.sql.SQLException {
        // Because of LIMIT 1, only the first old itinerary survives the rebuild; any other rows go
        // with the DROP.
        Cursor cursor = db.rawQuery("SELECT * FROM Itinerary LIMIT 1", null);
        if (cursor != null) {
            // moveToFirst makes the cursor read the row now, before the DROP below removes the
            // table it came from.
            cursor.moveToFirst();
        }
        // This is a plain DROP, so execSQL throws if there is no Itinerary table.
        db.execSQL("DROP TABLE Itinerary");

        TableUtils.createTableIfNotExists(connectionSource, Itinerary.class);
        // An empty old table has a count of 0 and leaves the new table empty.
        if (cursor != null && cursor.getCount() > 0) {
            // Positional insert of the old id, an empty string, operatorLogo,
            // operatorLogoLastUpdate, destination, travelerName, the departure and return dates,
            // photo, photoLastUpdate, holidayType and the two document labels, followed by fixed
            // values such as 'GMT +00:00' for the rest. The number of values must equal the new
            // table's column count, or SQLite rejects the row.
            db.execSQL(
                    "INSERT INTO " + "Itinerary" + " VALUES(" +
                            cursor.getInt(cursor.getColumnIndexOrThrow("id")) + ", " +
                            "'' , " +
                            "?, " +
                            cursor.getLong(cursor.getColumnIndexOrThrow("operatorLogoLastUpdate")) + ", " +
                            "?, " +
                            "?, " +
                            cursor.getLong(cursor.getColumnIndexOrThrow("departureDate")) + ", " +
                            cursor.getLong(cursor.getColumnIndexOrThrow("returnDate")) + ", " +
                            "?, " +
                            cursor.getLong(cursor.getColumnIndexOrThrow("photoLastUpdate")) + ", " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "'GMT +00:00', " +
                            "0, " +
                            "null, " +
                            "null, " +
                            "null, " +
                            "0, " +
                            "null, " +
                            "null, " +
                            "0" +
                            ")",
                    new Object[]{
                            cursor.getString(cursor.getColumnIndexOrThrow("operatorLogo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("destination")),
                            cursor.getString(cursor.getColumnIndexOrThrow("travelerName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("photo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("holidayType")),
                            cursor.getString(cursor.getColumnIndexOrThrow("travelDocumentsLabel")),
                            cursor.getString(cursor.getColumnIndexOrThrow("destinationDocumentsLabel"))
                    }
            );

        }
        if (cursor != null) {
            cursor.close();
        }

    }

    // Copies each menu_button row into a MenuButton entity, then drops the old table. Nullable
    // columns go through the getNullable readers, so NULL stays null instead of becoming 0.
    public final void migrateMenuButtons(final SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM menu_button", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Keys are renumbered from 1 in cursor order: three old rows become 1, 2 and 3,
                // whatever their old ids were.
                int id = 1;

                do {
                    final MenuButton menuButton = new MenuButton(
                            id,
                            getNullableLong(cursor, "itinerary_id"),
                            getNullableLong(cursor, "daily_id"),
                            cursor.getString(cursor.getColumnIndexOrThrow("label")),
                            cursor.getString(cursor.getColumnIndexOrThrow("segue")),
                            getNullableLong(cursor, "segueId"),
                            getNullableInteger(cursor, "iconId"),
                            getNullableInteger(cursor, "startAt"),
                            getNullableInteger(cursor, "endAt"),
                            cursor.getString(cursor.getColumnIndexOrThrow("startAtRelativeTo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("endAtRelativeTo")),
                            getNullableBoolean(cursor, "requirePersonalDetails")
                    );

                    // The insert goes through the injected database's DAO, not through db.
                    galsatiaDatabase.menuButtonDao().insert(menuButton);
                    id++;
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // The old table is dropped only after every row has been inserted through the DAO.
        db.execSQL("DROP TABLE IF EXISTS menu_button");
    }

    // Version 41: copies each old table into the injected database and drops it. The order carries
    // dependencies. inspirationsLabel must exist before migrateInspirations adds inspiration rows
    // to Itinerary. migrateOverlays must follow it because it drops inspiration.
    // migratePointsOfInterest reads asset by poi_id, so dropAssets comes after it.
    // migrateItineraries runs last, so it also copies the rows that migrateInspirations added.
    public final void migrateToEntities(final SQLiteDatabase db) {
        // Directories, vouchers and daily activities all land in the same document repository,
        // told apart by the last constructor argument.
        migrateDirectories(db);
        migrateVouchers(db);
        migrateDailyActivities(db);
        dropButtons(db);
        dropFileAssets(db);
        migrateScreenLabels(db);
        migrateMenuButtons(db);

        // Added here because migrateInspirations fills this new last column with each
        // inspiration's menu label.
        db.execSQL("ALTER TABLE Itinerary ADD column inspirationsLabel VARCHAR");
        migrateInspirations(db);
        migrateOverlays(db);

        migrateWeather(db);

        migrateLocations(db);
        migrateDailies(db);
        migrateDailyDocuments(db);
        migrateDocuments(db);
        migrateClients(db);

        migratePointsOfInterest(db);

        migrateFlights(db);
        migrateJournal(db);
        migrateHistoryTrips(db);

        // Dropped after the copies that read asset rows; the new entities keep only the asset ids.
        dropAssets(db);
        migrateItineraries(db);
    }

    // Directory rows keep their id, entry type, parent id and position. The slot that
    // migrateDailyActivities fills with weekdaysRestriction gets 0, and the kind is 'directory'.
    public final void migrateDirectories(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM directories", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbDirectory directory = new DbDirectory(
                            cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("title")),
                            cursor.getString(cursor.getColumnIndexOrThrow("description")),
                            cursor.getString(cursor.getColumnIndexOrThrow("entryType")),

                            cursor.getLong(cursor.getColumnIndexOrThrow("itineraryId")),
                            null,
                            null,
                            getNullableLong(cursor, "parentId"),
                            0,
                            cursor.getInt(cursor.getColumnIndexOrThrow("position")),
                            "directory"
                    );

                    galsatiaDatabase.documentRepository().insert(directory);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // The link table to file assets is dropped without being copied, after the cursor has been
        // fully read.
        db.execSQL("DROP TABLE IF EXISTS directories");
        db.execSQL("DROP TABLE IF EXISTS directory_to_fileasset");
    }

    // Vouchers become the same entity with no entry type or parent, 0 in the weekday slot and the
    // kind 'voucher'. Their link table is dropped without being copied.
    public final void migrateVouchers(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM vouchers", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbDirectory directory = new DbDirectory(
                            cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("title")),
                            cursor.getString(cursor.getColumnIndexOrThrow("description")),
                            null,

                            cursor.getLong(cursor.getColumnIndexOrThrow("itineraryId")),
                            null,
                            null,
                            null,
                            0,
                            cursor.getInt(cursor.getColumnIndexOrThrow("position")),
                            "voucher"
                    );

                    galsatiaDatabase.documentRepository().insert(directory);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS vouchers");
        db.execSQL("DROP TABLE IF EXISTS voucher_to_fileasset");
    }

    // Daily activities differ from vouchers only in carrying weekdaysRestriction and the kind
    // 'dailyactivity'.
    public final void migrateDailyActivities(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM daily_activities", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbDirectory directory = new DbDirectory(
                            cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("title")),
                            cursor.getString(cursor.getColumnIndexOrThrow("description")),
                            null,

                            cursor.getLong(cursor.getColumnIndexOrThrow("itineraryId")),
                            null,
                            null,
                            null,
                            cursor.getInt(cursor.getColumnIndexOrThrow("weekdaysRestriction")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("position")),
                            "dailyactivity"
                    );

                    galsatiaDatabase.documentRepository().insert(directory);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS daily_activities");
        db.execSQL("DROP TABLE IF EXISTS daily_activity_to_fileasset");
    }

    // Copies daily documents with their label, daily, nullable asset and webpage URL, then drops
    // the table.
    public final void migrateDailyDocuments(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM daily_document", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbDailyDocument dailyDocument = new DbDailyDocument(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("label")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("daily_id")),

                            getNullableLong(cursor, "asset_id"),
                            cursor.getString(cursor.getColumnIndexOrThrow("webpageUrl"))
                    );

                    galsatiaDatabase.dailyFileDao().insert(dailyDocument);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS daily_document");
    }

    // Drops file_assets without reading it. The link tables that pointed to it are dropped by the
    // directory, voucher and daily activity steps and by dropButtons.
    public final void dropFileAssets(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS file_assets");
    }

    // Copies journal entries and turns the stored sync_action string into the entity's enum.
    // username, content, imageLastUpdated and asset_id keep NULL as null, and isOwner becomes a
    // non-null Boolean.
    public final void migrateJournal(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM journal", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String rawSyncAction = cursor.getString(cursor.getColumnIndexOrThrow("sync_action"));
                    DbJournal.SyncAction syncAction;

                    // delete maps to DELETE; post_edition and post_addition both map to POST_ADD;
                    // any other value, such as an empty string, gives NONE.
                    switch (rawSyncAction) {
                        case "delete":
                            syncAction = DbJournal.SyncAction.DELETE;
                            break;
                        case "post_edition":
                            syncAction = DbJournal.SyncAction.POST_ADD;
                            break;
                        case "post_addition":
                            syncAction = DbJournal.SyncAction.POST_ADD;
                            break;
                        default:
                            syncAction = DbJournal.SyncAction.NONE;
                            break;
                    }

                    // The fifth argument is passed as null, and lastUpdated and itinerary_id are
                    // read as plain longs.
                    final DbJournal journal = new DbJournal(
                            cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("addedAt")),
                            getNullableString(cursor, "username"),
                            cursor.getInt(cursor.getColumnIndexOrThrow("day")),
                            null,
                            getNullableString(cursor, "content"),
                            getBoolean(cursor, "isOwner"),
                            getNullableLong(cursor, "imageLastUpdated"),
                            cursor.getLong(cursor.getColumnIndexOrThrow("lastUpdated")),
                            syncAction,
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableLong(cursor, "asset_id")
                    );

                    galsatiaDatabase.journalDao().insert(journal);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS journal");
    }

    // Writes the itinerary's logo and background images, stored as blobs in imagesdata, out as PNG
    // files under holidayId/images and records each one as an asset. Only the first matching row
    // is used; if there is no row, no files or assets are created.
    public final void migrateImages(final SQLiteDatabase db, final int holidayId, final String path) throws IOException {
        Cursor cursor = db.rawQuery("SELECT * FROM imagesdata WHERE holidayId = " + holidayId, null);

        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            // The blobs are read by position, from the second and third columns, not by name.
            final byte[] logo = cursor.getBlob(1);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            File logoDest = new File(path + holidayId + "/images/logo.png");
            // The output stream is opened before decoding, so when decodeByteArray returns null
            // the file is still created, empty, and the asset row still points to it.
            FileOutputStream logoDestStream = new FileOutputStream(logoDest);
            Bitmap logoBitmap = BitmapFactory.decodeByteArray(logo, 0, logo.length, options);
            if (logoBitmap != null) {
                logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, logoDestStream);
            }
            logoDestStream.flush();
            logoDestStream.close();
            // Here the local path is bound, the file name is a literal and the URL is empty.
            db.execSQL("INSERT INTO asset VALUES(null, " + holidayId + ", " + "?, " + "'logo.png', " + "'', " + "'ITINERARY_LOGO_IMAGE'" + ")",
                    new Object[]{logoDest.getAbsolutePath()});

            final byte[] background = cursor.getBlob(2);
            final File backgroundDest = new File(path + holidayId + "/images/background.png");
            FileOutputStream backgroundDestStream = new FileOutputStream(backgroundDest);
            Bitmap backgroundBitmap = BitmapFactory.decodeByteArray(background, 0, background.length, options);
            if (backgroundBitmap != null) {
                backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, backgroundDestStream);
            }
            backgroundDestStream.flush();
            backgroundDestStream.close();
            db.execSQL("INSERT INTO asset VALUES(null, " + holidayId + ", " + "?, " + "'background.png', " + "'', " + "'ITINERARY_BACKGROUND_IMAGE'" + ")",
                    new Object[]{backgroundDest.getAbsolutePath()});

            cursor.close();
        }
    }

    // Drops the button tables without reading them.
    public final void dropButtons(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS buttons");
        db.execSQL("DROP TABLE IF EXISTS button_to_fileasset");
    }

    // Works like migrateDestinationDocuments but on travel_document and without a result flag:
    // each joined row becomes an asset and then a document with category TRAVEL_DOC.
    public final void migrateTravelDocuments(final SQLiteDatabase db, final int holidayId, final String path) {
        Cursor documentsCursor = db.rawQuery("SELECT * FROM pdfdata INNER JOIN travel_document ON pdfdata.documentId=travel_document.id", null);

        if (documentsCursor != null) {
            if (documentsCursor.moveToFirst()) {
                do {
                    final int assetId = importPdfAsset(documentsCursor, db, holidayId, path, "TRAVEL_DOC");
                    insertDocument(documentsCursor, db, assetId, "TRAVEL_DOC");
                } while (documentsCursor.moveToNext());
            }

            documentsCursor.close();
        }
    }

    // Copies document rows, including those written by insertDocument at version 14, into
    // DbDocument entities with a two-way category mapping, then drops the table.
    public final void migrateDocuments(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM document", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbDocument.Category category;

                    final String rawCategory = cursor.getString(cursor.getColumnIndexOrThrow("category"));

                    // Only the exact text TRAVEL_DOC maps to TRAVEL; DESTINATION_DOC and any other
                    // value map to DESTINATION.
                    if (rawCategory.equals("TRAVEL_DOC")) {
                        category = DbDocument.Category.TRAVEL;
                    } else {
                        category = DbDocument.Category.DESTINATION;
                    }

                    final DbDocument document = new DbDocument(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("name")),
                            cursor.getString(cursor.getColumnIndexOrThrow("webpageUrl")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableInteger(cursor, "position"),
                            category,
                            getNullableLong(cursor, "asset_id")
                    );

                    galsatiaDatabase.documentDao().insert(document);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS document");
    }

    // Clients keep their id, names and itinerary; the remaining fields get the fixed values 0L,
    // false and null.
    public final void migrateClients(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM client", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbClient client = new DbClient(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            0L,
                            cursor.getString(cursor.getColumnIndexOrThrow("fullname")),
                            cursor.getString(cursor.getColumnIndexOrThrow("friendlyName")),
                            false,
                            null,
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id"))
                    );

                    galsatiaDatabase.clientDao().insert(client);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS client");
    }

    // Weather rows carry only the location, the itinerary and the stored JSON text.
    public final void migrateWeather(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM Weather", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbWeather weather = new DbWeather(
                            cursor.getInt(cursor.getColumnIndexOrThrow("location_id")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("json"))
                    );
                    galsatiaDatabase.weatherDao().insert(weather);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS Weather");
    }

    // Copies points of interest, attaching each one's asset through the poi_id column added at
    // version 29, then copies the POI_ITINERARY links and drops both tables.
    public final void migratePointsOfInterest(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM points_of_interests", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final long poiId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // If several assets share this poi_id, the first row SQLite returns is used;
                    // if there is none, the logo id is null.
                    final Cursor logoCursor = db.rawQuery("SELECT * FROM asset WHERE poi_id = " + poiId, null);
                    final Long logoId;

                    if (logoCursor.moveToFirst()) {
                        logoId = logoCursor.getLong(logoCursor.getColumnIndexOrThrow("_id"));
                        logoCursor.close();
                    } else {
                        logoId = null;
                        logoCursor.close();
                    }

                    final DbPointOfInterest poi = new DbPointOfInterest(
                            poiId,
                            getNullableDouble(cursor, "latitude"),
                            getNullableDouble(cursor, "longitude"),
                            cursor.getString(cursor.getColumnIndexOrThrow("infoLabel")),
                            cursor.getString(cursor.getColumnIndexOrThrow("country")),
                            cursor.getString(cursor.getColumnIndexOrThrow("webpageUrl")),
                            getNullableInteger(cursor, "iconId"),
                            cursor.getString(cursor.getColumnIndexOrThrow("iconLabel")),
                            cursor.getString(cursor.getColumnIndexOrThrow("longDescription")),
                            logoId,
                            null
                    );

                    galsatiaDatabase.pointOfInterestDao().insert(poi);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS points_of_interests");

        final Cursor poiItineraryCursor = db.rawQuery("SELECT * FROM POI_ITINERARY", null);

        if (poiItineraryCursor != null) {
            if (poiItineraryCursor.moveToFirst()) {
                do {
                    // Each link becomes a PoiItinerary of type POI, with the last argument null.
                    final PoiItinerary poiItinerary = new PoiItinerary(
                            poiItineraryCursor.getLong(poiItineraryCursor.getColumnIndexOrThrow("itinerary_id")),
                            poiItineraryCursor.getLong(poiItineraryCursor.getColumnIndexOrThrow("poi_id")),
                            PoiItinerary.Type.POI,
                            null
                    );

                    galsatiaDatabase.poiItineraryDao().insertObject(poiItinerary);
                } while (poiItineraryCursor.moveToNext());
            }
            poiItineraryCursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS POI_ITINERARY");
    }

    // History rows keep their id, reference code and insert time. The inspiration flag is read
    // with getBoolean, so it is never null.
    public final void migrateHistoryTrips(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM history_trip", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final ReferenceCodeInfo referenceCodeInfo = new ReferenceCodeInfo(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("refCode")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("insertTime")),
                            getBoolean(cursor, "inspiration")
                    );

                    galsatiaDatabase.referenceCodeDao().insert(referenceCodeInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS history_trip");
    }

    // Flight rows are mapped column by column. The status column added at version 29 is read here,
    // one slot is passed as null, and asset_id stays nullable.
    public final void migrateFlights(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM Flight", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbFlight flight = new DbFlight(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("status")),
                            cursor.getString(cursor.getColumnIndexOrThrow("airlineCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("flightNumber")),
                            cursor.getString(cursor.getColumnIndexOrThrow("airlineName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureAirportCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureAirportName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureCityName")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("departureScheduledTimestamp")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("departureEstimatedTimestamp")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("departureAirportTimeOffset")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureTerminal")),
                            cursor.getString(cursor.getColumnIndexOrThrow("departureGate")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalAirportCode")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalAirportName")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalCityName")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("arrivalScheduledTimestamp")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("arrivalEstimatedTimestamp")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("arrivalAirportTimeOffset")),

                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalTerminal")),
                            cursor.getString(cursor.getColumnIndexOrThrow("arrivalGate")),
                            null,
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableLong(cursor, "asset_id")
                    );

                    galsatiaDatabase.flightDao().insert(flight);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS Flight");
    }

    // Daily rows are mapped column by column with a fixed false flag; the asset and location ids
    // keep NULL as null.
    public final void migrateDailies(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM daily", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbDaily daily = new DbDaily(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("day")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("position")),
                            cursor.getString(cursor.getColumnIndexOrThrow("headline")),
                            cursor.getString(cursor.getColumnIndexOrThrow("shortInformation")),
                            false,
                            getNullableLong(cursor, "asset_id"),
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            getNullableLong(cursor, "location_id")
                    );

                    galsatiaDatabase.dailyDao().insert(daily);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS daily");
    }

    // Adds one row to the old Itinerary table for each inspiration marked separateInspiration = 1,
    // reusing the inspiration _id as the itinerary key, so that migrateItineraries later copies
    // these rows along with the trips.
    public final void migrateInspirations(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM inspiration WHERE separateInspiration == 1", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Positional insert: the number and order of values must match the Itinerary
                    // table's columns at this point, ending with inspirationsLabel, which receives
                    // the bound menuLabel. loginTime and updateTime are concatenated from
                    // getNullableLong, so NULL becomes the SQL literal null and a stored 1600
                    // becomes the number 1600.
                    db.execSQL(
                            "INSERT INTO " + "Itinerary" + " VALUES(" +
                                    cursor.getLong(cursor.getColumnIndexOrThrow("_id")) + ", " +
                                    "?, " +
                                    "null" + " , " +
                                    cursor.getInt(cursor.getColumnIndexOrThrow("separateInspiration")) + ", " +
                                    "'" + Itinerary.ItemKind.INSPIRATION.getValue() + "', " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "null, " +
                                    "0, " +
                                    "null, " +
                                    "null, " +
                                    "''" + ", " +
                                    "''" + ", " +
                                    "1" + ", " +
                                    cursor.getLong(cursor.getColumnIndexOrThrow("_id")) + ", " +
                                    "null" + ", " +
                                    "null" + ", " +
                                    "0" + ", " +
                                    "1" + ", " +
                                    "null" + ", " +
                                    "0" + ", " +
                                    "0" + ", " +
                                    "0" + ", " +
                                    getNullableLong(cursor, "loginTime") + ", " +
                                    7 + ", " +
                                    "''" + ", " +
                                    "0" + ", " +
                                    "null" + ", " +
                                    "null" + ", " +
                                    "1" + ", " +
                                    getNullableLong(cursor, "updateTime") + ", " +
                                    "null"+ ", " +
                                    "'C', " +
                                    "?" +
                            ")",
                            new Object[]{
                                    cursor.getString(cursor.getColumnIndexOrThrow("referenceCode")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("menuLabel"))
                            }
                    );
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    // Copies the overlay images, the overlay rows and then every inspiration, and drops the three
    // tables only after all the reads. It must run after migrateInspirations, which still reads
    // the inspiration table.
    public final void migrateOverlays(final SQLiteDatabase db) {
        final Cursor imagesCursor = db.rawQuery("SELECT * FROM overlay_image", null);

        if (imagesCursor != null) {
            if (imagesCursor.moveToFirst()) {
                do {
                    final OverlayImageDb overlayImage = new OverlayImageDb(
                            imagesCursor.getLong(imagesCursor.getColumnIndexOrThrow("overlay_img_id")),
                            imagesCursor.getInt(imagesCursor.getColumnIndexOrThrow("position")),
                            imagesCursor.getString(imagesCursor.getColumnIndexOrThrow("description")),
                            imagesCursor.getLong(imagesCursor.getColumnIndexOrThrow("overlay_row_id")),
                            getNullableLong(imagesCursor, "asset_id")
                    );

                    galsatiaDatabase.overlayImageDao().insert(overlayImage);
                } while (imagesCursor.moveToNext());
            }

            imagesCursor.close();
        }

        final Cursor rowsCursor = db.rawQuery("SELECT * FROM overlay_row", null);

        if (rowsCursor != null) {
            if (rowsCursor.moveToFirst()) {
                do {
                    final DbOverlayRow overlayRow = new DbOverlayRow(
                            rowsCursor.getLong(rowsCursor.getColumnIndexOrThrow("overlay_row_id")),
                            rowsCursor.getString(rowsCursor.getColumnIndexOrThrow("title")),
                            rowsCursor.getInt(rowsCursor.getColumnIndexOrThrow("position")),
                            rowsCursor.getLong(rowsCursor.getColumnIndexOrThrow("inspiration_id"))
                    );

                    galsatiaDatabase.overlayRowDao().insert(overlayRow);
                } while (rowsCursor.moveToNext());
            }

            rowsCursor.close();
        }

        // Unlike migrateInspirations, this reads every inspiration, separate or not; firebaseToken
        // and loginId come from the columns added at version 31.
        final Cursor inspirationsCursor = db.rawQuery("SELECT * FROM inspiration", null);

        if (inspirationsCursor != null) {
            if (inspirationsCursor.moveToFirst()) {
                do {
                    final DbInspiration inspiration = new DbInspiration(
                            inspirationsCursor.getLong(inspirationsCursor.getColumnIndexOrThrow("_id")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("referenceCode")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("label")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("contactEmail")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("contactPhoneNumber")),
                            null,
                            getNullableLong(inspirationsCursor, "updateTime"),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("firebaseToken")),
                            inspirationsCursor.getString(inspirationsCursor.getColumnIndexOrThrow("loginId"))
                    );

                    galsatiaDatabase.inspirationDao().insertInspiration(inspiration);
                } while (inspirationsCursor.moveToNext());
            }

            inspirationsCursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS overlay_image");
        db.execSQL("DROP TABLE IF EXISTS overlay_row");
        db.execSQL("DROP TABLE IF EXISTS inspiration");
    }

    // Location rows keep their coordinates and position; the three display flags added at version
    // 30 stay null where they were NULL.
    public final void migrateLocations(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM location", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbLocation location = new DbLocation(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("name")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("position")),
                            cursor.getString(cursor.getColumnIndexOrThrow("webpageUrl")),
                            getNullableBoolean(cursor, "showInMaps"),
                            getNullableBoolean(cursor, "showInWeather"),
                            getNullableBoolean(cursor, "availableOffline"),
                            cursor.getString(cursor.getColumnIndexOrThrow("timezoneName")),
                            getNullableLong(cursor, "asset_id")
                    );

                    galsatiaDatabase.locationDao().insert(location);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS location");
    }

    // Screen labels move across as itinerary id, screen and label triples.
    public final void migrateScreenLabels(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM screen_label", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final DbScreenLabel screenLabel = new DbScreenLabel(
                            cursor.getLong(cursor.getColumnIndexOrThrow("itinerary_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("screen")),
                            cursor.getString(cursor.getColumnIndexOrThrow("label"))
                    );

                    galsatiaDatabase.screenLabelDao().insert(screenLabel);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.execSQL("DROP TABLE IF EXISTS screen_label");
    }

    // Copies every Itinerary row, including the inspiration rows added by migrateInspirations,
    // into Itinerary entities, and finally drops the old table.
    public final void migrateItineraries(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("SELECT * FROM Itinerary", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Itinerary.Type itemKind;
                    String rawType = cursor.getString(cursor.getColumnIndexOrThrow("type"));

                    // 'inspiration' gives INSPIRATION and 'stay' gives STAY; 'trip', which the
                    // version-31 step sets, and any other text give TRIP.
                    switch (rawType) {
                        case "inspiration":
                            itemKind = Itinerary.Type.INSPIRATION;
                            break;
                        case "stay":
                            itemKind = Itinerary.Type.STAY;
                            break;
                        default:
                            itemKind = Itinerary.Type.TRIP;
                            break;
                    }

                    // Fields with no old column get fixed values: nulls, 0F, true and the NONE
                    // refresh and button states. weatherUpdateDate, flightsUpdateDate, loginTime
                    // and dailyActivitiesDays are read with getLong or getInt rather than with a
                    // nullable reader.
                    final Itinerary itinerary = new Itinerary(
                            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("refNumber")),
                            itemKind,
                            getNullableLong(cursor, "currentNestingConfiguration"),
                            getNullableBoolean(cursor, "isLoggedSeparately"),
                            null,
                            getNullableString(cursor, "destination"),
                            getNullableString(cursor, "travelerName"),
                            getNullableLong(cursor, "departureDate"),
                            getNullableLong(cursor, "returnDate"),
                            getNullableString(cursor, "homeScreenDescription"),
                            null,
                            getNullableString(cursor, "holidayType"),
                            getNullableString(cursor, "mTimeZone"),
                            getBoolean(cursor, "hideDays"),
                            getNullableString(cursor, "leadName"),
                            getNullableString(cursor, "leadSurname"),
                            getBoolean(cursor, "operatorUserFeatureSbi"),
                            getNullableLong(cursor, "inspiration_id"),
                            getNullableString(cursor, "gcmRegisterId"),
                            getNullableString(cursor, "loginId"),
                            getBoolean(cursor, "operatorUserFeatureNotifications"),
                            null,
                            getNullableString(cursor, "clientName"),

                            null,
                            cursor.getLong(cursor.getColumnIndexOrThrow("weatherUpdateDate")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("flightsUpdateDate")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("loginTime")),
                             cursor.getInt(cursor.getColumnIndexOrThrow("dailyActivitiesDays")),
                            getNullableString(cursor, "dndCutOffTime"),
                            getBoolean(cursor, "requirePersonalDetails"),
                            getNullableString(cursor, "longDescription"),
                            getNullableString(cursor, "shortDescription"),
                            getBoolean(cursor, "downloadVideos"),
                            getNullableLong(cursor, "lastRefreshTimestamp"),
                            getNullableString(cursor, "checkInTime"),
                            getNullableString(cursor, "temperatureScale"),
                            getNullableString(cursor, "inspirationsLabel"),
                            null,
                            null,
                            null,
                            0F,
                            true,
                            null,
                            Itinerary.RefreshState.NONE, Itinerary.ButtonState.NONE, null
                    );

                    galsatiaDatabase.itineraryDao().insert(itinerary);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        // Dropped last, since this table held both the original itineraries and the inspiration
        // rows copied above.
        db.execSQL("DROP TABLE IF EXISTS Itinerary");
    }

    // Returns null for SQL NULL and otherwise compares the stored integer with zero: 1 or 2 give
    // true, 0 or -1 give false. Like the other readers below, it looks up the column index twice
    // and throws IllegalArgumentException through getColumnIndexOrThrow when the column is
    // missing.
    public final Boolean getNullableBoolean(final Cursor cursor, final String column) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(column))
            ? null
            : cursor.getInt(cursor.getColumnIndexOrThrow(column)) > 0;
    }

    // Never returns null: the integer is compared with zero, so 1 gives true and 0 gives false.
    public final Boolean getBoolean(final Cursor cursor, final String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column)) > 0;
    }

    // Keeps SQL NULL as null, so entity fields can tell a missing value apart from 0.
    public final Long getNullableLong(final Cursor cursor, final String column) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(column))
                ? null
                : cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    // Same NULL handling for int columns such as iconId and position.
    public final Integer getNullableInteger(final Cursor cursor, final String column) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(column))
                ? null
                : cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    // Same NULL handling for text; a non-null value is returned as getString gives it.
    public final String getNullableString(final Cursor cursor, final String column) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(column))
                ? null
                : cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    // Same NULL handling for coordinates, so a POI without a latitude or longitude keeps null.
    public final Double getNullableDouble(final Cursor cursor, final String column) {
        return cursor.isNull(cursor.getColumnIndexOrThrow(column))
                ? null
                : cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }
}
